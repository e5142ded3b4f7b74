/*
 * A singleton facade that logs each tracking call and then delegates it to one DataRangerTracker
 * instance. It also holds the parameter key names, the legacy numeric module ids and the event
 * names, plus a chained Builder that gathers parameters into a JSONObject and sends one event.
 * Builder.track goes to the delegate directly rather than through the facade's track methods, so
 * it writes only its own debug line. Like the facade's own methods, it should run after init,
 * since the delegate forwards straight to AppLog.
 */
package com.branoro.service.datatracker.mall

import android.content.Context
import android.os.Bundle
import com.branoro.base.log.DOFLogUtil
import com.branoro.service.datatracker.IDataTracker
import org.json.JSONObject

/**
 * 基于火山方案进行埋点
 */
object DataTracker : IDataTracker {
    /**
     * Shared by the facade methods and the Builder for their log lines.
     */
    private const val TAG = "MallDataTracker"
    /**
     * Created once, when the DataTracker object is first used; because it is a private val, the
     * backend stays the same for the life of the process.
     */
    private val mRealDataTracker: IDataTracker = DataRangerTracker()

    /**
     * Keys written into an event's JSON parameters; each Builder setter stores under one of them,
     * for example pageName("home") puts "page_name": "home".
     */
    object Param {
        /**
         * 模块
         */
        const val MODULE = "module"

        /**
         * 页面所在路径
         */
        const val PAGE_NAME = "page_name"

        /**
         * 大分类
         */
        const val CATE = "cate"

        /**
         * 内容板块
         */
        const val COLUMN = "column"

        /**
         * 操作对象
         */
        const val OBJECT = "object"

        /**
         * 资源类型
         */
        const val TYPE = "type"

        /**
         * 资源id
         */
        const val CONTENT_ID = "content_id"

        /**
         * 资源状态
         */
        const val STATUS = "status"

        /**
         * 专题id
         */
        const val THEME_ID = "theme_id"

        /**
         * 标签id
         */
        const val TAB_ID = "tab_id"

        /**
         * 请求返回信息
         */
        const val CODE = "code"

        /**
         * 请求返回信息
         */
        const val MSG = "msg"

        /**
         * sn8
         */
        const val SN8 = "sn8"

        /**
         * iotDeviceId
         */
        const val IOT_DEVICE_ID = "iot_device_id"
    }

    /**
     * Ids for the deprecated module(Int) overload. That overload stores a JSON number under
     * "module", while module(String) stores text under the same key.
     */
    @Deprecated("大数据方案修改，美居6.9已改为传中文名，不再采用之前的映射表")
    object Module {
        /**
         * 默认模块标识ID
         */
        const val APP = 1

        /**
         * 商城模块标识ID
         */
        const val MALL = 2

        /**
         * 食谱（点餐）模块标识ID
         */
        const val COOKBOOK = 3

        /**
         * 场景模块标识ID
         */
        const val SCENE = 4

        /**
         * 礼物模块标识ID
         */
        const val GIFT = 5

        /**
         * 插件模块标识ID
         */
        const val PLUGIN = 6

        /**
         * 社交模块标识ID
         */
        const val SOCIAL = 7

        /**
         * 个人中心模块标识ID
         */
        const val USER_CENTER = 8

        /**
         * 服务中心功能模块
         */
        const val SERVICE_CENTER = 9

        /**
         * 帮助中心功能模块
         */
        const val HELP_CENTER = 10

        /**
         * 环境模块标识ID
         */
        const val ENVIRONMENT = 11

        /**
         * 家庭模块标识ID
         */
        const val FAMILY = 12

        /**
         * 配置模块标识ID
         */
        const val CONFIG = 13

        /**
         * NFC 模块标识ID
         */
        const val NFC = 14

        /**
         * 消息模块ID
         */
        const val MESSAGE = 15

        /**
         * 语音模块ID
         */
        const val VOICE = 16

        /**
         * 登录模块ID
         */
        const val LOGIN = 17

        /**
         * 设置模块ID
         */
        const val SETTINGS = 18

        /**
         * 卡片中心模块ID
         */
        const val CARD_CENTER = 19

        /**
         * VIP模块ID
         */
        const val VIP = 20

        /**
         * 首页模块ID
         */
        const val HOME = 21
    }

    /**
     * 预定义的 Event 清单， 用 Builder.event( String eventName ) 设置事件
     */
    object Event {
        /**
         * 资源曝光
         */
        const val RESOURCE_EXPOSURE = "resource_exposure"

        /**
         * 资源点击
         */
        const val RESOURCE_CLICK = "resource_click"

        /**
         * app-崩溃事件
         */
        const val APP_CRASH = "app_crash"

        /**
         * app-点击事件
         */
        @Deprecated("大数据方案修改，美居6.9重新定义通用字段")
        const val APP_CLICK = "app_click"

        /**
         * app-点击事件返回
         */
        @Deprecated("大数据方案修改，美居6.9重新定义通用字段")
        const val APP_CLICK_SERVER_RETURNS = "app_click_server_returns"

        /**
         * app-弹框
         */
        const val APP_ALERT = "app_alert"

