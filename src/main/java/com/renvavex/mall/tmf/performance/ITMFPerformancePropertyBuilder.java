package com.renvavex.mall.tmf.performance;

/**
 * Collects the performance-report settings. Each setter returns this builder so that calls can be
 * chained before build().
 */
public interface ITMFPerformancePropertyBuilder {
    /**
     * 设置自定义的SymbolId， 在符号表中有用
     * @param symbolId : string 格式
     * @return 返回自身
     */
    ITMFPerformancePropertyBuilder setSymbolId(String symbolId);

    /**
     * 设置自定义的用户ID
     * @param userId : string 格式
     * @return 返回自身
     */
    ITMFPerformancePropertyBuilder setUserId(String userId);

     /**
     * 设置自定义的app_key
     * @param appId : string 格式
     * @return 返回自身
     */
    ITMFPerformancePropertyBuilder setAppKey(String appId);

     /**
     * 设置应用的版本号， 在符号表的结合中有用
     * @param appVersion : string 格式
     * @return 返回自身
     */
    ITMFPerformancePropertyBuilder setAppVersion(String appVersion);

    /**
     * 设置自定义上报服务器的url, 不需要http,https 和端口
     * @param keyHost : string 格式
     * @return 返回自身
     */
    ITMFPerformancePropertyBuilder setKeyHost(String keyHost);

     /**
     * 设置设备的id
     * @param deviceId : string 格式
     * @return 返回自身
     */
    ITMFPerformancePropertyBuilder setDeviceId(String deviceId);

    /**
     * Produces an ITMFPerformanceProperty that holds the values set so far.
     */
    ITMFPerformanceProperty build();
}
