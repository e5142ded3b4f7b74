package com.branoro.iot_common;

import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;

/**
 * Settings of iot_common, read from the app's IGlobalConfig when this class is first used.
 * HTTP_SERVER_MAS_KEY is the MAS signing key in its encrypted form (decoded through IEncryption
 * where it is used).
 */
public class GlobalConfig {

    public static String HTTP_SERVER_MAS_KEY = config("HTTP_SERVER_MAS_KEY");
    public static String HTTP_SERVER_ENV = config("HTTP_SERVER_ENV");

    private static String config(String key) {
        IGlobalConfig config = ServiceLoaderHelper.getService(IGlobalConfig.class);
        return config == null ? "" : config.getHttpServer(key);
    }
}
