/*
 * Contract for storing and reading typed values by key, given a Context.
 */
package com.branoro.base.util.cache;

import android.content.Context;

public interface SharedPreferenceCache {
    <T> void put(Context context,String key, T obj);
    <T> T get(Context context, String key, T defaultObject);
}
