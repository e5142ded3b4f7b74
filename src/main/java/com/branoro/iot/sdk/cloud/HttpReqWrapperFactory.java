/*
 * Process-wide singleton. getReqWrapper caches one wrapper per server type and host, creating it
 * on first use under the instance lock. Requests read the sign secret, the access token and the
 * single OkHttp client through package-private getters.
 */
package com.branoro.iot.sdk.cloud;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Gives the request wrapper of a server (one per server type and host) and holds what every
 * request shares: the sign secret, the access token and the OkHttp client.
 */
public class HttpReqWrapperFactory {

    public enum ServerType {
        Type_MAS,
        Type_MUC
    }

    private static final HttpReqWrapperFactory INSTANCE = new HttpReqWrapperFactory();

    private final Map<String, MideaHttpRequestWrapper> wrappers = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Never null, because the setters turn null into an empty string. An empty secret means
     * requests go out without a sign header.
     */
    private volatile String signSecret = "";
    private volatile String accessToken = "";

    public static HttpReqWrapperFactory getInstance() {
        return INSTANCE;
    }

    private HttpReqWrapperFactory() {
    }

    public synchronized MideaHttpRequestWrapper getReqWrapper(ServerType type, String host) {
        // The key joins the enum name and the host, e.g. Type_MAS with host "a" gives
        // "Type_MAS|a". A null host becomes "null" in the key.
        String key = type + "|" + host;
        MideaHttpRequestWrapper wrapper = wrappers.get(key);
        if (wrapper == null) {
            wrapper = new MideaHttpRequestWrapper(host);
            wrappers.put(key, wrapper);
        }
        return wrapper;
    }

    public void setSignSecret(String signSecret) {
        this.signSecret = signSecret == null ? "" : signSecret;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken;
    }

    String getSignSecret() {
        return signSecret;
    }

    String getAccessToken() {
        return accessToken;
    }

    OkHttpClient getClient() {
        return client;
    }
}
