/*
 * Detects MIUI by reading Android system properties through reflection on SystemProperties and
 * caches the result in a lazily built MobileSystemInfo. The cached info drives the MIUI 12.5 check
 * and the choice of permission settings page. getSystem fills the info through getMobileVersion on
 * first access of mobileSystemInfo. When no MIUI property is set, the info keeps Android's release
 * name and SDK level.
 */
package com.branoro.base.util.mobile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.lang.reflect.InvocationTargetException
import kotlin.jvm.JvmStatic

/**
 * 手机系统相关的工具类
 */
object MobileSystemUtils {

    /**
     * 手机版本
     */
    @JvmStatic
    val mobileSystemInfo: MobileSystemInfo by lazy {
        // Built once on first access; every later reader shares this instance and its mutable
        // fields.
        val info = MobileSystemInfo()
        getSystem(info)
    }

    /**
     * 是否为miui12.5及以上版本
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun isMiuiSystem125(): Boolean {
        // On MIUI this is ro.miui.ui.version.name, and characters 1 and 2 give the major version.
        // Examples: "V13" returns true early; "V125" gives 12, then "125" >= 125 gives true; "V12"
        // gives 12 < 125 and returns false. Strings shorter than 3 characters return false.
        val versionName: String = mobileSystemInfo.versionName
        val versionNameLength = versionName.length
        if (versionNameLength == 0) {
            return false
        }
        if (versionNameLength < 3) {
            return false
        }
        val subVersion = versionName.substring(1, 3)
        val miuiVersionCode = subVersion.toIntOrNull() ?: 0
        if (miuiVersionCode > 12) {
            return true
        }

        if (miuiVersionCode < 12) {
            return false
        }

        // miuiVersionCode == 12
        val startIndex = 1
        // A non-numeric tail falls back to 12, which is below 125 and yields false.
        val miuiVersionName = versionName.substring(startIndex).toIntOrNull() ?: 12
        return miuiVersionName >= 125
    }

    /**
     * MIUI12 判断，当前固定返回 false
     */
    @JvmStatic
    fun isMiuiSystem12(): Boolean {
        return false
    }

    /**
     * 权限设置页面
     */
    @JvmStatic
    fun settingPermissionActivity(context: Context?) {
        // A null context does nothing. Either intent is started after casting the context to
        // Activity, so callers pass an Activity.
        context?.let {
            if (TextUtils.equals(mobileSystemInfo.os, SYS_MIUI)) {
                // MIUI 有权限编辑界面时优先打开
                val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.putExtra("extra_pkgname", context.packageName)
                // MATCH_DEFAULT_ONLY checks that some activity accepts the MIUI editor intent
                // before starting it; if none does, control falls through to the standard page.
                val infos =
                    context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (infos.size > 0) {
                    (context as Activity).startActivity(intent)
                    return
                }
            }
            // Opens the system app details page for this package through a package: URI.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            (context as Activity).startActivity(intent)
        }
    }

    @SuppressLint("WrongConstant")
    @JvmStatic
    fun getMobileVersion(propName: String, defaultValue: String): String? {
        try {
            // Invokes the static SystemProperties.get(String); the receiver given to invoke is
            // ignored for a static method. defaultValue is returned only when one of the four
            // caught reflection exceptions occurs.
            val cl = Class.forName("android.os.SystemProperties")
            val value = cl.getMethod("get", String::class.java).invoke(cl, propName)
            return value as String
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * 获取当前手机系统
     */
    @SuppressLint("StaticFieldLeak")
    private fun getSystem(info: MobileSystemInfo): MobileSystemInfo {
        // Any one of the three MIUI properties being non-empty marks the ROM as MIUI.
        if ((!TextUtils.isEmpty(getMobileVersion(KEY_MIUI_VERSION_CODE, "")) ||
                    !TextUtils.isEmpty(getMobileVersion(KEY_MIUI_VERSION_NAME, "")) ||
                    !TextUtils.isEmpty(getMobileVersion(KEY_MIUI_INTERNAL_STORAGE, "")))
        ) {
            info.os = SYS_MIUI
            // The fallbacks "0" and "V0" apply only if reflection throws. "V0" is shorter than 3
            // characters, so isMiuiSystem125 returns false for it.
            info.versionCode = getMobileVersion(KEY_MIUI_VERSION_CODE, "0")!!
            info.versionName = getMobileVersion(KEY_MIUI_VERSION_NAME, "V0")!!
        }

        return info
    }

    @SuppressLint("WrongConstant")
    private fun getMeizuFlymeOSFlag(): String {
        return getMobileVersion("ro.build.display.id", "")!!
    }

    private fun getMobileType(): String {
        return Build.BRAND
    }

    /**
     * These labels are values for MobileSystemInfo.os, and only SYS_MIUI is assigned in this
     * object.
     */
    const val SYS_EMUI = "sys_emui"
    const val SYS_MIUI = "sys_miui"
    const val SYS_FLYME = "sys_flyme"
    private const val KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level"
    private const val KEY_EMUI_VERSION = "ro.build.version.emui"
    private const val KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion"

    /**
     * Xiaomi
     */
    private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
}
