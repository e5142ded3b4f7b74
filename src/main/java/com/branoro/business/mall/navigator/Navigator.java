/*
 * Base class for navigators that carry out an intercept result, with static helpers that open the
 * mall web page, the weex page, a native activity or a main-screen tab. Subclasses implement
 * navigateToDestination. The static fields hold the web page URL last given to openMallWeexPage,
 * and currIntercepted, which isWebInterceptedSuccess checks against WebPageNavigator.
 */
package com.branoro.business.mall.navigator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.business.mall.navigator.bean.InterceptResult;

public abstract class Navigator {

    public static String currOpenPageH5Url = "";

    protected static Navigator currIntercepted;

    /**
     * 最近一次拦截是否跳转到了商城网页
     */
    public static boolean isWebInterceptedSuccess() {
        // A null currIntercepted yields false.
        return currIntercepted instanceof WebPageNavigator;
    }

    public static void openMallWebPage(Context context, String originalUrl) {
        openMallWebPage(context, originalUrl, null);
    }

    public static void openMallWebPage(Context context, String originalUrl, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.renvavex.mall.action.mallweb");
        intent.addCategory("com.renvavex.mall.action.category");
        intent.putExtra("URL", originalUrl);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // The new-task flag lets a context that is not an Activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开H5商城weex页面
     */
    public static void openMallWeexPage(Context context, String url) {
        // 不带原始H5地址，currOpenPageH5Url 会被置空
        openMallWeexPage(context, url, "");
    }

    public static void openMallWeexPage(Context context, String url, String mallWebPageUrl) {
        if (context == null) {
            return;
        }
        // Overwritten on every call, before the activity starts.
        currOpenPageH5Url = mallWebPageUrl;
        Intent intent = new Intent();
        intent.setAction("com.renvavex.mall.action.mallweex");
        intent.addCategory("com.renvavex.mall.action.category");
        intent.putExtra("URL", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns false only for a null context; an exception thrown inside startActivity is not
     * caught here.
     */
    public static boolean startNativePage(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    protected abstract boolean navigateToDestination(Context context, InterceptResult result);

    /**
     * 打开H5 mall原生页面（打开默认 tab）
     */
    public static void openMallTabPage() {
        openMallTabPage("tabHome");
    }

    /**
     * 打开H5 mall原生页面（打开指定的tab）
     */
    public static void openMallTabPage(String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString("selectTabName", tabName);
        // The tab name travels in a Bundle stored under the key "bundle" for the /common/main
        // route.
        DOFRouter.INSTANCE.create("/common/main")
                .withBundle("bundle", bundle)
                .navigate();
    }

}
