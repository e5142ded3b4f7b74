package com.branoro.service.datatracker

import android.content.Context
import android.os.Bundle
import org.json.JSONObject

/**
 * DataTracker forwards each of these to one implementation, so a new method must be added in both
 * places.
 */
interface IDataTracker {

    /**
     * 初始化
     *
     * @param context
     */
    fun init(context: Context)

    /**
     * 打点
     *
     * @param event 事件名
     */
    fun track(event: String)


    /**
     * 打点
     *
     * @param event 事件名
     */
    fun track(event: String, params: JSONObject)

    /**
     * 打点
     *
     * @param event 事件名
     */
    fun track(event: String, params: Bundle)

    /**
     * @param id 登录UID
     */
    fun setLoginUID(id: String?)

    /**
     * 初始化公共参数
     */
    fun initCommonParams(commonParams: HashMap<String, Any>)
}
