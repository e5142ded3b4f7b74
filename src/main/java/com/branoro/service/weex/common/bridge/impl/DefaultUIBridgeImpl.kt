/*
 * Lets Weex scripts show toasts, a loading dialog and confirm/cancel modals, and hide the soft
 * keyboard, all on the instance's context. Each method parses the JSON param and reports through
 * callback or callbackFail. Most of them wrap their work in invokeSuccessAndFailure. showModal
 * catches errors itself and calls back only once the user answers. The loading dialog is created
 * on the first showLoading and reused afterwards, so hideLoading does nothing until a dialog
 * exists and is showing.
 */
package com.branoro.service.weex.common.bridge.impl

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.branoro.base.ui.dialog.LoadingDialog
import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.IUIBridge
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.json.JSONObject

class DefaultUIBridgeImpl(sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance), IUIBridge {

    /**
     * Created lazily by showLoading and kept for the life of this bridge, so repeated show/hide
     * calls act on one dialog.
     */
    private lateinit var dialog: LoadingDialog

    override fun showToast(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            val jsonObject = JSONObject(param)
            val title = jsonObject.optString("title")
            // A missing duration gives 0, which is Toast.LENGTH_SHORT; a value of 1 gives
            // LENGTH_LONG.
            val duration = jsonObject.optInt("duration")
            Toast.makeText(wxsdkInstance.context, title, duration).show()
        }, callback, callbackFail)
    }

    override fun showLoading(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            // The isInitialized check avoids touching the lateinit field before it is set; reading
            // it unset would throw.
            if (!this::dialog.isInitialized) {
                dialog = LoadingDialog(wxsdkInstance.context)
            }
            dialog.showWithoutAutoDismiss()
        }, callback, callbackFail)
    }

    override fun hideLoading(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            // Guards both against hideLoading arriving before any showLoading and against
            // dismissing a dialog that is already hidden.
            if (this::dialog.isInitialized && dialog.isShowing) {
                dialog.dismiss()
            }
        }, callback, callbackFail)
    }

    override fun showModal(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Errors are caught here rather than through invokeSuccessAndFailure, because success is
        // reported only later, from a button or cancel listener.
        try {
            val jsonObject = JSONObject(param)
            // getString and getBoolean throw when a key is missing, so title, content, showCancel
            // and confirmText are all required and any missing one ends in invokeCommonError.
            val title = jsonObject.getString("title")
            val content = jsonObject.getString("content")
            val showCancel = jsonObject.getBoolean("showCancel")
            val confirmText = jsonObject.getString("confirmText")
            val builder = AlertDialog.Builder(wxsdkInstance.context)
            builder.setTitle(title)
            builder.setMessage(content)
            if (showCancel) {
                // cancelText is read only when showCancel is true, so it may be absent otherwise.
                builder.setNegativeButton(jsonObject.getString("cancelText")) { dialog, which ->
                    dialog.dismiss()
                    val json = createSuccessJson()
                    json.putOpt("operate", "cancel")
                    callback.invoke(json.toString())
                }
            }
            builder.setPositiveButton(confirmText) { dialog, which ->
                dialog.dismiss()
                val json = createSuccessJson()
                json.putOpt("operate", "confirm")
                callback.invoke(json.toString())
            }
            val dialog = builder.create()
            // Outside taps are blocked, but the back key still cancels. That path is reported as
            // "cancel" by the listener below, while button presses use dismiss, which does not
            // fire this listener, so each modal reports only once.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener {
                val json = createSuccessJson()
                json.putOpt("operate", "cancel")
                callback.invoke(json.toString())
            }
            dialog.show()
        } catch (e: Throwable) {
            invokeCommonError(callbackFail)
        }
    }

    override fun hideKeyboard(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            // When the context is not an Activity the keyboard is left alone and success is still
            // reported as usual.
            if (wxsdkInstance.context is Activity) {
                KeyboardUtils.hideSoftInput(wxsdkInstance.context as Activity)
            }
        }, callback, callbackFail)
    }
}
