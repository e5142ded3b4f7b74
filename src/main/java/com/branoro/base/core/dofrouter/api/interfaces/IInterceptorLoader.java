package com.branoro.base.core.dofrouter.api.interfaces;

import com.branoro.base.core.dofrouter.annotation.data.InterceptorMetaData;

import java.util.TreeMap;

/**
 * Puts a module's interceptors into the router's table, keyed by priority.
 */
public interface IInterceptorLoader {
    void loadInto(TreeMap<Integer, InterceptorMetaData> interceptors);
}
