/*
 * Gives other modules one tracking entry point: each call is logged and then passed to a fixed
 * DataRangerTracker instance. Besides the direct track calls, callers can use builder() to collect
 * an event name and JSON parameters and report them with Builder.track. init should be called
 * before any tracking so the underlying SDK is set up.
 */
package com.branoro.service.datatracker

import android.content.Context
import android.os.Bundle
import com.branoro.base.log.DOFLogUtil
import org.json.JSONObject

/**
 * 埋点打点类，给其他模块调用
 */
object DataTracker : IDataTracker {

    /**
     * Log tag shared by the object and its nested Builder.
     */
    private const val TAG = "MallDataTracker"
    /**
     * 实际使用的埋点服务
     */
    private val mRealDataTracker: IDataTracker = DataRangerTracker()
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

    override fun initCommonParams(commonParams: HashMap<String, Any>) {
        mRealDataTracker.initCommonParams(commonParams)
    }

    /**
     * 参数key
     */
    object Param {
        /**
         * 所属模块
         */
        const val MODULE = "module"
        /**
         * 内容对象
         */
        const val OBJECT = "object"
    }
    /**
     * 自定义埋点参数的builder
     */
    class Builder {
        /**
         * Stays empty until event() is called, and then track() reports nothing.
         */
        private var event: String = ""
        private val paramsObj = JSONObject()
        /**
         * 上报自定义事件，事件名为空时不上报。
         */
        fun track() {
            DOFLogUtil.d(TAG, "event = $event, params = $paramsObj")
            if (event.isEmpty()) return
            // An empty params object falls back to the overload without parameters, so no empty
            // JSON object is sent.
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

        fun addParameter(name: String, param: Any): Builder {
            // JSONObject.put throws for a non-finite number such as NaN; the error is logged, the
            // parameter is skipped, and chaining continues.
            try {
                paramsObj.put(name, param)
            } catch (e: Exception) {
                DOFLogUtil.e(TAG, "add param failed: $name/$param")
            }
            return this
        }

        /**
         * 所属模块
         */
        @Deprecated(message = "大数据方案修改，美居6.9已改为传中文名，不再采用之前的映射表")
        fun module(module: Int): Builder {
            // Uses the same "module" key as the String overload, so a later call replaces the
            // earlier value.
            addParameter(Param.MODULE, module)
            return this
        }

        fun module(module: String): Builder {
            addParameter(Param.MODULE, module)
            return this
        }

        /**
         * 内容对象
         */
        fun `object`(_object: String): Builder {
            addParameter(Param.OBJECT, _object)
            return this
        }
    }

    /**
     * Lets Java callers write DataTracker.builder() without going through INSTANCE.
     */
    @JvmStatic
    fun builder(): Builder {
        return Builder()
    }
}
