package com.branoro.business.mall.navigator;

import android.content.Context;
import android.content.Intent;

import com.branoro.business.mall.navigator.bean.InterceptResult;

/**
 * Opens the unchanged original url in the phone's browser; fails when no app can show it.
 */
public class BrowserNavigator extends Navigator {
    @Override
    public boolean navigateToDestination(Context context, InterceptResult interceptResult) {
        if (context == null || interceptResult == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, interceptResult.getOriginalUri());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        return startNativePage(context, intent);
    }
}
