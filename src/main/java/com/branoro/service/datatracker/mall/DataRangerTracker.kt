/*
 * Routes the app's tracking interface onto the AppLog SDK. init reads the global config service,
 * picks the app id from the server environment, and builds an InitConfig with the channel,
 * reporting domain, optional logger and picker before starting AppLog. The track, user-id and
 * common-parameter methods forward straight to AppLog with no checks of their own, so they rely on
 * init having configured it first.
 */
package com.branoro.service.datatracker.mall

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.applog.picker.Picker
import com.branoro.base.common.service.IGlobalConfig
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.base.log.DOFLogUtil
import com.branoro.service.datatracker.IDataTracker
import org.json.JSONObject
import java.util.Locale

internal class DataRangerTracker : IDataTracker {

    /**
     * The context must be an Application, because it is cast to one when the Picker is built; any
     * other Context throws ClassCastException there.
     */
    override fun init(context: Context) {

        // 获取 Config
        val config = ServiceLoaderHelper.getService(
            IGlobalConfig::class.java
        )

        // 获取环境
        val httpServer: String = config.getHttpServer("HTTP_SERVER_ENV")

        val appId: String
        // The comparison ignores case, so "prod" or "PROD" both select the release id; any other
        // environment value selects the test id.
        if (httpServer.lowercase(Locale.getDefault()) == "prod") {
            appId = APP_ID_RELEASE
        } else {
            appId = APP_ID_TEST
        }

        val channel: String = config.channel

        DOFLogUtil.d("DataRanger","appId = $appId, channel = $channel")

        val initConfig = InitConfig(appId, channel)

        // 初始化域名
        val uriConfig = UriConfig.createByDomain("https://tracker.example", null)
        initConfig.uriConfig = uriConfig

        // 初始化日志
        if (config.isEnableLog) {
            // The logger's second, throwable argument is dropped, so only the message text reaches
            // DOFLogUtil.
            initConfig.logger = ILogger { s, _ ->
                DOFLogUtil.d("DataRanger", s)
            }
        }

        // 初始化 Picker
        initConfig.picker = Picker(context as Application, initConfig)
        initConfig.isAbEnable = true
        initConfig.isAutoStart = true

        // 初始化
        AppLog.init(context, initConfig)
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
        // The nullable id is handed to AppLog as is, with no check here.
        AppLog.setUserUniqueID(id)
    }

    override fun initCommonParams(commonParams: HashMap<String, Any>) {
        AppLog.setHeaderInfo(commonParams)
    }

    companion object {
        private const val APP_ID_RELEASE = "YOUR_RELEASE_APP_ID"
        private const val APP_ID_TEST = "YOUR_TEST_APP_ID"
    }
}
