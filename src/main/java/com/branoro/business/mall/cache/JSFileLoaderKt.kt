/*
 * Wraps the LoadCallback methods so that each result is posted to the UI thread, and the JvmName
 * fixes the class name Java callers use.
 */
@file:JvmName("JSFileLoaderKt")

package com.branoro.business.mall.cache

import com.blankj.utilcode.util.ThreadUtils

/**
 * 请求成功
 */
fun LoadCallback.success(content: String) {
    ThreadUtils.runOnUiThread { onSuccess(content) }
}

/**
 * 请求失败
 */
fun LoadCallback.error(msg: String) {
    ThreadUtils.runOnUiThread { onError(msg) }
}
