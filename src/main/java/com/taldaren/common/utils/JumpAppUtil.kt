/*
 * Asks the user before leaving this app for another one. start resolves the default activity for
 * an intent, and confirm checks a known package. Both skip the dialog for this app's own package,
 * for devices whose manufacturer is in whiteList, or for packages already allowed once, which
 * jumpRecord remembers across launches. Otherwise showDialog asks, and only Allow runs the action
 * and stores the record.
 */
package com.taldaren.common.utils

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.branoro.base.ui.dialog.MideaDialog

object JumpAppUtil {
    @JvmStatic
    fun start(intent: Intent) {
        val defaultAppInfo = getDefaultAppInfo(intent)
        // If no activity resolves the intent, nothing is started.
        defaultAppInfo?.let {
            if (!jumpRecord.getBoolean(it.packageName) && !whiteList.contains(DeviceUtils.getManufacturer())
                && it.packageName != AppUtils.getAppPackageName()
            ) {
                val targetAppName = AppUtils.getAppName(it.packageName)
                val hostAppName = AppUtils.getAppName()
                showDialog("\u0022$hostAppName\u0022想要打开\u0022${targetAppName}\u0022，是否允许？") {
                    ActivityUtils.startActivity(intent)
                    // The record is written after the launch, so a later call for this package
                    // starts without asking.
                    jumpRecord.put(defaultAppInfo.packageName, true)
                }
            } else {
                ActivityUtils.startActivity(intent)
            }
        }
    }

    private fun getDefaultAppInfo(intent: Intent): ActivityInfo? {
        val info: ResolveInfo? = Utils.getApp().packageManager.resolveActivity(
            intent, PackageManager.MATCH_DEFAULT_ONLY
        )
        return info?.activityInfo
    }

    @JvmStatic
    fun confirm(appPkg: AppPkg, onConfirm: () -> Unit) {
        if (!jumpRecord.getBoolean(appPkg.nameStr) && !whiteList.contains(DeviceUtils.getManufacturer())
            && appPkg.nameStr != AppUtils.getAppPackageName() && AppUtils.isAppInstalled(appPkg.nameStr)
        ) {
            val targetAppName = AppUtils.getAppName(appPkg.nameStr)
            val hostAppName = AppUtils.getAppName()
            showDialog("\u0022$hostAppName\u0022想要打开\u0022${targetAppName}\u0022，是否允许？") {
                onConfirm()
                jumpRecord.put(appPkg.nameStr, true)
            }
        } else {
            onConfirm()
        }
    }

    private fun showDialog(text: String, onConfirm: () -> Unit) {
        // The dialog is built on the current top activity; Cancel only dismisses it, so the same
        // question comes back on the next call.
        val dialog = MideaDialog.Builder(ActivityUtils.getTopActivity())
            .setTitle("启动应用")
            .setMessage(text)
            .setButtonRight("允许") { dialog, _ ->
                onConfirm()
                dialog.dismiss()
            }
            .setButtonLeft("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
