/*
 * Value sent back to page JavaScript after a plugin action: a status, an optional data string and
 * a keep-callback flag. ExecutionContext turns it into a callbackFromNative call. Data left empty
 * or null is reported as "{}".
 */
package com.branoro.business.mall.weex.plugin;

import android.text.TextUtils;

public class PluginResult {

    public enum Status {
        NoResult(0, "No result"),
        OK(1, "OK"),
        Error(2, "Error"),
        PluginNotFound(3, "Plugin not found"),
        InvalidAction(4, "Invalid action"),
        JsonError(5, "json error");

        public final int code;
        public final String message;

        Status(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public String toJson() {
            // OK renders as {"code":1, "message":"OK"}. The messages are fixed text, so they are
            // not escaped here.
            return String.format("{\"code\":%d, \"message\":\"%s\"}", code, message);
        }
    }

    private Status status;
    private String data;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String data) {
        // keepCallback defaults to false unless the three-argument constructor is used.
        this(status, data, false);
    }

    public PluginResult(Status status, String data, boolean keepCallback) {
        this.status = status;
        this.data = data;
        this.keepCallback = keepCallback;
    }

    public Status getStatus() {
        return status;
    }

    public String getData() {
        // Null or empty data is sent as an empty JSON object, so the page always receives
        // parseable JSON text.
        if (TextUtils.isEmpty(data)) {
            return "{}";
        } else {
            return data;
        }
    }

    public boolean isKeepCallback() {
        return keepCallback;
    }
}
