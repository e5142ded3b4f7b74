package com.branoro.base.http.bean

/**
 * The CCS answer: {"code": "...", "success": true, "msg": "...", "data": {...}}; success is its
 * own field here.
 */
open class CCSRsp<T> {
    var code: String = ""
    var msg: String? = null
    var data: T? = null
    var isSuccess: Boolean = false
}
