/*
 * Holds bit flags that switch caching of JS files and of API data on or off.
 */
package com.branoro.business.mall.weex.utils;

/**
 * 1：系统缓存Js；
 * 2：使用缓存Js；
 * 4：系统缓存接口数据；
 * 8：使用缓存接口数据；
 * 多项同时启用时数字相加，例如：使用缓存Js+使用缓存接口数据：config=10
 */
public class CacheConfig {

    public static final String CACHE_CONFIG = "cacheConfig";
    public static final int CACHE_JS = 1;//系统缓存Js
    public static final int USE_CACHE_JS = 2;//使用缓存Js
    public static final int CACHE_API_DATA = 4;//系统缓存接口数据
    public static final int USE_CACHE_API_DATA = 8;//使用缓存接口数据

    public int config = 0;

    public boolean isUseConfig(int item) {
        // True only if all bits of item are set: config=10 with item 2 gives 10&2=2, which is
        // true; item 1 gives 0, which is false.
        return (config & item) == item;
    }

    @Override
    public String toString() {
        return "CacheConfig{" +
                "config=" + config +
                '}';
    }
}
