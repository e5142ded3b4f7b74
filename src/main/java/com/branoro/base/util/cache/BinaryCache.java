package com.branoro.base.util.cache;

/**
 * 统一缓存液键值对
 */
public interface BinaryCache {

    /**
     * 缓存键值对
     *
     * @param key
     * @param value
     * @param <T>
     */
    <T> void put(String key, T value);

    /**
     * 获取键值
     *
     * @param key
     * @param cls
     * @param <T>
     * @return
     */
    <T> T get(String key, Class<T> cls);
}
