/*
 * Starts the native activity that NavigatorManager maps to the interceptor's alias and copies
 * query values from the original URL into intent extras. It returns false for a null context or
 * result, or for an unmapped alias.
 */
package com.branoro.business.mall.navigator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branoro.business.mall.navigator.bean.InterceptResult;

import java.util.Map;

public class NativePageNavigator extends Navigator {

    @Override
    public boolean navigateToDestination(Context context, InterceptResult result) {
        if (context == null || result == null) {
            return false;
        }
        Class<?> nativeClass = NavigatorManager.getNativeClassByAlias(result.interceptor.getAlias());
        if (nativeClass == null) {
            return false;
        }
        Intent intent = new Intent(context, nativeClass);
        // Each entry maps an extra name to a query parameter name. With {goodsId=id} and ?id=42,
        // the intent gets goodsId="42". A missing parameter is put as a null extra.
        Map<String, String> paramMap = result.interceptor.getParamMap();
        if (paramMap != null) {
            Uri originalUri = result.getOriginalUri();
            for (String key : paramMap.keySet()) {
                intent.putExtra(key, originalUri.getQueryParameter(paramMap.get(key)));
            }
        }
        return startNativePage(context, intent);
    }

}
