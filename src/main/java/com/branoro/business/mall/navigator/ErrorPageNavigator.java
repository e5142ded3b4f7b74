/*
 * Opens the error activity for an intercept result, passing the original URL and the interceptor's
 * string form as extras; it returns false only when startNativePage gets a null context.
 */
package com.branoro.business.mall.navigator;

import android.content.Context;
import android.content.Intent;

import com.branoro.business.mall.navigator.bean.InterceptResult;
import com.branoro.business.mall.ui.NavigatorErrorActivity;

/**
 * 跳转到错误提示页
 */
public class ErrorPageNavigator extends Navigator {

    @Override
    public boolean navigateToDestination(Context context, InterceptResult result) {
        Intent intent = new Intent(context, NavigatorErrorActivity.class);
        intent.putExtra("URL", result.originalUrl);
        intent.putExtra("interceptor", result.interceptor.toString());
        return startNativePage(context, intent);
    }

}
