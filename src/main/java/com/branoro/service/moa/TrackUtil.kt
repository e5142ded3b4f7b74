/*
 * Builds analytics events field by field and hands each finished event to MopCountly for
 * recording. builder() creates a Builder whose CommonEvent is stamped with one session id,
 * generated once when TrackUtil is first initialized and shared by every builder in the process.
 * Each setter writes one event field and returns the same Builder so calls can chain, and track()
 * is meant to come last. track() passes the event together with a delay flag, which is true by
 * default and cleared by immediate(). Nothing resets a Builder, so calling track() twice passes
 * the same event object again.
 */
package com.branoro.service.moa

import com.branoro.base.log.DOFLogUtil
import com.branoro.service.moa.eventbean.CommonEvent
import java.util.UUID

object TrackUtil {
    /**
     * Generated once when the object is initialized, so all events tracked during one process
     * lifetime carry the same session id.
     */
    private val sessionId: String = UUID.randomUUID().toString()

    class Builder {
        private val event: CommonEvent
        // Passed as the second argument to newAppAction; stays true unless immediate() or
        // immediate(true) clears it.
        private var delay = true

        init {
            // The session id is fixed at construction; deviceSessionId() sets a separate field and
            // does not replace it.
            event = CommonEvent(sessionId = sessionId)
        }

        // Call after all setters; the current delay value is read here, so immediate() must come
        // before track() to have any effect.
        fun track() {
            MopCountly.sharedInstance().newAppAction(event, delay)
        }

        //行为类型
        fun actionType(actionType: String): Builder {
            event.actionType = actionType
            return this
        }

        //动作
        fun subAction(subAction: String): Builder {
            event.subAction = subAction
            return this
        }

        //页面
        fun pageName(pageName: String): Builder {
            event.pageName = pageName
            return this
        }

        //事件发生的依托
        fun `object`(_object: String): Builder {
            event.`object` = _object
            return this
        }

        //行为结果
        fun actionResult(actionResult: String): Builder {
            event.actionResult = actionResult
            return this
        }

        //IOT设备Id
        fun iotDeviceId(iotDeviceId: String): Builder {
            event.iotDeviceId = iotDeviceId
            return this
        }

        //特殊自定义属性
        fun extra1(extra1: String): Builder {
            event.extra1 = extra1
            return this
        }

        //特殊自定义属性 Extra2，使用方法同Extra1
        fun extra2(extra2: String): Builder {
            event.extra2 = extra2
            return this
        }

        fun deviceSessionId(deviceSessionId: String): Builder {
            event.deviceSessionId = deviceSessionId
            return this
        }

        //链接类型名称
        fun buttonLinkName(buttonLinkName: String): Builder {
            event.buttonLinkName = buttonLinkName
            return this
        }

        //保存进入上一页面的上一个页面名字信息
        fun prevPageName(prevPageName: String): Builder {
            event.prevPageName = prevPageName
            return this
        }

        //页面ID
        fun pageId(pageId: String): Builder {
            event.pageId = pageId
            return this
        }

        //页面session类型
        fun sessionType(sessionType: String): Builder {
            event.sessionType = sessionType
            return this
        }

        fun column(column: String): Builder {
            event.column = column
            return this
        }

        fun buriedVersion(buriedVersion: String): Builder {
            event.buriedVersion = buriedVersion
            return this
        }

        fun key(key: String): Builder {
            event.key = key
            return this
        }

        fun value(value: String): Builder {
            event.value = value
            return this
        }

        fun errorType(errorType: String): Builder {
            event.errorType = errorType
            return this
        }

        //错误信息
        fun errorMsg(errorMsg: String): Builder {
            event.errorMsg = errorMsg
            return this
        }

        //错误栈信息
        fun errorStackTrace(errorStackTrace: String): Builder {
            event.errorStackTrace = errorStackTrace
            return this
        }

        //接口标识
        fun identifier(identifier: String): Builder {
            event.identifier = identifier
            return this
        }

        //插件/控件名称
        fun widgetName(widgetName: String): Builder {
            event.widgetName = widgetName
            return this
        }

        //插件/控件版本
        fun widgetVersion(widgetVersion: String): Builder {
            event.widgetVersion = widgetVersion
            return this
        }

        //加载时长
        fun loadDuration(loadDuration: Int): Builder {
            // Stores the number as a decimal string, for example 1500 becomes "1500".
            try {
                event.loadDuration = loadDuration.toString()
            } catch (e: Exception) {
                DOFLogUtil.d(e.message)
            }
            return this
        }

        //使用时长
        fun useDuration(useDuration: Int): Builder {
            try {
                event.useDuration = useDuration.toString()
            } catch (e: Exception) {
                DOFLogUtil.d(e.message)
            }
            return this
        }

        // Makes track() pass delay = false.
        fun immediate(): Builder {
            delay = false
            return this
        }

        // Inverts the argument: true sends the event without delay, and false restores the default
        // delayed mode.
        fun immediate(isImmediate: Boolean): Builder {
            delay = !isImmediate
            return this
        }
    }

    /**
     * Lets Java call TrackUtil.builder() directly; each call returns a fresh Builder and event.
     */
    @JvmStatic
    fun builder(): Builder {
        return Builder()
    }
}
