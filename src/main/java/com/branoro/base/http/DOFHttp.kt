/*
 * Configures the HTTP layer and builds Retrofit service proxies. init validates and stores the two
 * base URLs, writes keys and flags into DOFConfig, and may start certificate checks. The setters
 * forward timeout, event listeners, interceptors and logger to RetrofitClient. Configuring methods
 * return this object so calls chain, and createApi reads the URLs that init stores in BaseUrl. A
 * small map also records request durations by URL.
 */
package com.branoro.base.http

import android.app.Application

import com.branoro.base.http.ca.CAManager
import com.branoro.base.http.constant.BaseUrl
import com.branoro.base.http.constant.DOFConfig
import com.branoro.base.http.interceptor.DOFHttpLoggingInterceptor

import okhttp3.EventListener
import okhttp3.Interceptor

object DOFHttp {

    /**
     * Insertion-ordered map from full URL to duration; a later setTookTime for the same URL
     * overwrites the earlier value.
     */
    private val urlTookMap = mutableMapOf<String, Long>()

    fun init(
            masUrl: String,
            mucUrl: String,
            iotSecret: String,
            masKey: String,
            isDebug : Boolean
    ) : DOFHttp = init(null, masUrl, mucUrl, iotSecret, masKey, isDebug, false)

    fun init(
            context: Application?,
            masUrl: String,
            mucUrl: String,
            iotSecret: String,
            masKey: String,
            isDebug : Boolean,
            isCaUpdate: Boolean
    ) : DOFHttp = init(context, masUrl, mucUrl, iotSecret, masKey, isDebug, isCaUpdate, false)

    /**
     *  初始化
     */
    fun init(
            context: Application?,
            masUrl: String,
            mucUrl: String,
            iotSecret: String,
            masKey: String,
            isDebug : Boolean,
            isCaUpdate: Boolean,// 自动检测更新证书
            isOverseas: Boolean // 是否是海外版
    ) : DOFHttp {
        // Both URLs must start with "http" and end with "/". A URL missing the trailing slash
        // makes init throw a plain Throwable, which catch blocks for Exception do not catch.
        if (isUrlValid(masUrl) && isUrlValid(mucUrl)) {
            BaseUrl.MAS.url = masUrl
            BaseUrl.MUC.url = mucUrl
        } else {
            throw Throwable("base url should start with \"http\" and end with \"/\"!!")
        }

        DOFConfig.IS_OVERSEAS = isOverseas
        DOFConfig.IOT_SECRET = iotSecret
        DOFConfig.MAS_KEY = masKey
        DOFConfig.IS_DEBUG = isDebug
        // Certificate update runs only with a non-null context, so the five-argument overload,
        // which passes null, always disables it.
        DOFConfig.IS_CA_UPDATE = isCaUpdate && context != null

        if (DOFConfig.IS_CA_UPDATE) {// 自动检测更新证书
            // 初始化证书管理器信息，用于检查更新证书
            CAManager.getInstance().init(context, BaseUrl.MAS.url)
        }
        return this
    }

    fun setTimeout(timeout: Long): DOFHttp {
        DOFConfig.TIMEOUT = timeout
        return this
    }

    fun addEventListener(eventListenerFactory: EventListener.Factory): DOFHttp {
        RetrofitClient.addEventListener(eventListenerFactory)
        return this
    }

    /**
     *  @param isFirst 拦截器添加到列表的第一个还是最后一个 <br></br>
     *
     * true : 第一个 <br></br>
     * false: 最后一个 <br></br>
     */
    fun addInterceptor(interceptor: Interceptor, isFirst: Boolean = true): DOFHttp {
        RetrofitClient.addInterceptor(interceptor, isFirst)
        return this
    }

    fun setLogger(logger: DOFHttpLoggingInterceptor.Logger): DOFHttp {
        RetrofitClient.logger = logger
        return this
    }

    /**
     * 默认使用默认的Url (MAS Url)
     */
    fun <T> createApi(service: Class<T>, urlUrl : BaseUrl = BaseUrl.MAS) : T =
            if (urlUrl.url != BaseUrl.MAS.url && urlUrl.url != BaseUrl.MUC.url) {
                // Any URL other than the current MAS or MUC value is built on RetrofitClient's
                // unsafeOkHttpClient instead of the shared client.
                createUnSafeApi(service, urlUrl.url)
            } else {
                // Copies the shared Retrofit configuration and swaps only the base URL.
                RetrofitClient.retrofit.newBuilder()
                        .baseUrl(urlUrl.url)
                        .build()
                        .create(service)
            }


    /**
     * Unlike the BaseUrl overload, any string here uses the shared client; Retrofit rejects a base
     * URL that does not end in "/".
     */
    fun <T> createApi(service: Class<T>, url : String) : T =
            RetrofitClient.retrofit.newBuilder()
                    .baseUrl(url)
                    .build()
                    .create(service)

    /**
     * Builds the proxy on unsafeOkHttpClient in place of the shared client, keeping the other
     * Retrofit settings.
     */
    fun <T> createUnSafeApi(service: Class<T>, url : String = "") : T =
            RetrofitClient.retrofit.newBuilder()
                    .client(RetrofitClient.unsafeOkHttpClient)
                    .baseUrl(url)
                    .build()
                    .create(service)

    private fun isUrlValid(url : String) : Boolean {
        if (url.startsWith("http") && url.endsWith("/")) {
            return true
        }

        return false
    }

    fun setTookTime(url: String, time: Long) {
        urlTookMap[url] = time
    }

    /**
     * Returns the time of the first stored URL, in insertion order, that ends with the given text.
     * After setTookTime("base/user/login", 120), getTookTime("user/login") gives 120; no match
     * gives -1.
     */
    fun getTookTime(url: String) : Long {
        urlTookMap.keys.forEach {
            if (it.endsWith(url))
                return urlTookMap[it] ?: -1L
        }
        return -1L
    }
}
