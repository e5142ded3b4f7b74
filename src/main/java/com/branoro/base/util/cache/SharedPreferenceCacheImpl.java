/*
 * Passes each put and get straight to SharedPreferencesUtils; get hands the returned value back to
 * the caller as the type of the default object.
 */
package com.branoro.base.util.cache;

import android.content.Context;

import com.branoro.iot_common.util.SharedPreferencesUtils;

class SharedPreferenceCacheImpl implements SharedPreferenceCache {

    @Override
    public <T> void put(Context context, String key, T obj) {
        SharedPreferencesUtils.setParam(context,key,obj);
    }

    @Override
    public <T> T get(Context context, String key, T defaultObject) {
        return (T) SharedPreferencesUtils.getParam(context,key,defaultObject);
    }
}
