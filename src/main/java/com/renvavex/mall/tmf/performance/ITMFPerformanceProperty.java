package com.renvavex.mall.tmf.performance;

/**
 * Read-only view of the values set through ITMFPerformancePropertyBuilder. Every field is returned
 * as a String.
 */
public interface ITMFPerformanceProperty {
    /**
     * 获取用户自定义的SymbolId， 在符号表中有用
     */
    String getSymbolId();

    /**
     * 获取用户自定义的用户ID
     */
    String getUserId();

     /**
     * 获取用户自定义的app_id
     */
    String getAppKey();

     /**
     * 获取应用的版本号， 在符号表的结合中有用
     */
    String getAppVersion();

     /**
     * 获取自定义上报服务器的url, 不需要重新协议和端口
     */
    String getKeyHost();

     /**
     * 获取设备的id
     */
    String getDeviceId();
}
