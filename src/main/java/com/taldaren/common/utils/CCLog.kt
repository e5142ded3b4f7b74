/*
 * Sends error reports to a remote log server, and stops repeating an error code and URL pair once
 * a send of it succeeds. report builds a fingerprint and reads session cookie values through the
 * IMall service. It wraps them with fixed device details in a LogInfo and posts its JSON
 * asynchronously. The OkHttp callback records the fingerprint only after a successful response.
 */
package com.taldaren.common.utils

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.JsonObject
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.base.log.DOFLogUtil
import com.taldaren.base.service.IMall
import com.taldaren.common.http.HttpParams
import java.io.IOException
import java.util.Collections
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object CCLog {
    private val httpClient = OkHttpClient()
    /**
     * Synchronized because fingerprints are added from OkHttp callback threads while report reads
     * them on the caller's thread.
     */
    private val reportHistory = Collections.synchronizedSet(mutableSetOf<String>())
    private val extendField = JsonObject().also {
        it.addProperty("SDKVersionName", DeviceUtils.getSDKVersionName())
        it.addProperty("SDKVersionCode", DeviceUtils.getSDKVersionCode())
        it.addProperty("Manufacturer", DeviceUtils.getManufacturer())
        it.addProperty("Model", DeviceUtils.getModel())
    }

    @JvmStatic
    fun report(
        errCode: Int,
        errMsg: String,
        event: String,
        requestURL: String,
        params: String = ""
    ) {
        // A failed send leaves no record, so the next call with the same code and URL sends again.
        val fingerprint = logFingerprint(errCode, requestURL)
        if (reportHistory.contains(fingerprint)) {
            return
        }
        val cookies = ServiceLoaderHelper.getService(IMall::class.java).getCookies(MALL_HOST_URL)
        val sukey = ServiceLoaderHelper.getService(IMall::class.java).getValueFromCookie(cookies, "sukey")
        val uid = ServiceLoaderHelper.getService(IMall::class.java).getValueFromCookie(cookies, "uid")
        val uin = ServiceLoaderHelper.getService(IMall::class.java).getValueFromCookie(cookies, "uin")
        val info = LogInfo(errCode, errMsg, event, extendField, params, requestURL, sukey, uid, uin )
        val request = Request.Builder()
            .post(RequestBody.create(JSON, info.getJsonString()))
            .url(CC_LOG_URL)
            .header("User-Agent", HttpParams.USER_AGENT)
            .header("Referer", HttpParams.DEFAULT_REFERER).build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DOFLogUtil.e(TAG, "report error: ${e.localizedMessage}")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            DOFLogUtil.i(TAG, "cc log report success:${it.string()}")
                            // Recorded only when the response has a body, which is read fully here
                            // for the log line.
                            reportHistory.add(fingerprint)
                        }
                    } else {
                        DOFLogUtil.e(TAG, "report error: ${response.message()}")
                    }
                } catch (e: Exception) {
                    DOFLogUtil.e(TAG, "report error: ${e.localizedMessage}")
                } finally {
                    // Closing in finally releases the connection whether the body was read or an
                    // exception was thrown.
                    response.close()
                }
            }
        })
    }

    private fun logFingerprint(errorCode: Int, url: String): String {
        return EncryptUtils.encryptMD5ToString("$errorCode$url")
    }
}
