package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

/**
 * Basic page calls: what the bridge supports, system and battery info, logging, screen. Each
 * takes a JSON string and answers through callback or callbackFail.
 */
interface IBasicBridge {
    @JSMethod
    fun canIUse(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun getSystemInfo(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun log(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun getBatteryInfo(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun getScreenBrightness(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun setScreenBrightness(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun setKeepScreenOn(param: String, callback: JSCallback, callbackFail: JSCallback)
}
