/*
 * Robolectric tests drive the IoT cloud helpers against a local MockWebServer. setUp registers
 * TestConfig and TestLogin with ServiceLoader and points TestConfig.masDomain at the server root,
 * so calls that ask the config for the MAS domain reach the mock. cloud installs a dispatcher that
 * recomputes the HMAC-SHA256 signature from the SDK's sign secret, app key, request body and
 * "random" header, and returns the test's JSON only when it matches the "sign" header. Each test
 * starts a call, then waits with awaitMain for the callback or state change it expects.
 */
package com.branoro.iot_common.util

import android.content.Context
import com.branoro.base.common.service.IGlobalConfig
import com.branoro.base.common.service.ILogin
import com.branoro.base.core.serviceloader.api.service.ServiceLoader
import com.branoro.iot.sdk.MideaDataCallback
import com.branoro.iot.sdk.MideaSDK
import com.branoro.iot.sdk.cloud.MideaResponseBody
import com.branoro.iot.sdk.entity.MideaDevice
import com.branoro.iot.sdk.entity.MideaErrorMessage
import com.branoro.iot.sdk.internal.DevicePoolManager
import com.branoro.testutil.awaitMain
import com.renvavex.mall.util.AppConfig
import com.renvavex.mall_login.bean.DataUser
import io.reactivex.Observable
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's IGlobalConfig for these tests: the MAS domain is the local server. */
class TestConfig : IGlobalConfig {
    /**
     * Only the key "HTTP_SERVER_MAS_DOMAIN" maps to the mock server; every other key gets an empty
     * string.
     */
    override fun getHttpServer(key: String?) = if (key == "HTTP_SERVER_MAS_DOMAIN") masDomain else ""
    override fun getDomain() = ""
    override fun getPort() = 0
    override fun getEnv() = "test"
    override fun isPublicServer() = false
    override fun isIJiaMi() = false
    override fun getChannel() = ""
    override fun isEnableLog() = false
    override fun isPluginDebug() = false
    override fun getMopCountlyName() = ""

    companion object {
        /**
         * ServiceLoader is handed the class rather than an instance, so the host lives in the
         * companion where any instance reads it; setUp must write it before the call under test
         * runs.
         */
        var masDomain = ""
    }
}

/** A logged-in user. */
class TestLogin : ILogin {
    override fun isLogin() = true
    override fun setLogin(isLogin: Boolean) {}
    override fun clearOnLoginCallback() {}
    override fun setOnLoginCallback(onLoginCallback: ILogin.OnLoginCallback?) {}
    override fun getUserId() = "user-1"
    override fun setToken(token: String?) {}
    /**
     * The status test asserts that this value arrives as the "accessToken" header.
     */
    override fun getToken() = "login-token"
    override fun getDataUser() = DataUser("user-1")
    override fun checkMobileNumber(mobile: String?) = true
    override fun logout(): Observable<Any> = Observable.empty()
    override fun setUserAutoLogined(context: Context?) {}
    override fun setUserLogined(context: Context?, token: String?, tokenType: String?, refreshToken: String?, scope: String?, expiresIn: String?, jti: String?) {}
    override fun getNewUserInfo(context: Context?, key: String?) = ""
    override fun deleteNewUserInfo(context: Context?, key: String?) {}
    override fun clearLoginAccountInfoInLocal() {}
}

