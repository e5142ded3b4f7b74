/*
 * Navigator that opens the intercepted URL unchanged in the mall web page. It succeeds whenever
 * both context and result are present.
 */
package com.branoro.business.mall.navigator;

import android.content.Context;

import com.branoro.business.mall.navigator.bean.InterceptResult;

public class WebPageNavigator extends Navigator {

    @Override
    public boolean navigateToDestination(Context context, InterceptResult interceptResult) {
        if (context == null || interceptResult == null) {
            return false;
        }
        openMallWebPage(context, interceptResult.originalUrl);
        return true;
    }
}
