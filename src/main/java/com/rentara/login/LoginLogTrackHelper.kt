package com.rentara.login

import com.branoro.service.datatracker.DataTracker
import com.branoro.service.tracker.service.RequestInfo
import org.json.JSONArray
import org.json.JSONObject

//登录追踪的name
internal const val TRACE_NAME_LOGIN = "LoginTrack"
//注册追踪的name
internal const val TRACE_NAME_REGISTER = "RegisterTrack"

/**
 * Collects the tags and requests of one login trace and hands the trace to the analytics when it
 * ends.
 */
internal object LoginLogTrackHelper {

    private var tags = JSONObject()
    private var events = JSONArray()

    fun addTag(key: String, value: String?) {
        tags.put(key, value ?: "")
    }

    fun addTrackerEvent(info: RequestInfo, isError: Boolean) {
        events.put(JSONObject().put("method", info.method).put("url", info.url)
            .put("code", info.code).put("costTime", info.costTime).put("error", isError))
    }

    fun trackerEnd() {
        DataTracker.track(TRACE_NAME_LOGIN, JSONObject().put("tags", tags).put("events", events))
        tags = JSONObject()
        events = JSONArray()
    }
}
