/*
 * Defaults come from Build when constructed, and the fields are mutable.
 * MobileSystemUtils.getSystem overwrites them when MIUI properties are found.
 */
package com.branoro.base.util.mobile

import android.os.Build

/**
 * 手机系统信息
 */
data class MobileSystemInfo(
    var os: String = "android",
    var versionName: String = Build.VERSION.RELEASE,
    var versionCode: String = Build.VERSION.SDK_INT.toString()
) {
    override fun toString(): String {
        return "MobileSystemInfo {os='$os', versionName='$versionName', versionCode='$versionCode'}"
    }
}
