package com.branoro.base.core.serviceloader.api;

import com.branoro.base.core.serviceloader.api.service.ServiceLoader;

public class ServiceLoaderHelper {

    /**
     * The service registered for the interface, or null when none is registered.
     */
    public static <T> T getService(Class<T> iface) {
        return ServiceLoader.get(iface);
    }
}
