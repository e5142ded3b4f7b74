/*
 * Builds the path of systemConfig.json in the app's internal data directory once, and exposes that
 * path to Kotlin and Java callers.
 */
@file:JvmName("ConfigUtilsKt")

package com.branoro.business.mall.mallUtils

import com.blankj.utilcode.util.PathUtils
import java.io.File

private const val TAG = "ConfigUtils"
private val configFilePath = PathUtils.getInternalAppDataPath()+File.separator+"systemConfig.json"
fun getConfigFilePath():String{
    return configFilePath
}
