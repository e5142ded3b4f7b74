/*
 * Configures and starts the AppLog analytics SDK from the global app config, then forwards events,
 * user id and header parameters to it unchanged. init must run before the other calls, and it
 * needs an Application context because the context is cast for the Picker.
 */
package com.branoro.service.datatracker

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.SPUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.applog.picker.Picker
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.base.log.DOFLogUtil
import com.taldaren.base.service.IGlobalConfig
import org.json.JSONObject
import java.util.Locale

class DataRangerTracker : IDataTracker {
    override fun init(context: Context) {
        val mIGlobalConfig = ServiceLoaderHelper.getService(IGlobalConfig::class.java)
        val httpEnv = mIGlobalConfig.getHttpServer("HTTP_SERVER_ENV")
        // Compared case-insensitively, so "PROD" or "Prod" also selects the production key.
        val isPro = "prod" == httpEnv.lowercase(Locale.getDefault())
        //开发环境：appkey=10000045
        //正式环境：appkey=10000056
        val appKey = if (mIGlobalConfig == null || isPro) "10000056" else "10000045"
        val channelName = mIGlobalConfig.channel
        DOFLogUtil.d("DataRanger", "appId = $appKey, channel = $channelName")

        val config = InitConfig(appKey, channelName)
        config.uriConfig = UriConfig.createByDomain("https://iotsdk.example", null)

        if (mIGlobalConfig.isEnableLog) {
            config.logger = ILogger { message, throwable -> DOFLogUtil.d("DataRanger", message) }
        }
        // A context that is not the Application, such as an Activity, makes this cast throw
        // ClassCastException.
        config.picker = Picker(context as Application, config)
        config.isAbEnable = true
        // Read from SharedPreferences, so it is true when the key has never been stored.
        config.isImeiEnable = SPUtils.getInstance().getBoolean("IS_ALLOW_READ_DEVICE_INFO", true)
        config.isAutoStart = true

        AppLog.init(context, config)
    }

    override fun track(event: String) {
        AppLog.onEventV3(event)
    }

    override fun track(event: String, params: JSONObject) {
        AppLog.onEventV3(event, params)
    }

    override fun track(event: String, params: Bundle) {
        AppLog.onEventV3(event, params)
    }

    override fun setLoginUID(id: String?) {
        AppLog.setUserUniqueID(id)
    }


    override fun initCommonParams(commonParams: HashMap<String, Any>) {
        // Hands the whole map to AppLog as custom header info.
        AppLog.setHeaderInfo(commonParams)
    }
}
