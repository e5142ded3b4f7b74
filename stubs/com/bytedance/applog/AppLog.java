/*
 * Stand-in for the ByteDance AppLog analytics SDK, which no registry serves: only the members the
 * app calls. It keeps the events it is given, in order, instead of sending them.
 */
package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppLog {

    private static InitConfig sConfig;
    private static String sUserUniqueId;
    private static final HashMap<String, Object> HEADER = new HashMap<>();
    private static final List<String> EVENTS = new ArrayList<>();

    public static void init(Context context, InitConfig config) {
        sConfig = config;
    }

    public static void onEventV3(String event) {
        onEventV3(event, (JSONObject) null);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        EVENTS.add(params == null ? event : event + " " + params);
        if (sConfig != null && sConfig.getLogger() != null) {
            sConfig.getLogger().log("event " + event, null);
        }
    }

    public static void onEventV3(String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, params.get(key));
                } catch (Exception ignored) {
                }
            }
        }
        onEventV3(event, json);
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueId = id;
    }

    public static String getUserUniqueID() {
        return sUserUniqueId;
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        HEADER.putAll(header);
    }

    /** The events given so far, as "name params". */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
