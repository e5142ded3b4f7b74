/*
 * Builds one OkHttp request from the configured lambdas and sends it on the shared EasyClient
 * client. buildRequest runs the data, file and header blocks on fresh Data, Files and Header
 * objects each time it is called, so the blocks are replayed rather than stored as results. go
 * hands a reified class to send, which parses the answer, and download streams it to a file. Both
 * deliver every callback through one main-thread handler.
 */
package com.valratra.library.core

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import java.io.File
import java.io.IOException

/**
 * One request of the small HTTP DSL (see EHttp/EGet/EPost/EDownload). It is set up either with
 * properties (`baseUrl = ..`, `data = { .. }`) or with the set* functions, then sent with [go] or
 * [download]. GET sends the data as query parameters, other types as a form (multipart when files
 * are added). Callbacks run on the main thread.
 */
class EasyHttp {

    /**
     * The JvmName setters keep the Kotlin property setters from clashing with the set* functions
     * below, which have the same JVM signature.
     */
    @set:JvmName("assignBaseUrl")
    var baseUrl: String = ""

    @set:JvmName("assignType")
    var type: String = "GET"

    @set:JvmName("assignData")
    var data: (Data.() -> Unit)? = null

    var header: (Header.() -> Unit)? = null

    @set:JvmName("assignDownload")
    var download: (Download.() -> Unit)? = null

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    fun setType(type: String) {
        this.type = type
    }

    fun setData(block: Data.() -> Unit) {
        data = block
    }

    fun setDownload(block: Download.() -> Unit) {
        download = block
    }

    /** Form fields, set as a map or one by one with `"name"(value)` style `this(name, value)`. */
    class Data {
        /**
         * Renamed for the same reason as in EasyHttp, since setData(map) has the setter's
         * signature.
         */
        @set:JvmName("assignData")
        var data: HashMap<String, String> = HashMap()
        var file: (Files.() -> Unit)? = null

        fun setData(map: HashMap<String, String>) {
            data = map
        }

        /**
         * Adds or replaces one field; a repeated name keeps the last value.
         */
        operator fun invoke(name: String, value: String) {
            data[name] = value
        }
    }

    class Header {
        var data: HashMap<String, String> = HashMap()
    }

    class Download {
        @set:JvmName("assignFileDir")
        var fileDir: String = ""

        @set:JvmName("assignFileName")
        var fileName: String = ""

        fun setFileDir(dir: String) {
            fileDir = dir
        }

        fun setFileName(name: String) {
            fileName = name
        }
    }

    /**
     * Sends the request; the body reaches ok as text when T is String, else parsed by Gson.
     * progress gets the share of the upload sent (0..1) and its length.
     */
    inline fun <reified T> go(
        noinline ok: (T) -> Unit,
        noinline fail: (Call, Exception) -> Unit,
        noinline progress: (Float, Long) -> Unit
    ) {
        // The function is inline only so T can be reified; send is @PublishedApi so this public
        // inline body may call it.
        send(T::class.java, ok, fail, progress)
    }

