/*
 * Registers MallService with ServiceLoader as the IMall implementation, once under its class name
 * and once as the default.
 */
package com.branoro.base.core.serviceloader.api.generated.service;

import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.taldaren.base.service.IMall;

public class ServiceInit_fac1f1e34c831af54eac4da5ba9dfbd1 {

  public static void init() {
    // Follows the same two-key pattern: the full class name and "_service_default_impl" both map
    // to MallService, with the flag set to true.
    ServiceLoader.put(IMall.class, "com.branoro.business.mall.mallUtils.MallService", com.branoro.business.mall.mallUtils.MallService.class, true);
    ServiceLoader.put(IMall.class, "_service_default_impl", com.branoro.business.mall.mallUtils.MallService.class, true);
  }
}