@RunWith(RobolectricTestRunner::class)
class CloudCallsTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        ServiceLoader.put(IGlobalConfig::class.java, ServiceLoader.DEFAULT_KEY, TestConfig::class.java, true)
        ServiceLoader.put(ILogin::class.java, ServiceLoader.DEFAULT_KEY, TestLogin::class.java, true)
        // The server and its port are new for each test instance, so the domain is rewritten in
        // every setUp rather than once.
        TestConfig.masDomain = server.url("/").toString()
    }

    @Test
    fun appStartsTheSdkWithTheManifestIdsAndTheHostSetting() {
        val sdk = MideaSDK.getInstance()
        assertEquals("YOUR_IOT_APPID", sdk.appId)
        // The expected host is the app's configured value, not the mock server's address, so this
        // checks what the app passed to the SDK at startup.
        assertEquals(AppConfig.envConfig.HTTP_SERVER_MAS_DOMAIN, sdk.iotCommonHost)
    }

    @After
    fun tearDown() = server.shutdown()

    /** The cloud: checks the signature with the project's own rule, then answers [answer]. */
    private fun cloud(answer: (RecordedRequest, String) -> String) {
        // Replaces the default queue-based answers, so every request gets a response computed from
        // its own body and headers.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Reading the body consumes it, so it is read once here and the same string is
                // both signed and passed to answer.
                val body = request.body.readUtf8()
                // The signed message is appKey, then the raw body, then the "random" header,
                // joined with no separators. With body {"a":1} and random r, the HMAC input is
                // appKey + {"a":1} + r, keyed by mSignSecret.
                val sign = HMAC_SHA256.bytesToLcHexString(
                    HMAC_SHA256.hmac_sha256(MideaSDK.getInstance().mSignSecret, MideaSDK.getInstance().appKey + body + request.getHeader("random")))
                return MockResponse().setBody(
                    if (sign == request.getHeader("sign")) answer(request, body) else """{"code":40001,"msg":"bad sign"}""")
            }
        }
    }

    @Test
    fun signedStatusCallUpdatesDeviceState() {
        // The device goes into the pool first, so getDevice("dev1") below has an entry whose
        // online flag can change.
        DevicePoolManager.getInstance().addDevice(MideaDevice().apply { deviceID = "dev1" })
        // The answer lambda runs on the server's thread for each request. Its asserts check the
        // login token header and that the body lists dev1 among the appliance codes.
        cloud { request, body ->
            assertEquals("login-token", request.getHeader("accessToken"))
            assertTrue(body.contains("\"applianceCodes\":[\"dev1\"]"))
            """{"code":0,"data":{"applianceList":[{"applianceCode":"dev1","isSupportFetchStatus":"1",
               "onlineStatus":"1","status":{"power":"on","temperature":26}}]}}"""
        }
        PushSubscribeUtil.updateDeviceStateByIDs(arrayOf("dev1"))

        val manager = MideaSDK.getInstance().deviceManager
        // The update arrives asynchronously, so the test polls the main thread until power reads
        // "on". The JSON number 26 is then expected as an Int in the state map.
        awaitMain { manager.getDeviceState("dev1").stateMap["power"] == "on" }
        assertEquals(26, manager.getDeviceState("dev1").stateMap["temperature"])
        // "onlineStatus":"1" in the answer is what this assertion expects to set isWanOnline.
        assertTrue(manager.getDevice("dev1").isWanOnline)
        // takeRequest returns the earliest recorded request, here the status call, so its path
        // must be the batch getStatus endpoint.
        assertEquals("/v1/appliance/batch/getStatus", server.takeRequest().path)
    }

    @Test
    fun failedCloudCodeReachesOnError() {
        // Every correctly signed request gets the non-zero code 1304. The test expects the code
        // and msg to reach onError unchanged.
        cloud { _, _ -> """{"code":1304,"msg":"not your device"}""" }
        var error: MideaErrorMessage? = null
        HttpRequestUtil.doRequest(HttpRequestUtil.getRequest("/v1/appliance/info/modify", mapOf("name" to "lamp")),
            object : MideaDataCallback<MideaResponseBody> {
                override fun onComplete(data: MideaResponseBody) {}
                override fun onError(e: MideaErrorMessage) {
                    error = e
                }
            })
        awaitMain { error != null }
        assertEquals(1304, error!!.errorCode)
        assertEquals("not your device", error!!.errorMessage)
    }

    @Test
    fun namedTokenHostIsCalledOnlyAtTheSetAddress() {
        // No dispatcher is set in this test, so the server answers from this queue, and the body
        // reaches onComplete as a raw string.
        server.enqueue(MockResponse().setBody("""{"token":"t"}"""))
        var error: MideaErrorMessage? = null
        var result: Any? = null
        val callback = object : MideaDataCallback<Any> {
            override fun onComplete(data: Any) {
                result = data
            }
            override fun onError(e: MideaErrorMessage) {
                error = e
            }
        }
        // No address is set for "iot.example" yet. The assertion runs without waiting, so the
        // error must be delivered during getToken and its message must name the host.
        TokenNetHelper.getToken(callback)
        assertTrue(error!!.errorMessage.contains("iot.example"))

        // With an address set, the second call must go to the mock server and complete
        // asynchronously.
        ServerAddresses.set("iot.example", server.url("/").toString())
        try {
            TokenNetHelper.getToken(callback)
            awaitMain { result != null }
        } finally {
            // Cleared in finally, so later tests see no address even if the wait times out.
            ServerAddresses.set("iot.example", null)
        }
        assertEquals("""{"token":"t"}""", result)
        assertEquals("/v1/access/getToken", server.takeRequest().path)
    }
}
