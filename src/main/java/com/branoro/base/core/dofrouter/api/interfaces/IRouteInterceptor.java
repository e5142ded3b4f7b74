package com.branoro.base.core.dofrouter.api.interfaces;

import android.content.Context;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;

/**
 * Sees every navigation before its route is looked up; returning true means the interceptor has
 * handled it and the route is not opened.
 */
public interface IRouteInterceptor {
    boolean intercept(Context context, DOFRouter.Navigator navigator);
}
