/*
 * Public entry points handing out the single lazily created preference, binary and file cache
 * services kept by CacheManager.
 */
package com.branoro.base.util.cache;

public class CacheServiceClient {
    public static SharedPreferenceCache getSPCacheService(){
        return CacheManager.getCacheService(CacheManager.CACHE_SP);
    }


    public static  BinaryCache getBinaryCacheService(){
        return CacheManager.getCacheService(CacheManager.CACHE_BINARY);
    }

    public static FileCache getFileCacheService(){
        return CacheManager.getCacheService(CacheManager.CACHE_FILE);
    }
}
