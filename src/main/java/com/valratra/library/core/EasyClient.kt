package com.valratra.library.core

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the OkHttp client that every EasyHttp request uses.
 */
class EasyClient {

    /** Builds the client and makes it the one EasyHttp uses. */
    fun init(): OkHttpClient {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
        initDefaultClient(client)
        return client
    }

    fun initDefaultClient(client: OkHttpClient) {
        defaultClient = client
    }

    companion object {
        @Volatile
        private var defaultClient: OkHttpClient? = null

        internal val client: OkHttpClient
            get() = defaultClient ?: EasyClient().init()
    }
}
