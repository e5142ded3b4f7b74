/*
 * Reads and sets the enabled state of this app's components by class name through PackageManager.
 * Any exception is logged and swallowed, so the check then reports false and the change is
 * skipped.
 */
package com.renvavex.mall.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.branoro.base.log.DOFLogUtil

object ComponentHelper {

    fun checkComponentEnable(context: Context, name: String): Boolean {
        return try {
            val pm = context.packageManager
            // Only an explicitly enabled state counts, so a component left in its default state
            // reports false.
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED == pm.getComponentEnabledSetting(ComponentName(context, name))
        } catch (e: Exception) {
            DOFLogUtil.d("ComponentHelper", "check failed: ${e.message}")
            false
        }
    }

    fun enableComponent(context: Context, name: String, enable: Boolean) {
        try {
            val pm = context.packageManager
            // DONT_KILL_APP keeps the running process alive when the state changes.
            pm.setComponentEnabledSetting(ComponentName(context, name), if (enable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        } catch (e: Exception) {
            DOFLogUtil.d("ComponentHelper", "enable failed: ${e.message}")
        }
    }
}
