/*
 * Declares the device calls a Weex page can make: four sensors (device motion, gyroscope,
 * accelerometer, compass), each with a start and a stop call, plus two vibration calls. Every
 * method takes the page's JSON parameter string, a callback for success and a callback for
 * failure.
 */
package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

/**
 * Phone sensors and vibration. The start* calls answer every reading through a kept-alive
 * callback until the matching stop* call.
 */
interface IDeviceBridge {
    @JSMethod
    fun startDeviceMotionListening(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun stopDeviceMotionListening(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun startGyroscope(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun stopGyroscope(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun startAccelerometer(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun stopAccelerometer(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun startCompass(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun stopCompass(param: String, callback: JSCallback, callbackFail: JSCallback)

    /**
     * The vibration calls have no matching stop call.
     */
    @JSMethod
    fun vibrateShort(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun vibrateLong(param: String, callback: JSCallback, callbackFail: JSCallback)
}