        /**
         * popup-点击事件
         */
        const val POPUP_CLICK = "popup_click"

        /**
         * 按钮点击
         */
        const val BUTTON_CLICK = "button_click"

        /**
         * 按钮请求事件
         */
        const val BUTTON_CLICK_SERVER = "button_click_server"

        /**
         * 页面访问
         */
        const val PAGE_VIEW = "page_view"

        /**
         * Tab 切换
         */
        const val TAB_SWITCH = "tab_switch"

        /**
         * 分享结果
         */
        const val SHARE_RESULT = "share_result"
    }

    /**
     * Logs at error level, as do the other facade methods except initCommonParams.
     */
    override fun init(context: Context) {
        DOFLogUtil.e(TAG, "init...")
        mRealDataTracker.init(context)
    }

    override fun track(event: String) {
        DOFLogUtil.e(TAG, "event = $event")
        mRealDataTracker.track(event)
    }

    override fun track(event: String, params: JSONObject) {
        DOFLogUtil.e(TAG, "event = $event, params = $params")
        mRealDataTracker.track(event, params)
    }

    override fun track(event: String, params: Bundle) {
        DOFLogUtil.e(TAG, "event = $event, params = $params")
        mRealDataTracker.track(event, params)
    }

    override fun setLoginUID(id: String?) {
        DOFLogUtil.e(TAG, "Login uid: $id")
        mRealDataTracker.setLoginUID(id)
    }

    /**
     * Unlike the other overrides, this one writes no log line before delegating.
     */
    override fun initCommonParams(commonParams: HashMap<String, Any>) {
        mRealDataTracker.initCommonParams(commonParams)
    }

    /**
     * JvmStatic lets Java callers write DataTracker.builder() instead of going through INSTANCE.
     */
    @JvmStatic
    fun builder(): Builder {
        // Each call returns a fresh Builder with its own empty parameter object, so separate
        // builders share no state.
        return Builder()
    }

    /**
     * Holds one event name and its parameters. track does not clear either field, so calling track
     * again on the same Builder sends the same event again.
     */
    class Builder {
        /**
         * Starts empty, so track() sends nothing until event() has set a non-empty name.
         */
        private var event: String = ""
        private val paramsObj = JSONObject()

        fun track() {
            // This line is written before the empty check, so a Builder with no event still logs
            // but sends nothing.
            DOFLogUtil.d(TAG, "event = $event, params = $paramsObj")
            if (event.isEmpty()) {
                return
            }
            // With no parameters the single-argument track is used, so no empty params object is
            // passed on; for example, builder().event("page_view").track() ends in
            // track("page_view").
            if (paramsObj.length() > 0) {
                mRealDataTracker.track(event, paramsObj)
            } else {
                mRealDataTracker.track(event)
            }
        }

        fun event(event: String): Builder {
            this.event = event
            return this
        }

        /**
         * JSONObject.put throws for a non-finite number such as NaN. The failure is only logged,
         * and the builder is returned so the chain goes on without that key. Putting the same name
         * twice keeps only the later value.
         */
        fun addParameter(name: String, param: Any): Builder {
            try {
                paramsObj.put(name, param)
            } catch (e: Exception) {
                DOFLogUtil.e(TAG, "add param failed: $name/$param")
            }
            return this
        }

        @Deprecated("大数据方案修改，美居6.9已改为传中文名，不再采用之前的映射表")
        fun module(module: Int): Builder {
            addParameter(Param.MODULE, module)
            return this
        }

        /**
         * Writes the same key as the Int overload, so whichever module call runs last decides the
         * value.
         */
        fun module(module: String): Builder {
            addParameter(Param.MODULE, module)
            return this
        }

        fun pageName(pageName: String): Builder {
            addParameter(Param.PAGE_NAME, pageName)
            return this
        }

        fun cate(cate: String): Builder {
            addParameter(Param.CATE, cate)
            return this
        }

        fun column(column: String): Builder {
            addParameter(Param.COLUMN, column)
            return this
        }

        /**
         * The backticks are needed because object is a Kotlin keyword; the value is stored under
         * "object".
         */
        fun `object`(_object: String): Builder {
            addParameter(Param.OBJECT, _object)
            return this
        }

        fun type(type: String): Builder {
            addParameter(Param.TYPE, type)
            return this
        }

        fun contentId(contentId: String): Builder {
            addParameter(Param.CONTENT_ID, contentId)
            return this
        }

        fun status(status: String): Builder {
            addParameter(Param.STATUS, status)
            return this
        }

        fun themeId(themeId: String): Builder {
            addParameter(Param.THEME_ID, themeId)
            return this
        }

        fun tabId(tabId: String): Builder {
            addParameter(Param.TAB_ID, tabId)
            return this
        }

        fun code(code: String): Builder {
            addParameter(Param.CODE, code)
            return this
        }

        fun msg(msg: String): Builder {
            addParameter(Param.MSG, msg)
            return this
        }

        fun sn8(sn8: String): Builder {
            addParameter(Param.SN8, sn8)
            return this
        }

        fun iotDeviceId(iotDeviceId: String): Builder {
            addParameter(Param.IOT_DEVICE_ID, iotDeviceId)
            return this
        }
    }
}
