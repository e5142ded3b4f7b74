/*
 * Sets up image loading. Glide fetches GlideUrl models through an OkHttp client that puts fixed
 * User-Agent and Referer headers on every request, and after that MImageLoader is initialized with
 * a GlideLoader.
 */
package com.branoro.business.mall.mallUtils

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GenericLoaderFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.branoro.base.image.MImageLoader
import com.branoro.base.image.glide.GlideLoader
import com.taldaren.common.http.HttpParams
import okhttp3.OkHttpClient
import java.io.InputStream

object MImageLoaderProxy {
    fun initialize() {
        val context = Utils.getApp().applicationContext
        // Registers a factory so that Glide turns GlideUrl models into InputStreams through
        // OkHttpUrlLoader, using the client built below.
        Glide.get(context).register(GlideUrl::class.java, InputStream::class.java,
            object : OkHttpUrlLoader.Factory() {
                override fun build(context: Context, factories: GenericLoaderFactory): ModelLoader<GlideUrl, InputStream> {
                    val builder = OkHttpClient.Builder()
                    // Each outgoing request is copied with both headers set, and header() replaces
                    // any existing value under the same name.
                    builder.addInterceptor { chain ->
                        val request = chain.request().newBuilder()
                            .header("User-Agent", HttpParams.USER_AGENT)
                            .header("Referer", "https://m.shop.example/app/no_referer")
                            .build()
                        chain.proceed(request)
                    }
                    val okHttpClient: OkHttpClient = builder.build()
                    return OkHttpUrlLoader(okHttpClient)
                }
            })
        // Runs after the Glide registration and uses the application context rather than any
        // Activity.
        MImageLoader.init(context, 500, GlideLoader())
    }
}
