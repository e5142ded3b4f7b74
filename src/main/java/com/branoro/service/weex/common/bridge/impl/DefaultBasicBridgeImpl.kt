/*
 * Serves basic device calls to Weex pages by reading a string parameter, usually parsed as JSON,
 * then querying or changing Android state through utility helpers and system services. Each result
 * goes back to the page as a JSON string through the success callback. Some methods catch failures
 * with runCatching and invokeError, others wrap their work in invokeSuccessAndFailure. The
 * instance keeps a fixed table of API names and a lazily created wake lock.
 */
package com.branoro.service.weex.common.bridge.impl

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BrightnessUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.IBasicBridge
import com.branoro.service.weex.common.util.BatteryUtils
import com.branoro.service.weex.common.util.Constant
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.json.JSONObject
import kotlin.math.roundToInt

class DefaultBasicBridgeImpl (val sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance),
    IBasicBridge {
    /**
     * Created on the first setKeepScreenOn call and kept for the life of this bridge, so later
     * calls acquire and release the same lock.
     */
    private var keepScreenWakeLock: PowerManager.WakeLock? = null
    /**
     * Only the keys matter: canIUse tests whether a name is present, and the empty values are
     * never read.
     */
    private val apiMaps = mapOf(
        "canIUse" to "",

        "getSystemInfo" to "",

        "log" to "",

        "getBatteryInfo" to "",
        "getScreenBrightness" to "",
        "setScreenBrightness" to "",
        "setScreenBrightness" to "",

        "setKeepScreenOn" to "",

        "getLocation" to "",
        "startLocationUpdate" to "",
        "stopLocationUpdate" to "",

        "showToast" to "",

        "showLoading" to "",
        "hideLoading" to "",

        "showModal" to "",

        "hideKeyboard" to "",
    )

    override fun canIUse(param: String, callback: JSCallback, callbackFail: JSCallback) {

        runCatching {
            val json = JSONObject(param)

            val api: String = json.optString("api")

            // Only the part before the first dot is checked, so "showToast.title" looks up
            // "showToast" and yields true.
            val apis: List<String> = api.split(".")

            var isAbailable = false

            // split always returns at least one element, so this branch always runs; a missing api
            // becomes the empty key and reports false.
            if (apis.isNotEmpty()) {
                val key: String = apis[0]
                isAbailable = apiMaps.containsKey(key)
            }

            val jsonObject = JSONObject()

            jsonObject.put("enable", isAbailable)

            callback.invoke(jsonObject.toString())

            Log.d(Constant.TAG_BASE, "canIUse $param $jsonObject")
        }.onFailure {
            // Any exception in the block, including a malformed param, is reported with the JSON
            // parse code and message.
            this.invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
        }
    }

    /**
     * Builds the snapshot synchronously with no exception handling, so callbackFail is never used
     * here.
     */
    override fun getSystemInfo(param: String, callback: JSCallback, callbackFail: JSCallback) {
        val jsonObject = JSONObject()

        jsonObject.put("platform", "Android")
        jsonObject.put("SDKVersion", DeviceUtils.getSDKVersionCode())
        jsonObject.put("system", Build.VERSION.RELEASE)

        jsonObject.put("brand", Build.BRAND)
        jsonObject.put("model", Build.MODEL)

        jsonObject.put("screenWidth", ScreenUtils.getScreenWidth())
        jsonObject.put("screenHeight", ScreenUtils.getScreenHeight())


        jsonObject.put("wifiEnabled", NetworkUtils.getWifiEnabled())
        // Reports whether the Bluetooth permission is granted, not whether the adapter is switched
        // on.
        jsonObject.put("bluetoothEnabled",
            PermissionUtils.isGranted(Manifest.permission.BLUETOOTH))
        jsonObject.put("mobileNetEnabled", NetworkUtils.isMobileData())
        // Likewise reflects the coarse location permission rather than the state of location
        // services.
        jsonObject.put("locationEnabled",
            PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION))

        // The Locale is serialized through its string form, for example zh_CN.
        jsonObject.put("language", this.wxsdkInstance.context.resources.configuration.locale)

        Log.d(Constant.TAG_BASE, "getSystemInfo $param $jsonObject")

        callback.invoke(jsonObject.toString())
    }

    override fun log(param: String, callback: JSCallback, callbackFail: JSCallback) {

        Log.d(Constant.TAG_BASE, "log $param")
        runCatching {
            val jsonObject = JSONObject(param)
            // getString throws when level or message is absent, which lands in onFailure; other
            // level names log nothing, and the success callback is never invoked.
            val level = jsonObject.getString("level")
            val message = jsonObject.getString("message")

            if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(message)) {
                when (level) {
                    "Info" -> Log.i("weex_log", "$message")
                    "Warn" -> Log.w("weex_log", "$message")
                    "Debug" -> Log.d("weex_log", "$message")
                    "Error" -> Log.e("weex_log", "$message")
                }
            }
        }.onFailure {
            this.invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
        }

    }

    override fun getBatteryInfo(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // The callback fires later, from the listener, rather than before this method returns;
        // callbackFail is not used.
        BatteryUtils.registerBatteryStatusChangedListener(object : BatteryUtils.OnBatteryStatusChangedListener {
            override fun onBatteryStatusChanged(status: BatteryUtils.Status?) {
                // one-shot: stop listening after the first status update
                if (BatteryUtils.isRegistered(this)) {
                    BatteryUtils.unregisterBatteryStatusChangedListener(this)
                }
                val jsonObject = JSONObject()
                // A null status makes level null, and JSONObject.put with null drops the key,
                // leaving only isCharging as false.
                jsonObject.put("level", status?.level)
                jsonObject.put("isCharging", status?.status == BatteryManager.BATTERY_STATUS_CHARGING)

                callback.invoke(jsonObject.toString())

                Log.d(Constant.TAG_BASE, "getBatteryInfo $param $jsonObject $status")
            }

        })
    }

    override fun getScreenBrightness(param: String, callback: JSCallback, callbackFail: JSCallback) {
        val jsonObject = JSONObject()
        // Scales the 0-255 system level to 0.0-1.0, so 128 becomes about 0.502.
        jsonObject.put("value", BrightnessUtils.getBrightness() / 255.0)
        callback.invoke(jsonObject.toString())

        Log.d(Constant.TAG_BASE, "getScreenBrightness $param $jsonObject")
    }

    override fun setScreenBrightness(param: String, callback: JSCallback, callbackFail: JSCallback) {

        invokeSuccessAndFailure({
            val jsonObject = JSONObject(param)
            val value = jsonObject.getDouble("value")

            // Maps 0.0-1.0 back to 0-255; for example 0.5 gives 127.5, which rounds to 128.
            var brightness = (value * 255).roundToInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android 6.0, writing system settings needs user approval; this only opens
                // that screen, and the writes below still run.
                if (!Settings.System.canWrite(sdkInstance.context)) {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:" + sdkInstance.context.packageName)
                    sdkInstance.context.startActivity(intent)
                }
            }
            Log.d(Constant.TAG_BASE, "setScreenBrightness $param $brightness")

            // Automatic brightness is switched off first so the manual level is not replaced by
            // automatic adjustment.
            BrightnessUtils.setAutoBrightnessEnabled(false)
            BrightnessUtils.setBrightness(brightness)
        }, callback, callbackFail)
    }

    override fun setKeepScreenOn(param: String, callback: JSCallback, callbackFail: JSCallback) {

        Log.d(Constant.TAG_BASE, "setKeepScreenOn $param")
        invokeSuccessAndFailure({
            val jsonObject = JSONObject(param)
            val isEnable = jsonObject.getBoolean("keepScreenOn")

            val powerManager = sdkInstance.context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            if (keepScreenWakeLock == null) {
                // Non-reference-counted, so one release undoes any number of acquires.
                keepScreenWakeLock = powerManager?.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "weex:WakeLock")
                    ?.apply { setReferenceCounted(false) }
            }
            val wakeLock = keepScreenWakeLock

            if (isEnable) {
                // Each acquire keeps the screen bright for at most 1000*60*10 = 600000 ms, ten
                // minutes, after which the lock lapses by itself.
                wakeLock?.acquire(1000 * 60 * 10.toLong())
            } else {
                if (wakeLock?.isHeld!!) {
                    wakeLock.release()
                }
            }

        }, callback, callbackFail)
    }

}
