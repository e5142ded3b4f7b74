/*
 * Navigator that maps an intercepted URL to a Weex page. It looks up the URL template registered
 * for the interceptor's alias and declines when there is none. It then fills the template with
 * query values taken from the original URL and opens the result, passing the original URL along.
 */
package com.branoro.business.mall.navigator;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.mallUtils.MallData;
import com.branoro.business.mall.mallUtils.UrlBuilder;
import com.branoro.business.mall.navigator.bean.InterceptResult;

import java.util.Map;

public class WeexPageNavigator extends Navigator {

    private final static String TAG = WeexPageNavigator.class.getSimpleName();

    @Override
    public boolean navigateToDestination(Context context, InterceptResult interceptResult) {
        if (context == null || interceptResult == null) {
            return false;
        }
        String weexUrlTemplate = NavigatorManager.getWeexUrlByAlias(interceptResult.interceptor.getAlias());
        if (TextUtils.isEmpty(weexUrlTemplate)) {
            return false;
        }
        String fullWeexUrl = getFullWeexUrl(interceptResult, weexUrlTemplate);
        DOFLogUtil.d(TAG, "full weex url is " + fullWeexUrl);
        openMallWeexPage(context, fullWeexUrl, interceptResult.originalUrl);
        return true;
    }

    private String getFullWeexUrl(InterceptResult interceptResult, String weexUrlTemplate) {
        UrlBuilder urlBuilder = UrlBuilder.parseUrl(weexUrlTemplate);
        Map<String, String> paramMap = interceptResult.interceptor.getParamMap();
        if (urlBuilder != null && paramMap != null) {
            Uri uri = interceptResult.getOriginalUri();
            for (String key : paramMap.keySet()) {
                String value = uri.getQueryParameter(paramMap.get(key));
                urlBuilder.setParam(key, value);
            }
            weexUrlTemplate = urlBuilder.toFullUrl();
        }
        // Templates not starting with "http" (which includes "https") are treated as relative and
        // prefixed with MallData.BASE_URL. If parsing the template gave no builder, the raw
        // template is used.
        return weexUrlTemplate != null && !weexUrlTemplate.startsWith("http") ? MallData.BASE_URL + weexUrlTemplate : weexUrlTemplate;
    }

}
