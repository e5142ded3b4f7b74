/*
 * Declares read-only access to server address, port, environment, channel and log switches; only
 * getHttpServer takes input, a basic parameter from which implementations return a server string.
 */
package com.branoro.base.common.service;

public interface IGlobalConfig {

    String getHttpServer(String basicParam);

    String getDomain();

    /**
     * 获取端口
     * @return
     */
    int getPort();

    String getEnv();

    /**
     * 是否为正式服务器
     * @return
     */
    boolean isPublicServer();

    boolean isIJiaMi();

    /**
     * 获取渠道
     * @return
     */
    String getChannel();

    /**
     * 是否能打印日志
     * @return
     */
    boolean isEnableLog();


    boolean isPluginDebug();

    /**
     *  获取mop統计名称
     * @return
     */
    String getMopCountlyName();
}
