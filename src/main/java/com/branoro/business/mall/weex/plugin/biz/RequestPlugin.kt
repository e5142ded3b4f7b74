/*
 * Fetches the current user's mall account info over HTTP, sending cookie values copied from the
 * app's mall service. The host and endpoint URL are resolved once, when the object is first used.
 * getCookie builds the Cookie header from three named values, and getUserInfo sends the request
 * asynchronously and delivers either the body or the error message on the UI thread.
 */
package com.branoro.business.mall.weex.plugin.biz

import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.taldaren.base.service.IGlobalConfig
import com.taldaren.base.service.IMall
import com.taldaren.common.http.HttpParams

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import com.blankj.utilcode.util.ThreadUtils

import java.io.IOException

object RequestPlugin {

    /**
     * Resolved once at object initialization, so a later change to the configured server does not
     * alter the URL.
     */
    private val MALL_HOST_URL = ServiceLoaderHelper.getService(IGlobalConfig::class.java).getHttpServer("HTTP_SERVER_MALL_API")
    private val GET_USER_INFO_URL = "$MALL_HOST_URL/next/userinfo/getuserinfo"

    fun getUserInfo(onResponse: (String) -> Unit, onError: (String?) -> Unit) {
        val okHttpClient = OkHttpClient()
        val request: Request = Request.Builder()
                .url(GET_USER_INFO_URL)
                .header("User-Agent", HttpParams.USER_AGENT)
                .header("Referer", "https://m.shop.example/app/no_referer")
                .addHeader("Cookie", getCookie())
                .get()
                .build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtils.runOnUiThread { onError(e.localizedMessage) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Only a non-null body is delivered, and a null body calls neither callback; HTTP
                // error statuses also arrive here with their body, since OkHttp sends only
                // transport failures to onFailure.
                response.body()?.string()?.let { ThreadUtils.runOnUiThread { onResponse(it) } }
            }
        })
    }

    fun getCookie(): String {
        val cookieStr: String = ServiceLoaderHelper.getService(IMall::class.java).getCookies(GET_USER_INFO_URL)
        // The three values are joined as name=value pairs separated by semicolons with no spaces,
        // in the order shown, for example sukey=a;uid=b followed by the third pair.
        return "sukey=" +
                ServiceLoaderHelper.getService(IMall::class.java).getValueFromCookie(cookieStr, "sukey") +
                ";uid=" +
                ServiceLoaderHelper.getService(IMall::class.java).getValueFromCookie(cookieStr, "uid") +
                ";midea_mk=" +
                ServiceLoaderHelper.getService(IMall::class.java).getValueFromCookie(cookieStr, "midea_mk")
    }

}
