/*
 * Registers two services with ServiceLoader, GlobalConfigService for IGlobalConfig and MainService
 * for IMain. Each is registered under its full class name and again under the
 * "_service_default_impl" key.
 */
package com.branoro.base.core.serviceloader.api.generated.service;

import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.taldaren.base.service.IGlobalConfig;
import com.taldaren.base.service.IMain;

public class ServiceInit_fc123712d0cd5a44225b9af47c21a004 {

  public static void init() {
    ServiceLoader.put(IGlobalConfig.class, "com.renvavex.mall.GlobalConfigService", com.renvavex.mall.GlobalConfigService.class, true);
    ServiceLoader.put(IGlobalConfig.class, "_service_default_impl", com.renvavex.mall.GlobalConfigService.class, true);
    // Each put passes its interface class first, so the two "_service_default_impl" entries in
    // this method are given for different interfaces.
    ServiceLoader.put(IMain.class, "com.renvavex.mall.util.MainService", com.renvavex.mall.util.MainService.class, true);
    ServiceLoader.put(IMain.class, "_service_default_impl", com.renvavex.mall.util.MainService.class, true);
  }
}
