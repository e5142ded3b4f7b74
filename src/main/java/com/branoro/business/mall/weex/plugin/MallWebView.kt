/*
 * WebView that enables JavaScript and registers a MallJsApi bridge so page script can call native
 * actions, with MidwayActionExecutor dispatching them and sending results back into this same
 * view. Every constructor runs setup, which builds the executor around this view, wraps it in the
 * bridge object and registers it. The public post and destroy methods only forward to the
 * executor, so a host screen drives callbacks, pushed messages and location cleanup through this
 * view. Private helpers can also load script from a URL or an asset file on a background thread
 * and run it on the UI thread.
 */
package com.branoro.business.mall.weex.plugin

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebView
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ThreadUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.Executors

class MallWebView : WebView {
    private val TAG = MallWebView::class.java.simpleName

    lateinit var midwayActionExecutor: MidwayActionExecutor
    lateinit var jsApi: MallJsApi

    /**
     * A single worker thread keeps script downloads and asset reads off the UI thread and runs
     * them one at a time in submission order.
     */
    private val executorService = Executors.newSingleThreadExecutor()

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup()
    }

    private fun setup() {
        // Order matters: the executor needs this view to send results, the bridge needs the
        // executor, and both must exist before injectJSAPI registers the bridge.
        midwayActionExecutor = MidwayActionExecutor(context, this)
        jsApi = MallJsApi(midwayActionExecutor)

        initSettings()
        injectJSAPI()
    }

    private fun injectJSAPI() {
        val sdkInt = Build.VERSION.SDK_INT
        // Below Android 4.2 the bridge is not registered, so page calls to midwayApi have nothing
        // to reach.
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            /* Disabled addJavascriptInterface() before Android 4.2 */
            Log.i(TAG, "Disabled addJavascriptInterface() before Android 4.2")
            return
        } else if (sdkInt < Build.VERSION_CODES.HONEYCOMB && Build.MANUFACTURER == "unknown") {
            /* Disabled addJavascriptInterface() on the 2.3 emulator */
            Log.i(TAG, "Disabled addJavascriptInterface() on the 2.3 emulator")
            return
        }
        // Page script reaches the bridge as midwayApi.execute(dataJson, callbackId); on 4.2 and
        // later only methods marked @JavascriptInterface are visible to it.
        addJavascriptInterface(jsApi, "midwayApi")
    }

    fun injectJSFile() {
        // nothing to do
    }

    private fun injectJSFromServer(url: String) {
        executorService.execute {
            val request = Request.Builder()
                    .url(url)
                    .build()
            val okHttpClient = OkHttpClient.Builder().build()
            val call = okHttpClient.newCall(request)

            // The call blocks until the response arrives, which is why this runs inside the
            // executor and not on the caller's thread.
            val response = call.execute()
            if (response.isSuccessful) {
                val responseBody = response.body()

                var inputStream: InputStream? = null
                if (responseBody != null) {
                    inputStream = responseBody.byteStream()
                }
                var reader: BufferedReader? = null
                var streamReader: InputStreamReader? = null
                try {
                    streamReader = InputStreamReader(inputStream, "UTF-8")
                    reader = BufferedReader(streamReader, 512)
                    val sb = StringBuilder()
                    var line = reader.readLine()
                    while (line != null) {
                        // skip comment lines, keep the rest unchanged
                        if (!line.trim().startsWith("//")) {
                            sb.append(line)
                            sb.append('\n')
                        }
                        line = reader.readLine()
                    }
                    // Only lines whose trimmed text starts with "//" are removed; kept lines
                    // retain their original indentation.
                    injectJSStr(sb.toString())
                } finally {
                    reader?.close()
                    streamReader?.close()
                    inputStream?.close()
                }
            } else {
                // On a failed response the body is never read, so it is closed here.
                response.close()
            }
        }
    }

    private fun injectJSFromAssets(filePath: String) {
        executorService.execute {
            val sb = StringBuilder()
            val jsFileLines = ResourceUtils.readAssets2List(filePath)
            for (rawLine in jsFileLines) {
                // Unlike the server path, kept asset lines are trimmed, so their leading
                // whitespace is lost.
                val line = rawLine.trim()
                if (!line.startsWith("//")) {
                    sb.append(line)
                    sb.append('\n')
                }
            }
            val jsStr = sb.toString()
            injectJSStr(jsStr)
        }
    }

    private fun injectJSStr(jsStr: String) {
        // loadUrl must run on the UI thread, so the script is posted there from the worker; an
        // empty script is not loaded.
        ThreadUtils.runOnUiThread {
            if (jsStr.isNotEmpty()) {
                this.loadUrl("javascript:" + jsStr)
            }
        }
    }

    private fun initSettings() {
        settings.javaScriptEnabled = true
    }

    fun setActivityAction(activityAction: (Int, JSONObject?, String) -> Unit) {
        // Handlers that need the host screen call this lambda with an ACTION_* code, the request
        // params and the callback id.
        midwayActionExecutor.setActivityAction(activityAction)
    }

    fun postCallbackToH5(state: Status, callbackId: String, result: JSONObject) {
        // The JSON is turned back into text because ResultExecutor parses it again for the "data"
        // field.
        midwayActionExecutor.executeResult(state, callbackId, result.toString())
    }

    fun postCallbackToH5(state: Status, callbackId: String) {
        midwayActionExecutor.executeResult(state, callbackId)
    }

    @Throws(JSONException::class)
    fun postMSGToH5(state: Status, data: JSONObject) {
        midwayActionExecutor.postMSGToH5(state, data)
    }

    fun destroyH5Action() {
        // Stops location updates started by getLocation; call it when the page goes away so the
        // callback does not stay registered.
        midwayActionExecutor.stopAction()
    }
}
