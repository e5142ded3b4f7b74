/*
 * Keeps one lazily created instance of each cache service, looked up by name. The static block
 * registers one fetcher per name, and each fetcher's constructor claims the next slot in the
 * shared cache array by incrementing mCacheSize. Registration order therefore fixes the indexes at
 * 0, 1 and 2. The array is allocated only after all registrations, when mCacheSize holds the final
 * count. getCacheService finds the fetcher by name and returns the instance from its slot,
 * creating it on the first request.
 */
package com.branoro.base.util.cache;

import java.util.HashMap;

class CacheManager {
    public final static String CACHE_SP = "sharedpreference";
    public final static String CACHE_BINARY = "binaryCache";
    public final static String CACHE_FILE = "fileCache";

    private static int mCacheSize;

    private static Object[] cache;

    private static final HashMap<String,ICacheServiceFetcher<?>>
            CACHE_SERVICE_FETCHERS = new HashMap<>();

    static {
        // 这个函数的顺序,决定了index的大小，也会影响到缓存大小

        //sp缓存
        registerCacheService(CacheManager.CACHE_SP, new AbstractCachedFetcher<SharedPreferenceCache>() {
            @Override
            public SharedPreferenceCache createCacheService() {
                return new SharedPreferenceCacheImpl();
            }
        });

        // 统一缓存液
        registerCacheService(CacheManager.CACHE_BINARY,new AbstractCachedFetcher<BinaryCache>() {
            @Override
            public BinaryCache createCacheService() {
                return new BinaryCacheImpl();
            }
        });

        //文件缓存
        registerCacheService(CacheManager.CACHE_FILE,new AbstractCachedFetcher<FileCache>() {
            @Override
            public FileCache createCacheService() {
                return new FileCacheImpl();
            }
        });

        // Must stay after the last registration: a fetcher constructed later would get an index
        // equal to or past the array length.
        cache = new Object[mCacheSize];
    }
    private static <T>void registerCacheService(String name,AbstractCachedFetcher<T> fetcher){
        CACHE_SERVICE_FETCHERS.put(name,fetcher);
    }


    public static <T>T getCacheService(String name){
        ICacheServiceFetcher<?> fetcher = CACHE_SERVICE_FETCHERS.get(name);
        // An unregistered name yields null; the cast is unchecked, so the caller's expected type
        // must match the registered service.
        return fetcher != null ? (T) fetcher.getCacheService() : null;
    }

    interface ICacheServiceFetcher<T>{
        T getCacheService();
    }

    static abstract class AbstractCachedFetcher<T> implements ICacheServiceFetcher<T>{
        private final int mCacheIndex;
        public AbstractCachedFetcher() {
            mCacheIndex = mCacheSize++;
        }

        public abstract T createCacheService();

        @Override
        public T getCacheService() {
            Object cachedService = cache[mCacheIndex];
            if (cachedService != null) {
                return (T) cachedService;
            } else {
                T fetched = createCacheService();
                cache[mCacheIndex] = fetched;
                return fetched;
            }
        }
    }
}