    @PublishedApi
    internal fun <T> send(
        type: Class<T>,
        ok: (T) -> Unit,
        fail: (Call, Exception) -> Unit,
        progress: (Float, Long) -> Unit
    ) {
        // The request is built on the caller's thread, so an unparsable baseUrl throws here
        // instead of reaching fail.
        val call = EasyClient.client.newCall(buildRequest(progress))
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                post { fail(call, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        // A non-2xx answer becomes an IOException caught below, so it reaches fail
                        // like a network error; response.use closes the response on every path.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code()} ${it.message()}")
                        val text = it.body()?.string() ?: ""
                        @Suppress("UNCHECKED_CAST")
                        val result = if (type == String::class.java) text as T else Gson().fromJson(text, type)
                        post { ok(result) }
                    }
                } catch (e: Exception) {
                    post { fail(call, e) }
                }
            }
        })
    }

    /**
     * Saves the answer to download.fileDir/fileName; progress gets the share received (0..1)
     * and the length.
     */
    fun download(
        ok: (File) -> Unit,
        fail: (Call, Exception) -> Unit,
        progress: (Float, Long) -> Unit
    ) {
        // The download block runs on a fresh Download, so an unset fileDir or fileName stays an
        // empty string.
        val target = Download().also { d -> download?.invoke(d) }
        // No progress function is passed, so the request body is not counted; only the received
        // bytes are reported.
        val call = EasyClient.client.newCall(buildRequest(null))
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                post { fail(call, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code()} ${it.message()}")
                        val body = it.body() ?: throw IOException("empty body")
                        val dir = File(target.fileDir)
                        if (!dir.exists()) dir.mkdirs()
                        val file = File(dir, target.fileName)
                        // contentLength is -1 when the length is unknown, and then no progress is
                        // posted at all. Example: 8192 of 16384 bytes gives 0.5.
                        val total = body.contentLength()
                        var read = 0L
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n == -1) break
                                    output.write(buffer, 0, n)
                                    read += n
                                    if (total > 0) {
                                        val done = read.toFloat() / total
                                        post { progress(done, total) }
                                    }
                                }
                            }
                        }
                        // ok is posted after both streams are closed, so the file is complete when
                        // it arrives.
                        post { ok(file) }
                    }
                } catch (e: Exception) {
                    post { fail(call, e) }
                }
            }
        })
    }

    private fun buildRequest(progress: ((Float, Long) -> Unit)?): Request {
        val form = Data().also { d -> data?.invoke(d) }
        val files = Files().also { f -> form.file?.invoke(f) }
        val builder = Request.Builder()
        Header().also { h -> header?.invoke(h) }.data.forEach { (k, v) -> builder.header(k, v) }
        // GET puts every form field in the query string and ignores files and progress; a field
        // a=1 is appended as ?a=1.
        if (type.equals("GET", ignoreCase = true)) {
            val url = HttpUrl.get(baseUrl).newBuilder()
            form.data.forEach { (k, v) -> url.addQueryParameter(k, v) }
            return builder.url(url.build()).get().build()
        }
        // Without files a URL-encoded form is sent; with any file, the fields and files go into
        // one multipart form, each file as a part under its form name with the HttpFile media
        // type.
        val body: RequestBody = if (files.data.isEmpty()) {
            FormBody.Builder().apply { form.data.forEach { (k, v) -> add(k, v) } }.build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                form.data.forEach { (k, v) -> addFormDataPart(k, v) }
                files.data.forEach { (name, httpFile) ->
                    httpFile.files.forEach { f ->
                        addFormDataPart(name, f.name, RequestBody.create(MediaType.parse(httpFile.type), f))
                    }
                }
            }.build()
        }
        // The counting wrapper reports from the thread that writes the body, so each report is
        // re-posted to the main thread.
        val sent = if (progress == null) body else CountingBody(body) { done, total -> post { progress(done, total) } }
        // The method name is upper-cased here, while the GET test above ignores case.
        return builder.url(baseUrl).method(type.uppercase(), sent).build()
    }

    private class CountingBody(
        private val delegate: RequestBody,
        private val onProgress: (Float, Long) -> Unit
    ) : RequestBody() {
        override fun contentType(): MediaType? = delegate.contentType()
        override fun contentLength(): Long = delegate.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            // written is local to writeTo, so a body written again starts counting from 0.
            var written = 0L
            val counting = Okio.buffer(object : okio.ForwardingSink(sink) {
                override fun write(source: okio.Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    if (total > 0) onProgress(written.toFloat() / total, total)
                }
            })
            delegate.writeTo(counting)
            // The flush pushes the buffered bytes through the counting sink; without it the last
            // bytes would be neither written nor counted.
            counting.flush()
        }
    }

    private fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    /**
     * One handler on the main looper, shared by all requests.
     */
    private companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
