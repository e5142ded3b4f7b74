/*
 * OkHttp interceptor that times each call from proceed to the returned response on the monotonic
 * nanoTime clock. It reports the result in milliseconds to DOFHttp, keyed by the full request URL.
 */
package com.branoro.base.http.interceptor

import com.branoro.base.http.DOFHttp
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * 用于更新耗时
 */
class SessionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.nanoTime()
        // If proceed throws, no time is recorded.
        val response = chain.proceed(request)
        val took = System.nanoTime() - startTime
        val tookMs = TimeUnit.NANOSECONDS.toMillis(took)
        DOFHttp.setTookTime(request.url().toString(), tookMs)
        return response
    }
}
