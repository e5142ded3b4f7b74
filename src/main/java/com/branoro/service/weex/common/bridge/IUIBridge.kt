/*
 * Declares the page's UI calls: a toast, showing and hiding the loading dialog, a modal dialog and
 * hiding the keyboard. All five are marked uiThread = true, and each answers through callback or
 * callbackFail.
 */
package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

/**
 * Toasts, the loading dialog, modal dialogs and the keyboard.
 */
interface IUIBridge {
    @JSMethod(uiThread = true)
    fun showToast(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun showLoading(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun hideLoading(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun showModal(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun hideKeyboard(param: String, callback: JSCallback, callbackFail: JSCallback)
}
