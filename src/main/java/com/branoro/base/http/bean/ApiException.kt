package com.branoro.base.http.bean

/**
 * A failed request as callers see it: the server's code (or "-101" for transport and parse
 * failures, see ExceptionHandler) and a message.
 */
class ApiException(val errorCode: String, val errorMsg: String?) : Exception(errorMsg) {
    override fun toString(): String = "ApiException(errorCode=$errorCode, errorMsg=$errorMsg)"
}
