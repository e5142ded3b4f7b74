/*
 * Pairs a URL that passed interception with the interceptor it matched; this pair is what each
 * navigator receives.
 */
package com.branoro.business.mall.navigator.bean;

import android.net.Uri;

/**
 * 拦截结果
 */
public class InterceptResult {

    public String originalUrl;
    public final UrlInterceptor interceptor;

    public InterceptResult(String originalUrl, UrlInterceptor interceptor) {
        this.originalUrl = originalUrl;
        this.interceptor = interceptor;
    }

    /**
     * A null URL is replaced by an empty string in the field itself, so later reads of originalUrl
     * see "" as well.
     */
    public Uri getOriginalUri() {
        if (originalUrl == null) {
            originalUrl = "";
        }
        return Uri.parse(originalUrl);
    }

    @Override
    public String toString() {
        return "InterceptResult{" +
                "originalUrl='" + originalUrl + '\'' +
                ", interceptor=" + interceptor +
                '}';
    }
}
