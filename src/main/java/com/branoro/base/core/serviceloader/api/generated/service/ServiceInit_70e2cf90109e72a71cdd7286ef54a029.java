/*
 * Registers WeexDeviceOpen for IDeviceOpen under its class name only, with false as the last flag,
 * and adds no "_service_default_impl" entry.
 */
package com.branoro.base.core.serviceloader.api.generated.service;

import com.rentara.weex.deivceOpen.WeexDeviceOpen;
import com.branoro.base.common.service.IDeviceOpen;
import com.branoro.base.core.serviceloader.api.service.ServiceLoader;

public class ServiceInit_70e2cf90109e72a71cdd7286ef54a029 {
    public static void init() {
        ServiceLoader.put(IDeviceOpen.class, "com.rentara.weex.deivceOpen.WeexDeviceOpen", WeexDeviceOpen.class,false); 
    }
}
