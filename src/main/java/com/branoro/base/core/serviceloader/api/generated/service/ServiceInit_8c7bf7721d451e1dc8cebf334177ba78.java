/*
 * Registers AdManager for IAdService under two keys, its fully qualified class name and
 * "_service_default_impl", both calls passing true as the last flag.
 */
package com.branoro.base.core.serviceloader.api.generated.service;

import com.branoro.base.common.service.ad.IAdService;
import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.branoro.business.ad.AdManager;

public class ServiceInit_8c7bf7721d451e1dc8cebf334177ba78 {
    public static void init() {
        ServiceLoader.put(IAdService.class, "com.branoro.business.ad.AdManager", AdManager.class,true); 
        ServiceLoader.put(IAdService.class, "_service_default_impl", AdManager.class,true); 
    }
}
