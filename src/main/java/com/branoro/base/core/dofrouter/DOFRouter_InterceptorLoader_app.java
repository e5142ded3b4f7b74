/*
 * Registers two interceptors into a caller-supplied TreeMap keyed by priority. Because a TreeMap
 * sorts its keys, iteration yields RenvavexMallInterceptor (1) before HttpInterceptor (2), and
 * both entries carry the same name string.
 */
package com.branoro.base.core.dofrouter;

import com.branoro.base.core.dofrouter.annotation.data.InterceptorMetaData;
import com.branoro.base.core.dofrouter.api.interfaces.IInterceptorLoader;
import com.renvavex.mall.router.HttpInterceptor;
import com.renvavex.mall.router.RenvavexMallInterceptor;

import java.util.TreeMap;

public class DOFRouter_InterceptorLoader_app implements IInterceptorLoader {
    @Override
    public void loadInto(TreeMap<Integer, InterceptorMetaData> interceptors) {
        // The map key repeats the priority given to InterceptorMetaData, and put overwrites any
        // interceptor already stored under that number.
        interceptors.put(1, new InterceptorMetaData(1,"DefaultInterceptor", RenvavexMallInterceptor.class));
        interceptors.put(2, new InterceptorMetaData(2,"DefaultInterceptor", HttpInterceptor.class));
    }
}
