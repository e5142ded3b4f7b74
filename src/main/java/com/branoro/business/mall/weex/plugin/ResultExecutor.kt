/*
 * Wraps each outcome as {"data", "errcode", "errmsg"} and delivers it to page script by running a
 * mdMallBridge call in the WebView. executeResult answers one callbackId, while postMSG pushes a
 * message the page did not ask for. Both call loadUrl directly when already on the main thread and
 * post to it otherwise.
 */
package com.branoro.business.mall.weex.plugin

import android.webkit.WebView
import com.blankj.utilcode.util.ThreadUtils
import org.json.JSONException
import org.json.JSONObject

class ResultExecutor constructor(val webView: WebView) {
    fun executeResult(state: Status, callbackId: String, result: String = "{}", keepCallback: Boolean = false) {
        val resultJson = JSONObject()
        // result must be JSON object text; the default "{}" gives an empty data object, and any
        // other non-object text throws JSONException to the caller.
        val dataInfo = JSONObject(result)
        resultJson.put("data", dataInfo)
        resultJson.put("errcode", state.code)
        // Every status except OK adds errmsg, including code-0 ones; e.g. PermissionGranted yields
        // {"data":{},"errcode":0,"errmsg":"已开通权限"}.
        if (state != Status.OK) {
            resultJson.put("errmsg", state.message)
        }
        // arguments are passed as escaped JS string literals
        val url = "mdMallBridge.callbackFromNative(${JSONObject.quote(callbackId)},${JSONObject.quote(resultJson.toString())}, $keepCallback);"
        if (ThreadUtils.isMainThread()) {
            webView.loadUrl("javascript:$url")
        } else {
            ThreadUtils.runOnUiThread {
                webView.loadUrl("javascript:$url")
            }
        }
    }

    @Throws(JSONException::class)
    fun postMSG(state: Status, data: JSONObject) {
        val resultJson = JSONObject()
        // Unlike executeResult, data is taken as an object and not parsed from text.
        resultJson.put("data", data)
        resultJson.put("errcode", state.code)
        if (state != Status.OK) {
            resultJson.put("errmsg", state.message)
        }
        // the message is passed as an escaped JS string literal
        val url = "mdMallBridge.receiveMessageFromNative('ReceiveMessageFromNative',${JSONObject.quote(resultJson.toString())});"
        if (ThreadUtils.isMainThread()) {
            webView.loadUrl("javascript:$url")
        } else {
            ThreadUtils.runOnUiThread {
                webView.loadUrl("javascript:$url")
            }
        }
    }
}
