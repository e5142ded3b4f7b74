package com.branoro.iot.sdk.cloud;

import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.common.utils.Util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes the requests to one server: the path is appended to the host, and every body starts from
 * the base body.
 */
public class MideaHttpRequestWrapper {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String host;

    MideaHttpRequestWrapper(String host) {
        this.host = host;
    }

    public MideaHttpJsonRequest<MideaResponseBody> getJsonRequest(String path) {
        return new MideaHttpJsonRequest<>(join(host, path));
    }

    /**
     * The fields every call carries: reqId (a new random id), stamp (yyyyMMddHHmmss), and, once the
     * SDK is initialised, appId, src and clientType.
     */
    public MideaHttpJsonBody getBaseBody() {
        MideaHttpJsonBody body = new MideaHttpJsonBody();
        byte[] id = new byte[16];
        RANDOM.nextBytes(id);
        body.addValue("reqId", Util.bytesToHexString(id));
        body.addValue("stamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        MideaSDK sdk = MideaSDK.getInstance();
        if (sdk.getAppId() != null) {
            body.addValue("appId", sdk.getAppId());
        }
        if (sdk.getAppSrc() != null) {
            body.addValue("src", sdk.getAppSrc());
        }
        if (sdk.getClientType() != null) {
            body.addValue("clientType", sdk.getClientType());
        }
        return body;
    }

    private static String join(String host, String path) {
        String base = host == null ? "" : host;
        String tail = path == null ? "" : path;
        if (base.endsWith("/") && tail.startsWith("/")) {
            return base + tail.substring(1);
        }
        if (!base.endsWith("/") && !tail.startsWith("/") && !tail.isEmpty()) {
            return base + "/" + tail;
        }
        return base + tail;
    }
}
