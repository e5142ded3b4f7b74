package com.branoro.base.core.serviceloader.api.service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry filled by the generated ServiceInit_* classes: for each interface, its implementations
 * by key. An implementation is created on first use; a singleton one is kept and shared.
 */
public class ServiceLoader {

    public static final String DEFAULT_KEY = "_service_default_impl";

    private static final Map<Class<?>, Map<String, Entry>> SERVICES = new HashMap<>();

    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();

    private static class Entry {
        final Class<?> impl;
        final boolean singleton;

        Entry(Class<?> impl, boolean singleton) {
            this.impl = impl;
            this.singleton = singleton;
        }
    }

    public static synchronized void put(Class<?> iface, String key, Class<?> impl, boolean singleton) {
        Map<String, Entry> impls = SERVICES.get(iface);
        if (impls == null) {
            impls = new LinkedHashMap<>();
            SERVICES.put(iface, impls);
        }
        impls.put(key, new Entry(impl, singleton));
    }

    /**
     * The implementation under the default key, else the first one registered, else null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> iface) {
        Map<String, Entry> impls = SERVICES.get(iface);
        if (impls == null || impls.isEmpty()) {
            return null;
        }
        Entry entry = impls.containsKey(DEFAULT_KEY) ? impls.get(DEFAULT_KEY) : impls.values().iterator().next();
        Object service = entry.singleton ? SINGLETONS.get(entry.impl) : null;
        if (service == null) {
            try {
                service = entry.impl.getConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + entry.impl.getName(), e);
            }
            if (entry.singleton) {
                SINGLETONS.put(entry.impl, service);
            }
        }
        return (T) service;
    }
}
