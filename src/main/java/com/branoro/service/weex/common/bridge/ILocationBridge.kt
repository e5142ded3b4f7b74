/*
 * Declares location calls for Weex JavaScript: a one-shot position query and starting or stopping
 * continuous updates, each with separate success and failure callbacks.
 */
package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

interface ILocationBridge {
    /**
     * 获取当前位置（与原生进行交互）
     */
    @JSMethod
    fun getLocation(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun startLocationUpdate(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun stopLocationUpdate(param: String, callback: JSCallback, callbackFail: JSCallback)
}
