package com.branoro.iot.sdk.cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers a caller sets on one request; they win over the ones the SDK adds.
 */
public class MideaHttpHeader {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public MideaHttpHeader setHeader(String name, String value) {
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
        return this;
    }

    Map<String, String> getHeaders() {
        return headers;
    }
}
