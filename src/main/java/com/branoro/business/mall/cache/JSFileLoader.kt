/*
 * Loads JavaScript text from a server asynchronously, or from local storage, and hands it to a
 * LoadCallback. Network requests go through one shared OkHttp client and send If-None-Match with
 * the ETag saved for that URL. A new ETag is saved after a non-empty success. Results reach the
 * callback through the success and error extensions, which post to the UI thread. A failed, empty
 * or non-success response reports an error and then retries once on the slave domain, and the
 * isRetry flag stops any second retry.
 */
package com.branoro.business.mall.cache

import com.blankj.utilcode.util.FileIOUtils
import com.branoro.base.log.DOFLogUtil
import com.branoro.business.mall.mallUtils.MallData
import com.branoro.business.mall.mallUtils.MallUtils
import com.taldaren.common.http.HttpParams
import com.taldaren.common.utils.CCLog
import com.taldaren.common.utils.CommonUtils
import com.taldaren.common.utils.KVUtil
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object JSFileLoader {

    private const val TAG = "MallWeex"
    private val okHttpClient: OkHttpClient

    init {
        // One client with 10-second connect and read timeouts is built once and reused for every
        // request.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        okHttpClient = builder.build()
    }

    @JvmStatic
    fun loadJSFileFromServer(url: String, loadCallback: LoadCallback?) {
        loadJSFileFromServer(url, loadCallback, false)
    }

    private fun loadJSFileFromServer(url: String, loadCallback: LoadCallback?, isRetry :Boolean) {
        var request : Request

        val requestBuilder = Request.Builder()
                .url(url)
                .header("User-Agent", HttpParams.USER_AGENT)
                .header("Referer", MallUtils.getReferer())

        // Sends the saved ETag so that an unchanged script can come back as 304 instead of a full
        // body.
        if (KVUtil.containsETag(url)) {
            requestBuilder.header("If-None-Match", KVUtil.getETag(url))
        }

        request = requestBuilder.get().build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                DOFLogUtil.d(TAG,"loadJSFileFromServer e=$e")
                loadCallback?.error(e.localizedMessage)
                // The error is delivered before the retry, so a caller may see onError and later
                // onSuccess for the same script.
                retryBySlaveDomain(url, loadCallback, isRetry)
                CCLog.report(-1, e.localizedMessage, "加载JS文件异常", url, "")
            }

            override fun onResponse(call: Call, response: Response) {
                DOFLogUtil.d(TAG,"loadJSFileFromServer response=$response")
                try {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            val content = it.string()
                            if (content.isNotEmpty()) {
                                loadCallback?.success(content)
                                // The ETag is saved only after non-empty content, so the next
                                // request for this URL becomes conditional.
                                KVUtil.setETag(url, response.header("ETag").toString())
                            } else {
                                loadCallback?.error("JS content is empty!")
                                retryBySlaveDomain(url, loadCallback, isRetry)
                            }
                        }
                    } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        // A 304 invokes no callback, and the caller keeps whatever copy it already
                        // has.
                        DOFLogUtil.d(TAG,"loadJSFileFromServer response = HTTP_NOT_MODIFIED")
                    } else {
                        loadCallback?.error(response.message())
                        retryBySlaveDomain(url, loadCallback, isRetry)
                        CCLog.report(response.code(), response.message(), "加载JS文件异常", url, "")
                    }
                } catch (e: IOException) {
                    loadCallback?.error(e.localizedMessage)
                    DOFLogUtil.e(TAG,"loadJSFileFromServer response = ${e.localizedMessage}")
                    retryBySlaveDomain(url, loadCallback, isRetry)
                    CCLog.report(response.code(), e.localizedMessage, "加载JS文件异常", url, "")
                } finally {
                    // Closes the body on every path, including after string() has already read it.
                    response.body()?.close()
                }
            }
        })
    }

    internal fun retryBySlaveDomain(url: String, loadCallback: LoadCallback?, isRetry :Boolean){
        // Only a first attempt on a BASE_URL address is retried: BASE_URL plus a path becomes
        // SLAVE_BASE_URL plus the same path, with isRetry set to true.
        if(!isRetry && url.startsWith(MallData.BASE_URL)){
            loadJSFileFromServer(url.replace(MallData.BASE_URL, MallData.SLAVE_BASE_URL), loadCallback, true)
        }
    }

    @JvmStatic
    fun loadJSFileFromLocal(fileName: String, loadCallback: LoadCallback?) {
        // Reads synchronously on the calling thread, and a missing file or empty text both reach
        // onError.
        val content = FileIOUtils.readFile2String(CommonUtils.BASE_PATH + fileName)
        if (content == null || content.isEmpty()) {
            loadCallback?.error("JS content is empty!")
        } else {
            loadCallback?.success(content)
        }
    }

}
