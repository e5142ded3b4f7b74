/*
 * Reads the log switch and three HTTP server addresses from the IGlobalConfig service once, when
 * the class is first initialized. That service must already be loadable by then, and later changes
 * to its values are not seen here.
 */
package com.rentara.weex;

import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.taldaren.base.service.IGlobalConfig;

public class Constant {

    public static final boolean ENABLE_LOG = ServiceLoaderHelper.getService(IGlobalConfig.class).isEnableLog();

    /**
     * mas 서버 도메인
     */
    public static final String HTTP_SERVER_MAS_DOMAIN = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN");

    /**
     * app 接口域名
     */
    public static final String HTTP_SERVER_MALL_API = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MALL_API");

    /**
     * mas 接口域名
     */
    public static final String HTTP_SERVER_MAS = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS");
}
