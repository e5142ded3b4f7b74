/*
 * Logger for DOFHttpLoggingInterceptor that writes each message to Logcat under one tag, cut into
 * pieces of at most LOG_LENGTH characters.
 */
package com.branoro.base.http.interceptor

import android.util.Log

class HttpLogger : DOFHttpLoggingInterceptor.Logger {
    override fun log(message: String?) {
        // 处理过长的OkHttp Body 部分，分段打印
        val tag = "HttpLogger"
        val stringBuilder = StringBuilder()
        // A null message logs nothing.
        if (message != null) {
            stringBuilder.append(message);
            // A 5000-character message prints as 2046, 2046 and 908 characters.
            while (stringBuilder.length > LOG_LENGTH) {
                Log.d(tag, stringBuilder.substring(0, LOG_LENGTH))
                stringBuilder.replace(
                    0,
                    stringBuilder.length,
                    stringBuilder.substring(LOG_LENGTH)
                )
            }
            Log.d(tag, stringBuilder.toString())
        }
    }
}
