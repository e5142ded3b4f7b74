/*
 * Reads the JSON config file and returns its base server settings.
 */
package com.branoro.business.mall.mallUtils

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.branoro.base.log.DOFLogUtil

object DistUtils {

    /**
     * 获取服务器环境信息
     */
    fun getBaseConfig():BaseConfig?{
        // Returns null when the file is empty or unreadable, when no baseConfig is parsed, or when
        // reading or parsing throws; a throw is logged.
        try{
            val configString = FileIOUtils.readFile2String(getConfigFilePath())
            if(!configString.isNullOrEmpty()){
                val appConfig = GsonUtils.fromJson(configString, AppConfig::class.java)
                return appConfig.baseConfig
            }
        }catch (e:Exception){
            DOFLogUtil.e("getBaseConfig error:${e.localizedMessage}")
        }
        return null
    }
}
