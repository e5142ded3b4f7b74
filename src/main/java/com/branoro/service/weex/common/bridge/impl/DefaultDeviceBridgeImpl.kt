/*
 * Exposes device sensors and vibration to Weex JavaScript through a bridge. Each start call
 * registers a SensorEventListener with the system SensorManager and streams readings back as JSON
 * strings through a callback kept alive for repeated use, and the matching stop call unregisters
 * that listener. Device motion, gyroscope, accelerometer and compass each keep their own listener
 * field, so a second start of the same kind replaces the previous listener and its callback. The
 * compass listens to two sensors at once and combines their latest readings, held in two shared
 * fields, into a heading. The vibration calls run a fixed-length vibration and report success
 * right away.
 */
package com.branoro.service.weex.common.bridge.impl

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.blankj.utilcode.util.VibrateUtils
import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.IDeviceBridge
import com.branoro.service.weex.common.util.Constant
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.json.JSONObject

class DefaultDeviceBridgeImpl(sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance), IDeviceBridge {

    /**
     * Holds one listener per kind; null means that kind is not registered. Each start method
     * unregisters the existing listener before creating a new one, and each stop method sets the
     * field back to null.
     */
    private var deviceMotionListener: SensorEventListener? = null
    private var gyroscopeListener: SensorEventListener? = null
    private var accelerometerListener: SensorEventListener? = null
    private var compassListener: SensorEventListener? = null
    /**
     * These hold the latest raw readings written by the compass listener. calculateOrientation
     * needs both to be non-null before it computes a heading, and stopCompass clears them so a
     * later start does not reuse old data.
     */
    private var accelerometerValues: FloatArray? = null
    private var magneticFieldValues: FloatArray? = null

