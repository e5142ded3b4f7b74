/*
 * Reads, enables and configures the Wi-Fi hotspot through hidden WifiManager methods looked up by
 * reflection, and finds a settings screen the user can open to do it by hand. enableWifiAp checks
 * the OS version first. setWifiApEnable then turns client Wi-Fi off, gets a configuration from
 * getWifiApConfiguration and reports the outcome through WifiApEnableCallback on the calling
 * thread. State queries go through getWifiApState, while HotspotReceiver turns state-change
 * broadcasts into a boolean for a listener. Nothing is kept between calls; each call fetches the
 * WifiManager from the application context.
 */
package com.branoro.iot.sdk.config.ap

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import com.branoro.iot.sdk.SdkLogger

/**
 * 通过反射调用系统接口，开启和查询 WiFi AP
 */
object WifiApSDKUtils {

    const val TAG = "WifiAp"

    const val WIFI_AP_STATE_DISABLING = 10

    const val WIFI_AP_STATE_DISABLED = 11

    const val WIFI_AP_STATE_ENABLED = 13

    /**
     * The action and extra below are what HotspotReceiver uses to filter the broadcast and read
     * the new state.
     */
    const val WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED"

    const val EXTRA_WIFI_AP_STATE = "wifi_state"

    /**
     * Returns false whenever the reflective query fails, since getWifiApState then reports the
     * disabled state.
     */
    fun isWifiApEnable(context: Context) : Boolean = WIFI_AP_STATE_ENABLED == getWifiApState(context)

    /**
     * Get wifi ap state by reflect
     */
    private fun getWifiApState(context: Context) : Int {
        val wifiManager = getWifiManager(context)
        // Starts as disabled, so any reflection failure, such as a missing method or a non-Int
        // result, reads as not enabled.
        var state = WIFI_AP_STATE_DISABLED
        try {
            val m = wifiManager.javaClass.getMethod("getWifiApState")
            state = m.invoke(wifiManager) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return state
    }

    private fun getWifiManager(context: Context) : WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Set wifi ap enable by reflect
     */
    private fun setWifiApEnable(context: Context, callback: WifiApEnableCallback?) {
        SdkLogger.log(TAG, "start setWifiApEnable")
        val wifiManager = getWifiManager(context)

        // disable wifi
        if (wifiManager.isWifiEnabled) {
            // Client Wi-Fi is turned off before the hotspot is requested, and nothing here turns
            // it back on if enabling fails.
            wifiManager.isWifiEnabled = false
        }

        // Get wifi ap configuration
        val wifiConfiguration = getWifiApConfiguration(context)
        if (null == wifiConfiguration)
        {
            callback?.onFailure("Can't get wifi ap configuration.")
            return
        }

        try {
            val method = wifiManager.javaClass.getMethod("setWifiApEnabled", WifiConfiguration::class.java,
                java.lang.Boolean.TYPE)
            // Reflection returns a boxed Boolean, and the callback gets onSuccess only when it is
            // true.
            val result = method.invoke(wifiManager, wifiConfiguration, true) as Boolean
            result.apply {
                if (callback != null) {
                    if (this) {
                        callback.onSuccess()
                    } else {
                        callback.onFailure("setWifiApEnabled failed.")
                    }
                }
            }
        } catch (e: Exception) {
            // Failures from the method lookup, the invocation or the cast all reach onFailure with
            // the exception message.
            callback?.onFailure("setWifiApEnabled failed ${e.message}.")
            e.printStackTrace()
        }

    }

    fun enableWifiAp(context: Context, callback: WifiApEnableCallback?) {
        // The hotspot is only started below API 25 (N_MR1). At 25 and above the callback gets a
        // failure and Wi-Fi is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            setWifiApEnable(context, callback)
        } else {
            callback?.onFailure("OS version larger than Android N.")
        }
    }

    fun getWifiApConfiguration(context: Context) : WifiConfiguration? {
        // Above API 25 this returns null at once. At exactly 25 the system configuration is still
        // read, but the later check builds no default, so a missing configuration stays null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return null
        }

        val wifiManager = getWifiManager(context)

        // Get configuration from system
        var wifiConfiguration: WifiConfiguration? = null
        try {
            val method = wifiManager.javaClass.getMethod("getWifiApConfiguration")
            wifiConfiguration = method.invoke(wifiManager) as WifiConfiguration?
            if (wifiConfiguration != null) {
                SdkLogger.log(TAG, "Ap configuration exist:$wifiConfiguration")
                SdkLogger.log(TAG, "SSID: ${wifiConfiguration.SSID}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Wifi ap configuration not exist, create a configuration and set default SSID and password.
        if (null == wifiConfiguration && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            SdkLogger.log(TAG, "Ap configuration not exist.")
            wifiConfiguration = WifiConfiguration()
            wifiConfiguration.SSID = "midea-wifi"
            wifiConfiguration.preSharedKey = "12345678"
            var index = 4 // default is WPA2_PSK index
            // Looks up WPA2_PSK by name so the bit matches this platform's KeyMgmt table, keeping
            // 4 only when the name is absent.
            for (i in WifiConfiguration.KeyMgmt.strings.indices) { // Get index of "WPA2_PSK"
                if ("WPA2_PSK" == WifiConfiguration.KeyMgmt.strings[i]) {
                    index = i
                    break
                }
            }
            wifiConfiguration.allowedKeyManagement.set(index)

            return wifiConfiguration
        } else {
            return wifiConfiguration
        }
    }

    fun getTetheringSettingIntent(context: Context) : Intent? {
        // First get intent by standard Android api.
        var intent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            component = ComponentName("com.android.settings", "com.android.settings.Settings\$TetherSettingsActivity")
        }

        // Check if system has this activity
        var resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

        // Skip this intent on devices whose brand contains "360"
        if (null != resolveInfo && !Build.BRAND.contains("360")) {
            return intent
        }

        // Second get intent by OPPO Android api.
        intent = Intent("android.settings.OPPO_WIFI_AP_SETTINGS")
        resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (null != resolveInfo) {
            return intent
        }

        // Otherwise fall back to the system settings.
        intent = Intent(Settings.ACTION_SETTINGS)
        resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (null != resolveInfo) {
            return intent
        }

        return null
    }

    /**
     * The caller registers it for WIFI_AP_STATE_CHANGED_ACTION. Both disabling and disabled report
     * false to the listener.
     */
    class HotspotReceiver(@JvmField val listener: StateListener) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // check WIFI AP state
            val action = intent.action
            if (WIFI_AP_STATE_CHANGED_ACTION == action) {
                // A missing extra reads as 0, which matches none of the checked states, so no
                // callback fires. Any state other than 10, 11 or 13 is ignored the same way.
                val state = intent.getIntExtra(EXTRA_WIFI_AP_STATE, 0)
                if (WIFI_AP_STATE_ENABLED == state) {
                    this.listener.onStateEnabled(true)
                } else if (WIFI_AP_STATE_DISABLED == state || WIFI_AP_STATE_DISABLING == state) {
                    this.listener.onStateEnabled(false)
                }
            }
        }

        interface StateListener {
            fun onStateEnabled(enabled: Boolean)
        }
    }

    /**
     * Invoked synchronously on the thread that called enableWifiAp, with a message naming the step
     * that failed.
     */
    interface WifiApEnableCallback {
        fun onSuccess()
        fun onFailure(msg: String)
    }
}
