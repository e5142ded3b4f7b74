/*
 * Navigator that never handles a URL: it returns false, so the next rule in the list is tried.
 */
package com.branoro.business.mall.navigator;

import android.content.Context;

import com.branoro.business.mall.navigator.bean.InterceptResult;

public class SystemPageNavigator extends Navigator {
    @Override
    public boolean navigateToDestination(Context context, InterceptResult interceptResult) {
        return false;
    }
}
