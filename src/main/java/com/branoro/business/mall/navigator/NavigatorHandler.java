/*
 * Decides whether a URL should be intercepted and, if so, routes it to a destination. handleUrl
 * checks the URL's scheme and host against the base config. It then walks the configured
 * interceptors in order and returns a result for the first one whose path regex and query filters
 * both match. handleJumpPage takes that result and picks the rule list tied to the interceptor's
 * alias, or the default rules if the alias has none. It tries the navigator each rule names until
 * one succeeds and records it in Navigator.currIntercepted. handleAction covers the exit action by
 * closing the current page.
 */
package com.branoro.business.mall.navigator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.navigator.bean.AliasActions;
import com.branoro.business.mall.navigator.bean.InterceptResult;
import com.branoro.business.mall.navigator.bean.UrlInterceptor;
import com.branoro.business.mall.weex.MallWebActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class NavigatorHandler {

    private static final String TAG = NavigatorHandler.class.getSimpleName();

    /**
     * Returns null when there is nothing to intercept: an empty URL, a missing configuration, an
     * unlisted scheme or host, or no matching interceptor. When several interceptors match, list
     * order decides which one wins.
     */
    public static InterceptResult handleUrl(InterceptorConfiguration configuration, String url) {

        if (TextUtils.isEmpty(url) || configuration == null) {
            return null;
        }

        Uri uri = Uri.parse(url);

        if (!matchScheme(configuration, uri.getScheme())
                || !matchHost(configuration, uri.getHost())) {
            return null;
        }

        for (UrlInterceptor urlInterceptor : configuration.getUrlInterceptors()) {
            if (matchPath(uri, urlInterceptor) && matchParam(uri, urlInterceptor)) {
                return new InterceptResult(url, urlInterceptor);
            }
        }
        return null;
    }

    private static boolean matchScheme(InterceptorConfiguration configuration, String scheme) {
        // A missing or empty scheme passes this check; otherwise the scheme must appear exactly in
        // the configured schemes.
        return TextUtils.isEmpty(scheme) || configuration.getBaseConfig().schemes.contains(scheme);
    }

    private static boolean matchHost(InterceptorConfiguration configuration, String host) {
        // Unlike the scheme, the host is required and must appear verbatim in the configured
        // domains.
        return !TextUtils.isEmpty(host) && configuration.getBaseConfig().domains.contains(host);
    }

    private static boolean matchPath(Uri uri, UrlInterceptor urlInterceptor) {
        // Pattern.matches needs the regex to cover the whole path, so "/goods/\\d+" matches
        // "/goods/12" but not "/goods/12/detail".
        return Pattern.matches(urlInterceptor.getPath(), uri.getPath());
    }

    private static boolean matchParam(Uri uri, UrlInterceptor urlInterceptor) {
        // With no filters, the path match alone is enough.
        if (urlInterceptor.getFilterList() == null || urlInterceptor.getFilterList().isEmpty()) {
            // 命中
            return true;
        }

        // Filter maps are alternatives, and the URL passes if any one map is fully satisfied. With
        // [{type:[a,b], id:[1]}, {mode:[x]}], "?type=b&id=1" passes through the first map and
        // "?mode=x" through the second.
        for (Map<String, List<String>> filterMap : urlInterceptor.getFilterList()) {
            if (isLogicAndFilter(uri, filterMap)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤器之间是与关系
     */
    private static boolean isLogicAndFilter(Uri uri, Map<String, List<String>> filterMap) {
        if (filterMap == null) {
            return true;
        }
        // Every key of the map must be satisfied, so an empty map passes.
        boolean result = true;
        Set<String> filterParams = filterMap.keySet();
        for (String filterParam : filterParams) {
            List<String> filterValue = filterMap.get(filterParam);
            if (!isLogicOrFilter(uri, filterParam, filterValue)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 同一过滤器的参数过滤字段是或关系
     */
    private static boolean isLogicOrFilter(Uri uri, String filterParam, List<String> filterValue) {
        boolean result = false;
        // A key with no value list can never be satisfied, which fails its whole map.
        if (filterValue == null) {
            return false;
        }

        for (String value : filterValue) {
            // Any one listed value may match, and empty listed values are skipped. A parameter
            // absent from the URL yields null, which equals none of them.
            if (!TextUtils.isEmpty(value) && value.equals(uri.getQueryParameter(filterParam))) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean handleJumpPage(Context context, InterceptorConfiguration configuration,
                                         InterceptResult interceptResult) {
        boolean handled = false;
        if (interceptResult == null || configuration == null) {
            return handled;
        }
        // Cleared first so that a failed attempt does not leave the navigator from an earlier
        // navigation recorded.
        Navigator.currIntercepted = null;
        List<String> ruleList = configuration.getAliasRules(interceptResult.interceptor.getAlias());
        // Alias-specific rules take precedence; the base config's default rules are used only when
        // the alias has none.
        boolean isFilterUrl = ruleList != null && !ruleList.isEmpty();
        if (!isFilterUrl) {
            ruleList = configuration.getBaseConfig().defaultRules;
        }
        DOFLogUtil.d(TAG, "result=" + interceptResult + ",rules=" + ruleList);
        for (String rule : ruleList) {
            // Rules are tried in list order, and a rule the factory cannot turn into a navigator
            // is skipped.
            Navigator navigator = NavigatorFactory.makeByRule(rule);
            boolean navigate =
                    navigator != null && navigator.navigateToDestination(context, interceptResult);
            if (navigate) {
                Navigator.currIntercepted = navigator;
                handled = true;
                break;
            }
        }
        // The error page is shown only for URLs whose alias had its own rules; a URL routed by the
        // default rules just reports false.
        if (isFilterUrl && !handled) {
            ErrorPageNavigator errorPageNavigator = new ErrorPageNavigator();
            handled = errorPageNavigator.navigateToDestination(context, interceptResult);
            if (handled) {
                Navigator.currIntercepted = errorPageNavigator;
            }
        }

        return handled;
    }

    public static boolean handleAction(Context context, String action) {
        // Exit closes the given context as an Activity, and only when the top activity is
        // MallWebActivity; otherwise the action is left unhandled.
        if (AliasActions.ACTION_EXIT.equals(action)
                && MallWebActivity.class.getName().equals(ActivityUtils.getTopActivity().getClass().getName())) {
            ((Activity) context).finish();
            return true;
        }
        return false;
    }
}
