/*
 * OkHttp interceptor that swaps each request's host for the one MultiCloudHostManager resolves
 * from its URL. Except for the global region and module calls, it also adds the region sign
 * header. Requests go out unchanged when no host is resolved or when the rewritten URL fails to
 * parse.
 */
package com.branoro.base.http.multicloud

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class MultiCloudHostInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url()

        val newHost = MultiCloudHostManager.resolveHttpUrlHost(url)
        // An empty result means the URL keeps its own host.
        if (newHost.isEmpty()) {
            return chain.proceed(chain.request())
        }

        val urlString = url.toString()
        val newUrl = HttpUrl.parse(urlString.replace(url.host(), newHost))
            ?: return chain.proceed(chain.request())

        val request = chain.request().newBuilder()
            .url(newUrl)

        // Checked on the original URL, so the region and module lookups go out without a sign.
        if (isNeedRegionSign(url)) {
            val regionSign = MultiCloudHostManager.getRegionSign()
            // No header is added when the manager has no sign yet.
            if (!regionSign.isNullOrEmpty()) {
                request.header(MultiCloudHostManager.HEADER_REGION_SIGN, regionSign)
            }
        }

        return chain.proceed(request.build())
    }

    /**
     * global/region 与 global/module 请求不带 regionSign
     */
    private fun isNeedRegionSign(url: HttpUrl): Boolean {
        val urlStr = url.toString()
        // Matches anywhere in the URL, query included, which is where MultiCloudHostApi places
        // these aliases.
        return !(urlStr.contains(API_GLOBAL_REGION) || urlStr.contains(API_GLOBAL_MODULE))
    }
}