    override fun startDeviceMotionListening(
        param: String,
        callback: JSCallback,
        callbackFail: JSCallback
    ) {
        // Any exception in this block, whether from malformed param JSON or from sensor setup, is
        // reported through callbackFail with the JSON-parse code.
        runCatching {
            val json = JSONObject(param)
            // A missing interval defaults to "normal", and getSensorDelay turns the string into a
            // SensorManager delay constant.
            var interval = json.optString("interval", "normal")
            val sensorManager =
                wxsdkInstance.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            if (sensorManager != null) {
                // Drop the earlier listener first. Otherwise it would stay registered and keep
                // streaming into the old callback alongside the new one.
                deviceMotionListener?.let {
                    sensorManager.unregisterListener(it)
                    deviceMotionListener = null
                }
                deviceMotionListener = object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent?) {
                        val info = JSONObject()
                        // alpha, beta and gamma are the accelerometer's three axis values. With a
                        // null event each value is null, and org.json removes that key instead of
                        // storing null.
                        info.put("alpha", event?.values?.get(0))
                        info.put("beta", event?.values?.get(1))
                        info.put("gamma", event?.values?.get(2))
                        // invokeAndKeepAlive lets the same JS callback receive every later sensor
                        // event, not just the first.
                        callback.invokeAndKeepAlive(info.toString())
                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {


                    }

                }

                // This uses the accelerometer, the same sensor as startAccelerometer, but through
                // a separate listener field, so both streams can run at the same time.
                sensorManager.registerListener(
                    deviceMotionListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    getSensorDelay(interval)
                )

            } else {
                // When the context yields no SensorManager, nothing is registered and callbackFail
                // gets the unsupported error.
                invokeUnsupportedError(callbackFail)
            }

        }.onFailure {
            invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
        }
    }

    override fun stopDeviceMotionListening(
        param: String,
        callback: JSCallback,
        callbackFail: JSCallback
    ) {
        // The teardown block runs inside invokeSuccessAndFailure together with both callbacks. It
        // clears the field so the next start has nothing to unregister.
        invokeSuccessAndFailure({
            val sensorManager =
                wxsdkInstance.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            sensorManager?.unregisterListener(deviceMotionListener)
            deviceMotionListener = null
        }, callback, callbackFail)
    }

    override fun startGyroscope(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val json = JSONObject(param)
            var interval = json.optString("interval", "normal")
            val sensorManager =
                wxsdkInstance.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            if (sensorManager != null) {
                gyroscopeListener?.let {
                    sensorManager.unregisterListener(it)
                    gyroscopeListener = null
                }
                gyroscopeListener = object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent?) {

                        val info = JSONObject()
                        // x, y and z are the rotation rates around the three device axes, as
                        // delivered by the gyroscope sensor.
                        info.put("x", event?.values?.get(0))
                        info.put("y", event?.values?.get(1))
                        info.put("z", event?.values?.get(2))
                        callback.invokeAndKeepAlive(info.toString())

                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {


                    }
                }
                sensorManager.registerListener(
                    gyroscopeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                    getSensorDelay(interval)
                )
            } else {
                invokeUnsupportedError(callbackFail)
            }

        }.onFailure {
            invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
        }
    }

    override fun stopGyroscope(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            val sensorManager =
                wxsdkInstance.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            sensorManager?.unregisterListener(gyroscopeListener)
            gyroscopeListener = null
        }, callback, callbackFail)
    }

    override fun startAccelerometer(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val json = JSONObject(param)
            var interval = json.optString("interval", "normal")
            val sensorManager =
                wxsdkInstance.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            if (sensorManager != null) {
                accelerometerListener?.let {
                    sensorManager.unregisterListener(it)
                    accelerometerListener = null
                }
                accelerometerListener = object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent?) {

                        val info = JSONObject()
                        // These are the same three accelerometer values that
                        // startDeviceMotionListening reports as alpha, beta and gamma, here under
                        // axis names.
                        info.put("x", event?.values?.get(0))
                        info.put("y", event?.values?.get(1))
                        info.put("z", event?.values?.get(2))
                        callback.invokeAndKeepAlive(info.toString())

                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {


                    }
                }
                sensorManager.registerListener(
                    accelerometerListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    getSensorDelay(interval)
                )
            } else {
                invokeUnsupportedError(callbackFail)
            }

        }.onFailure {
            invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
        }
    }

    /**
     * Only "game" and "ui" select faster rates. "normal", null and any other string, such as
     * "fast", fall through to SENSOR_DELAY_NORMAL.
     */
    private fun getSensorDelay(interval: String?) = when (interval) {
        "game" -> SensorManager.SENSOR_DELAY_GAME
        "ui" -> SensorManager.SENSOR_DELAY_UI
        else -> SensorManager.SENSOR_DELAY_NORMAL
    }

    override fun stopAccelerometer(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            val sensorManager =
                wxsdkInstance.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            sensorManager?.unregisterListener(accelerometerListener)
            accelerometerListener = null
        }, callback, callbackFail)
    }

    override fun startCompass(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // param is not read here, so both compass sensors always use SENSOR_DELAY_NORMAL.
        runCatching {
            val sensorManager =
                wxsdkInstance.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            if (sensorManager != null) {
                compassListener?.let {
                    sensorManager.unregisterListener(it)
                    compassListener = null
                }
                compassListener = object : SensorEventListener {
                    // These persist across callbacks, so every report carries both the newest
                    // heading and the newest accuracy.
                    var degree: Float = 0F
                    var accuracy: Int = 0

                    // An accuracy change re-sends the last computed heading with the new accuracy.
                    // Before any sensor event has arrived, that heading is still 0.
                    override fun onAccuracyChanged(sensor: Sensor?, accuracy_org: Int) {

                        accuracy = accuracy_org
                        val info = JSONObject()
                        info.put("direction", degree)
                        info.put("accuracy", accuracy)
                        callback.invokeAndKeepAlive(info.toString())

                    }

                    override fun onSensorChanged(event: SensorEvent?) {

                        // An event from either registered sensor updates only its own stored
                        // reading, and then the heading is recomputed from the latest pair. The
                        // heading stays 0 until at least one reading of each type has arrived.
                        if (event != null && event.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
                            accelerometerValues = event.values
                        }
                        if (event != null && event.sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) {
                            magneticFieldValues = event.values
                        }
                        degree = calculateOrientation()
                        val info = JSONObject()
                        info.put("direction", degree)
                        info.put("accuracy", accuracy)
                        callback.invokeAndKeepAlive(info.toString())

                    }
                }
                //注册加速度传感器
                sensorManager.registerListener(
                    compassListener,
                    sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL
                )
                //注册地磁传感器
                sensorManager.registerListener(
                    compassListener,
                    sensorManager
                        .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                    SensorManager.SENSOR_DELAY_NORMAL
                )
            } else {
                invokeUnsupportedError(callbackFail)
            }

        }.onFailure {
            invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
        }
    }


    /**
     * Until both an accelerometer and a magnetic-field reading have arrived, the heading is
     * reported as 0. Otherwise the azimuth from getOrientation (radians, -π..π) is converted to
     * degrees in the range 0..360. For example, an azimuth of 1.5708 rad is reported as 90.
     */
    private fun calculateOrientation(): Float {
        accelerometerValues ?: return 0f
        magneticFieldValues ?: return 0f
        val values = FloatArray(3)
        val R = FloatArray(9)
        SensorManager.getRotationMatrix(
            R, null, accelerometerValues,
            magneticFieldValues
        )
        SensorManager.getOrientation(R, values)
        // For an azimuth of -1.5708 rad: toDegrees gives -90, -90 % 360 is -90, adding 360 gives
        // 270, and 270 % 360 stays 270. The outer % 360 brings positive inputs back into range,
        // for example 90 + 360 = 450, and 450 % 360 = 90.
        return ((Math.toDegrees(values[0].toDouble()).toFloat() % 360f) + 360f) % 360f
    }

    override fun stopCompass(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Besides unregistering the listener, this also clears both stored readings, so a
        // restarted compass reports 0 until fresh data from both sensors arrives.
        invokeSuccessAndFailure({
            val sensorManager =
                wxsdkInstance.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            sensorManager?.unregisterListener(compassListener)
            compassListener = null
            accelerometerValues = null
            magneticFieldValues = null
        }, callback, callbackFail)
    }

    override fun vibrateShort(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Vibrates for 15 ms through VibrateUtils and reports success immediately, without waiting
        // for the vibration to finish. param and callbackFail are not used.
        VibrateUtils.vibrate(15L)
        invokeSuccess(callback)
    }

    override fun vibrateLong(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Same flow as vibrateShort, but with a 400 ms vibration.
        VibrateUtils.vibrate(400L)
        invokeSuccess(callback)
    }

}
