/*
 * Tests the HTTP layer against a local MockWebServer. A demo Retrofit call is sent, unwrapped by
 * MasRspFunc, and its data or ApiException is collected on the main thread. The tests also check
 * request signing, error mapping, certificate rejection on two clients, switching to a region
 * host, download progress and a form post. DOFHttp is configured globally by init, so each test
 * calls init against its own server.
 */
package com.branoro.base.http

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.branoro.base.http.bean.ApiException
import com.branoro.base.http.bean.MasRsp
import com.branoro.base.http.download.DOFDownload
import com.branoro.base.http.func.MasRspFunc
import com.branoro.base.http.multicloud.MultiCloudHostManager
import com.branoro.base.http.utils.RequestUtils
import com.branoro.testutil.awaitMain
import com.valratra.library.core.EPost
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.File

class Demo(val name: String?)

interface DemoApi {
    /**
     * The alias goes in the query string, and the path assertion expects it to arrive with its
     * slashes unescaped.
     */
    @POST("proxy?alias=/v1/demo")
    fun demo(@Body body: RequestBody): Observable<MasRsp<Demo>>
}

@RunWith(RobolectricTestRunner::class)
class DOFHttpTest {

    private val server = MockWebServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = server.shutdown()

    private fun initHttp(url: String = server.url("/").toString(), caUpdate: Boolean = false) {
        DOFHttp.init(app, url, url, "iot-secret", "mas-key", false, caUpdate)
    }

    /** Calls the demo API the way the app's callers do and returns what reached the subscriber. */
    private fun callDemo(): Pair<Demo?, ApiException?> {
        var data: Demo? = null
        var error: ApiException? = null
        var done = false
        // This is the same chain the app uses: the body is built from a map, results come back
        // through the main thread, and MasRspFunc turns the envelope into data or an error.
        DOFHttp.createApi(DemoApi::class.java).demo(RequestUtils.createBody(mapOf("id" to 1)))
            .io2Main().map(MasRspFunc())
            .subscribeNullable({ data = it; done = true }, { error = it; done = true })
        // The test waits until either callback has set done.
        awaitMain { done }
        return data to error
    }

    @Test
    fun masAnswerIsUnwrappedAndSigned() {
        server.enqueue(MockResponse().setBody("""{"code":"0","msg":"ok","data":{"name":"demo"}}"""))
        initHttp()
        assertEquals("demo", callDemo().first?.name)
        val request = server.takeRequest()
        assertEquals("/proxy?alias=/v1/demo", request.path)
        // Only the length is checked, since the value depends on the secret and the request.
        assertEquals(64, request.getHeader("sign")?.length)
    }

    @Test
    fun failedMasCodeBecomesApiException() {
        server.enqueue(MockResponse().setBody("""{"code":"1200","msg":"left the family","data":null}"""))
        initHttp()
        val error = callDemo().second!!
        // A code other than "0" is not unwrapped: its code and msg reach the subscriber unchanged
        // as an ApiException.
        assertEquals("1200", error.errorCode)
        assertEquals("left the family", error.errorMsg)
    }

    @Test
    fun httpErrorIsMappedToMessage() {
        server.enqueue(MockResponse().setResponseCode(404))
        initHttp()
        val error = callDemo().second!!
        // HTTP failures get a code of the layer's own, "-101" for a 404, together with a fixed
        // message.
        assertEquals("-101", error.errorCode)
        assertEquals("资源不存在", error.errorMsg)
    }

    @Test
    fun pinnedClientRejectsUnknownCertificate() {
        val held = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        // The server now speaks HTTPS with a self-signed certificate for localhost, which the
        // pinned client does not know.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), false)
        server.enqueue(MockResponse().setBody("""{"code":"0","data":{}}"""))
        initHttp(caUpdate = true)
        try {
            assertEquals("证书验证失败", callDemo().second?.errorMsg)
            // The handshake fails before any request is written, so the server counts none.
            assertEquals(0, server.requestCount)
        } finally {
            // init sets global state; without this reset, later tests would keep the pinned
            // client.
            initHttp()
        }
    }

    @Test
    fun otherHostRejectsUnknownCertificate() {
        val held = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), false)
        server.enqueue(MockResponse().setBody("""{"code":"0","data":{}}"""))
        initHttp(server.url("/mas/").toString())
        var done = false
        // An API created with its own base URL, rather than the /mas/ address given to init, must
        // also refuse the certificate. Either callback ends the wait, and the request count shows
        // that nothing got through.
        DOFHttp.createApi(DemoApi::class.java, server.url("/").toString()).demo(RequestUtils.createBody(mapOf("id" to 1)))
            .io2Main().map(MasRspFunc())
            .subscribeNullable({ done = true }, { done = true })
        awaitMain { done }
        assertEquals(0, server.requestCount)
    }

    @Test
    fun multiCloudHostSwitchesToRegionHost() {
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest): MockResponse = MockResponse().setBody(
                when {
                    request.path!!.contains("/mj/global/region") -> """{"code":"0","data":0}"""
                    request.path!!.contains("/mj/global/module") ->
                        """{"code":"0","data":{"version":"2","regions":[{"id":0,"host":"127.0.0.1"}]}}"""
                    else -> """{"code":"0","data":{"name":"switched"}}"""
                }
            )
        }
        initHttp()
        MultiCloudHostManager.addTargetHost(listOf("localhost"))
        MultiCloudHostManager.setAccessToken("token")
        MultiCloudHostManager.updateRegionAndConfig(false)
        // Region and config are fetched asynchronously, so the test waits until the demo path
        // resolves to the region host.
        awaitMain { MultiCloudHostManager.resolveHost("/v1/demo") == "127.0.0.1" }

        assertEquals("switched", callDemo().first?.name)
        val requests = (1..server.requestCount).map { server.takeRequest() }
        val demo = requests.last()
        assertEquals("127.0.0.1:${server.port}", demo.getHeader("Host"))
        // regionSign is the MD5 of the access token followed by the region id: "token" + "0".
        assertEquals(com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString("token0"), demo.getHeader("regionSign"))
    }

    @Test
    fun downloadSavesFileAndReportsProgress() {
        server.enqueue(MockResponse().setBody("x".repeat(5000)))
        val dir = File(app.cacheDir, "dl")
        var finished = false
        var saved = false
        DOFDownload.download(server.url("/f.bin").toString(), dir.path, "f.bin",
            object : me.jessyan.progressmanager.ProgressListener {
                override fun onProgress(info: me.jessyan.progressmanager.body.ProgressInfo) {
                    // finished is set only from the finishing report, and is true only when that
                    // report counted all 5000 bytes.
                    if (info.isFinish) finished = info.currentbytes == 5000L
                }
                override fun onError(id: Long, e: Exception) {}
            }).subscribe { saved = true }
        awaitMain { saved && finished }
        assertEquals(5000L, File(dir, "f.bin").length())
    }

    @Test
    fun easyHttpPostsFormAndReturnsText() {
        server.enqueue(MockResponse().setBody("uploaded"))
        var result: String? = null
        EPost(server.url("/upload").toString(), hashMapOf("name" to "a b")).go<String>({ result = it }, { _, _ -> }, { _, _ -> })
        awaitMain { result != null }
        assertEquals("uploaded", result)
        // The form value's space must arrive encoded as %20 in the body.
        assertTrue(server.takeRequest().body.readUtf8().contains("name=a%20b"))
    }
}
