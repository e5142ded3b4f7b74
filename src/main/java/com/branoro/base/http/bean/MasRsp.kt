package com.branoro.base.http.bean

/**
 * The MAS answer: {"code": "0", "msg": "...", "data": {...}}. Code "0" is success.
 */
open class MasRsp<T> {
    var code: String = ""
    var msg: String = ""
    var data: T? = null

    val isSuccess: Boolean
        get() = code == "0"
}
