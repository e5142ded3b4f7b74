/*
 * Supplies a fallback Weex location bridge bound to a WXSDKInstance through BaseBridge.
 */
package com.branoro.service.weex.common.bridge.impl

import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.ILocationBridge
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback

/**
 * @Purpose weex 定位桥接默认实现
 */

class DefaultLocationBridgeImpl(sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance), ILocationBridge {
    /**
     * Does not read param; it only hands callback to the inherited invokeSuccess, and callbackFail
     * is never used.
     */
    override fun stopLocationUpdate(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccess(callback)
    }

    override fun getLocation(param: String, callback: JSCallback, callbackFail: JSCallback) {
    }

    override fun startLocationUpdate(param: String, callback: JSCallback, callbackFail: JSCallback) {
    }
}
