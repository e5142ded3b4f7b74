/*
 * Logs under one fixed tag. Debug and info output appears only after openDebug, while warn, wtf
 * and error always log.
 */
package com.branoro.base.core.dofrouter.api.utils

import android.util.Log

object Logger {

    private const val PREFIX = "[DOFRouter]::"

    /**
     * Only openDebug writes this, and it only sets true, so debug logging cannot be switched off
     * again from here.
     */
    private var isDebug = false

    fun openDebug() {
        isDebug = true
    }

    fun d(msg: String, throwable: Throwable? = null) {
        if (isDebug)
            Log.d(PREFIX, msg, throwable)
    }

    fun i(msg: String, throwable: Throwable? = null) {
        if (isDebug)
            Log.i(PREFIX, msg, throwable)
    }

    fun w(msg: String, throwable: Throwable? = null) {
        Log.w(PREFIX, msg, throwable)
    }

    fun wtf(msg: String, throwable: Throwable? = null) {
        Log.wtf(PREFIX, msg, throwable)
    }

    fun e(msg: String, throwable: Throwable? = null) {
        Log.e(PREFIX, msg, throwable)
    }

}
