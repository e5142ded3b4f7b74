/*
 * An OkHttp interceptor that writes two log entries per call through the given Logger. The first
 * covers the outgoing request. The second covers the answer with its status, URL, elapsed time and
 * headers. Bodies are shown only when their content type looks textual. Other request bodies
 * appear as a byte count, and other response bodies are left out.
 */
package com.branoro.base.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Logs each request and its answer (line, headers, text bodies) through [Logger].
 */
class DOFHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    interface Logger {
        fun log(message: String?)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val sb = StringBuilder("--> ${request.method()} ${request.url()}\n")
        request.headers().names().forEach { sb.append(it).append(": ").append(request.header(it)).append('\n') }
        request.body()?.let { body ->
            if (isText(body.contentType()?.toString())) {
                val buffer = Buffer()
                body.writeTo(buffer)
                sb.append(buffer.readString(Charset.forName("UTF-8"))).append('\n')
            } else {
                sb.append("(${body.contentLength()}-byte body)\n")
            }
        }
        logger.log(sb.append("--> END ${request.method()}").toString())

        val start = System.nanoTime()
        // A failed call is logged and rethrown unchanged, so callers still see the original
        // exception. The time covers only the rest of the chain.
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val took = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        val rb = StringBuilder("<-- ${response.code()} ${response.message()} ${response.request().url()} (${took}ms)\n")
        response.headers().names().forEach { rb.append(it).append(": ").append(response.header(it)).append('\n') }
        response.body()?.let { body ->
            if (isText(body.contentType()?.toString())) {
                // peekBody leaves the body unread for the caller
                rb.append(response.peekBody(MAX_BODY).string()).append('\n')
            }
        }
        logger.log(rb.append("<-- END HTTP").toString())
        return response
    }

    /**
     * Matches by substring, so application/json; charset=utf-8 and
     * application/x-www-form-urlencoded both count as text.
     */
    private fun isText(type: String?): Boolean =
        type != null && (type.contains("json") || type.contains("text") || type.contains("xml") || type.contains("form"))

    private companion object {
        // Response bodies are peeked up to 1 MiB, so longer text is cut at that size in the log.
        const val MAX_BODY = 1024L * 1024L
    }
}
