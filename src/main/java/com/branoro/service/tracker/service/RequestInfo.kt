package com.branoro.service.tracker.service

/**
 * One request seen by a trace: how long it took (-1 when unknown), its method, its URL and the
 * answer's code.
 */
data class RequestInfo(val costTime: Long, val method: String, val url: String, val code: Int)
