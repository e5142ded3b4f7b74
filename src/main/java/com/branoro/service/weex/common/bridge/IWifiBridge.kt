/*
 * Declares three Wi-Fi calls exposed to Weex, each marked to run on the UI thread and taking a
 * string parameter with separate success and failure callbacks.
 */
package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

interface IWifiBridge {

    @JSMethod(uiThread = true)
    fun connectWifi(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun getWifiInfo(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun getWifiList(param: String, callback: JSCallback, callbackFail: JSCallback)

}
