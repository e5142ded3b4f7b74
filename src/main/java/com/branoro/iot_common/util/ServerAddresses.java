package com.branoro.iot_common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/**
 * The setting that says where the fixed hosts named in the code (ModelServerManager's servers, the
 * TokenNetHelper token hosts) are reached: a host is called only at the address set for it here,
 * never by the name or IP written in the code.
 */
public final class ServerAddresses {

    private static final Map<String, HttpUrl> ADDRESSES = new ConcurrentHashMap<>();

    private ServerAddresses() {
    }

    /**
     * @param host    the host as the code names it, e.g. "iot.example"
     * @param address where it is reached, e.g. "http://127.0.0.1:8080/"; null removes the setting
     */
    public static void set(String host, String address) {
        if (address == null) {
            ADDRESSES.remove(host);
        } else {
            ADDRESSES.put(host, HttpUrl.get(address));
        }
    }

    /**
     * The url with its scheme, host and port replaced by the address set for its host; null when
     * the url cannot be read or no address is set for its host.
     */
    public static String resolve(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        HttpUrl address = parsed == null ? null : ADDRESSES.get(parsed.host());
        if (address == null) {
            return null;
        }
        return parsed.newBuilder()
                .scheme(address.scheme())
                .host(address.host())
                .port(address.port())
                .build()
                .toString();
    }
}
