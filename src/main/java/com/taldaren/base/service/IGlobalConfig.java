/*
 * Read-only settings: domain, HTTP server per key, environment, channel, port, server type, and
 * flags for logging and debugging.
 */
package com.taldaren.base.service;

public interface IGlobalConfig {
    String getDomain();

    String getHttpServer(String key);

    String getEnv();

    String getChannel();

    int getPort();

    boolean isPublicServer();

    boolean isEnableLog();

    boolean isPluginDebug();

    boolean isIJiaMi();

    String getMopCountlyName();
}
