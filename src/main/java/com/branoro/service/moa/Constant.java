package com.branoro.service.moa;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The MOP server address and the app and device fields every event starts from.
 */
public class Constant {

    /**
     * Base URL of the MOP server, set by MopCountly.init; it ends with "/".
     */
    public static String MOA_HOST = "";

    /**
     * App and device fields plus the event time, for app actions.
     */
    public static JsonObject getBasicDataJson(Context context) {
        JsonObject data = new JsonObject();
        data.addProperty("app_package", context == null ? "" : context.getPackageName());
        data.addProperty("app_version", AppUtils.getAppVersionName());
        data.addProperty("os", "Android");
        data.addProperty("os_version", Build.VERSION.RELEASE);
        data.addProperty("phone_brand", Build.BRAND);
        data.addProperty("phone_model", Build.MODEL);
        data.addProperty("event_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return data;
    }

    /**
     * The basic fields plus the event time in milliseconds, for events built with TrackUtil.
     */
    public static JsonObject getNewBasicDataJson(Context context) {
        JsonObject data = getBasicDataJson(context);
        data.addProperty("event_timestamp", System.currentTimeMillis());
        return data;
    }

    /**
     * The basic fields, for error reports.
     */
    public static JsonObject getCrashData(Context context) {
        return getBasicDataJson(context);
    }
}
