/*
 * Registers GlobalConfigService for IGlobalConfig under its fully qualified class name and under
 * "_service_default_impl", passing true as the last flag both times when init is called.
 */
package com.branoro.base.core.serviceloader.api.generated.service;

import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.renvavex.mall.GlobalConfigService;

public class ServiceInit_cbb0433e066aca9a7791ab0765b6230d {
    public static void init() {
        ServiceLoader.put(IGlobalConfig.class, "com.renvavex.mall.GlobalConfigService", GlobalConfigService.class,true); 
        ServiceLoader.put(IGlobalConfig.class, "_service_default_impl", GlobalConfigService.class,true); 
    }
}
