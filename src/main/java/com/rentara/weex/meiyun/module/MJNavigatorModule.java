/*
 * Opens and closes Weex pages for the page that calls it, answering through an optional callback.
 * push starts a new page from whatever context the current page has. pop finishes the current
 * page's activity, so it needs an Activity context. push accepts any non-empty url without
 * checking its form.
 */
package com.rentara.weex.meiyun.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.branoro.business.mall.weex.MallWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The pages' "navigator" module: push opens options.url as a new Weex page, pop closes the page.
 * Each answers "WX_SUCCESS", or "WX_FAILED" when it cannot do it.
 */
public class MJNavigatorModule extends WXModule {

    static final String SUCCESS = "WX_SUCCESS";
    static final String FAILED = "WX_FAILED";

    @JSMethod(uiThread = true)
    public void push(JSONObject options, JSCallback callback) {
        String url = options == null ? null : options.getString("url");
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        // A missing or empty url, or a page without a context, answers FAILED and opens nothing.
        if (TextUtils.isEmpty(url) || context == null) {
            answer(callback, FAILED);
            return;
        }
        // SUCCESS is sent right after the start is requested, not after the new page has loaded.
        MallWeexActivity.startPageActivity(context, url);
        answer(callback, SUCCESS);
    }

    @JSMethod(uiThread = true)
    public void pop(JSONObject options, JSCallback callback) {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        // Null or a non-activity context can't be finished, so the page gets FAILED.
        if (!(context instanceof Activity)) {
            answer(callback, FAILED);
            return;
        }
        ((Activity) context).finish();
        answer(callback, SUCCESS);
    }

    /**
     * Both methods accept a missing callback, in which case the result is simply dropped.
     */
    private static void answer(JSCallback callback, String result) {
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
