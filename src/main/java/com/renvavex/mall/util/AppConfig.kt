/*
 * Chooses the server environment the app talks to and lets it be switched by swapping launcher
 * components. On first access, the init block copies any non-empty dist and domain values from
 * DistUtils.getBaseConfig into all four EnvConfig objects, then selects one of them as envConfig;
 * the current selection path always yields PROConfig. switchEnv enables the launcher alias for the
 * target environment and disables WelcomeActivity and the current alias. It then clears all app
 * data. The environment names and alias suffixes are the constants at the bottom.
 */
package com.renvavex.mall.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.blankj.utilcode.util.Utils
import com.branoro.base.log.DOFLogUtil
import com.branoro.business.mall.mallUtils.DistUtils
import com.renvavex.mall.MallApplication
import com.renvavex.mall.welcome.WelcomeActivity
import java.util.Locale

object AppConfig {

    val envConfig: EnvConfig

    init {
        //动态配置渠道
        DistUtils.getBaseConfig()?.let {
            if(it.dist.length > 0) {
                EnvConfig.PROConfig.HTTP_SERVER_MALL_WEEX_DIST = it.dist
                EnvConfig.SITConfig.HTTP_SERVER_MALL_WEEX_DIST = it.dist
                EnvConfig.UATConfig.HTTP_SERVER_MALL_WEEX_DIST = it.dist
                EnvConfig.DEVConfig.HTTP_SERVER_MALL_WEEX_DIST = it.dist
            }

            if(it.masterDomain.length > 0) {
                EnvConfig.PROConfig.HTTP_SERVER_MALL_WEEX = "https://" + it.masterDomain
                EnvConfig.SITConfig.HTTP_SERVER_MALL_WEEX = "https://" + it.masterDomain
                EnvConfig.UATConfig.HTTP_SERVER_MALL_WEEX = "https://" + it.masterDomain
                EnvConfig.DEVConfig.HTTP_SERVER_MALL_WEEX = "https://" + it.masterDomain
            }

            if(it.slaveDomain.length > 0) {
                EnvConfig.PROConfig.HTTP_SERVER_MALL_SLAVE_WEEX = "https://" + it.slaveDomain
                EnvConfig.SITConfig.HTTP_SERVER_MALL_SLAVE_WEEX = "https://" + it.slaveDomain
                EnvConfig.UATConfig.HTTP_SERVER_MALL_SLAVE_WEEX = "https://" + it.slaveDomain
                EnvConfig.DEVConfig.HTTP_SERVER_MALL_SLAVE_WEEX = "https://" + it.slaveDomain
            }
        }
        envConfig = initEnvConfig()
    }

    private fun initEnvConfig(): EnvConfig {
        MallApplication.getGlobalApplication().applicationContext
        val isSupportEnvSwitch = false
        DOFLogUtil.d("AppConfig", "support env switch = $isSupportEnvSwitch")
        return getEnvByBuildConfig()
    }

    private fun getEnvByBuildConfig(): EnvConfig {
        // The name is the constant "PROD" lowercased to "prod", which equals ENV_NAME_PRO, so
        // PROConfig is selected.
        val envName = "PROD".toLowerCase(Locale.getDefault())
        return when (envName) {
            ENV_NAME_DEV -> {
                EnvConfig.DEVConfig
            }
            ENV_NAME_SIT -> {
                EnvConfig.SITConfig
            }
            ENV_NAME_UAT -> {
                EnvConfig.UATConfig
            }
            ENV_NAME_PRO -> {
                EnvConfig.PROConfig
            }
            else -> {
                // Any unrecognised name also falls back to production.
                EnvConfig.PROConfig
            }
        }
    }

    /**
     * Reports true when any activity entry of this package, disabled ones included, has
     * WelcomeActivity as its targetActivity, meaning it is an alias of that activity.
     */
    private fun isSupportEnvSwitch(context: Context): Boolean {
        val pm = context.packageManager
        // Disabled launcher aliases must be listed as well
        val flag = PackageManager.GET_ACTIVITIES or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PackageManager.MATCH_DISABLED_COMPONENTS
        } else {
            PackageManager.GET_DISABLED_COMPONENTS
        }
        val packageInfo = pm.getPackageInfo(context.packageName, flag)
        packageInfo?.activities?.let { activities ->
            for (i in activities.indices) {
                if (activities[i].targetActivity == WelcomeActivity::class.java.canonicalName) {
                    return true
                }
            }
        }
        return false
    }

    fun switchEnv(env: String) {
        val context = Utils.getApp()
        // Both names are lowercased with Locale.ROOT, so "UAT" and "uat" compare equal whatever
        // the device locale.
        val newEnv = env.toLowerCase(Locale.ROOT)
        val currentEnv = envConfig.HTTP_SERVER_ENV.toLowerCase(Locale.ROOT)
        // Nothing changes when the target is already current or is not one of the four known
        // names, because an unknown name maps to an empty component name.
        if (newEnv == currentEnv || getComponentName(context, newEnv).isEmpty()) {
            return
        }
        // The base launcher is disabled and the new alias enabled before the old alias is
        // disabled.
        ComponentHelper.enableComponent(context, WelcomeActivity::class.java.canonicalName ?: "", false)
        ComponentHelper.enableComponent(context, getComponentName(context, newEnv), true)
        ComponentHelper.enableComponent(context, getComponentName(context, currentEnv), false)
        // Wipes the app's own user data, so nothing stored under the previous environment survives
        // the switch.
        clearAppData(context)
    }

    private fun getComponentName(context: Context, env: String): String {
        // Maps a lowercased env name to packageName plus an alias suffix: "uat" in package p gives
        // "p.Launcher.UAT", and any other name gives "".
        return when (env) {
            ENV_NAME_DEV -> {
                context.packageName + COMPONENT_NAME_DEV
            }
            ENV_NAME_SIT -> {
                context.packageName + COMPONENT_NAME_SIT
            }
            ENV_NAME_UAT -> {
                context.packageName + COMPONENT_NAME_UAT
            }
            ENV_NAME_PRO -> {
                context.packageName + COMPONENT_NAME_PRO
            }
            else -> {
                ""
            }
        }
    }

    private fun clearAppData(context: Context) {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }
}

/**
 * Public environment names are compared against lowercased input; the private suffixes below name
 * launcher aliases relative to the package.
 */
const val ENV_NAME_DEV = "dev"
const val ENV_NAME_SIT = "sit"
const val ENV_NAME_UAT = "uat"
const val ENV_NAME_PRO = "prod"
private const val COMPONENT_NAME_DEV = ".Launcher.DEV"
private const val COMPONENT_NAME_SIT = ".Launcher.SIT"
private const val COMPONENT_NAME_UAT = ".Launcher.UAT"
private const val COMPONENT_NAME_PRO = ".Launcher.PRO"
