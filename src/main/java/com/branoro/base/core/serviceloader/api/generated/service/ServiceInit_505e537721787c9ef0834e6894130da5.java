/*
 * Registers LoginService for ILogin twice when init runs: under its fully qualified class name and
 * under the "_service_default_impl" key, both with true as the last flag.
 */
package com.branoro.base.core.serviceloader.api.generated.service;

import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.branoro.base.common.service.ILogin;
import com.renvavex.mall_login.LoginService;

public class ServiceInit_505e537721787c9ef0834e6894130da5 {
    public static void init() {
        ServiceLoader.put(ILogin.class, "com.renvavex.mall_login.LoginService", LoginService.class,true); 
        ServiceLoader.put(ILogin.class, "_service_default_impl", LoginService.class,true); 
    }
}
