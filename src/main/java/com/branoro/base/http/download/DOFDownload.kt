/*
 * Downloads a file from an absolute URL through a Retrofit client and writes the streamed body to
 * disk. The object's init builds the client once, wrapped by ProgressManager so that a listener
 * registered for the URL receives response progress. download returns an Observable whose request
 * and file write run on an IO thread, after which the body is delivered to subscribers on the
 * Android main thread. Nothing is fetched or written until the Observable is subscribed.
 */
package com.branoro.base.http.download

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.ProgressManager

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

object DOFDownload {

    private lateinit var retrofit: Retrofit

    init {
        initClient()
    }

    private fun initClient() {
        // Wrapping the builder lets ProgressManager intercept responses and report progress to
        // listeners keyed by request URL.
        val okHttpClient = ProgressManager.getInstance().with(
            OkHttpClient.Builder()
        )
            .connectTimeout(20L, TimeUnit.SECONDS)
            .build()

        // Retrofit requires a base URL; the absolute @Url passed to each call replaces it.
        retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("http://www.baidu.com/")
            .build()
    }

    /**
     * 下载
     */
    fun download(
        url: String,
        destFileDir: String,
        destFileName: String,
        progressListener: ProgressListener? = null
    ): Observable<ResponseBody> {

        // Registered before the request is built so that progress for this URL reaches the
        // listener.
        progressListener?.let {
            ProgressManager.getInstance().addResponseListener(url, it)
        }

        return retrofit.create(ApiService::class.java)
            .download(url)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { responseBody: ResponseBody ->
                val destDir = File(destFileDir)
                if (!destDir.exists()) {
                    destDir.mkdirs()
                }
                val destFile = File(destDir, destFileName)
                if (destFile.exists()) {
                    destFile.delete()
                }

                val buffer = ByteArray(1024)
                var bis: BufferedInputStream? = null
                var bos: BufferedOutputStream? = null

                try {
                    bis = BufferedInputStream(responseBody.byteStream())
                    bos = BufferedOutputStream(FileOutputStream(destFile))

                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    var readLen: Int = bis.read(buffer)
                    while (readLen != -1) {
                        bos.write(buffer, 0, readLen)
                        readLen = bis.read(buffer)
                    }
                    bos.flush()
                } finally {
                    // Closes both streams even if copying throws; the exception then reaches
                    // subscribers as onError.
                    bis?.close()
                    bos?.close()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * DownloadService
     */

    private interface ApiService {
        // @Streaming 注解作用是表示不要一次性把文件全部写入内存，而是一点点写入硬盘
        @Streaming
        @GET
        fun download(@Url url: String): Observable<ResponseBody>
    }

}
