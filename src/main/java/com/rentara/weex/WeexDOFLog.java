/*
 * Logging facade that forwards each call to DOFLogUtil under one fixed module name and one fixed
 * tag, so Weex code never passes those itself. Each level (v, d, i, w, e, a) has overloads for a
 * plain message, a caller tag joined to the message, a throwable, and a varargs list that goes to
 * the logger's by-name variant. The JSON, map and list helpers hand their object to DOFLogUtil
 * unchanged.
 */
package com.rentara.weex;

import com.branoro.base.log.DOFLogUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeexDOFLog {

    private static final String TAG = "weex_log";
    private static final String MODEL_NAME = "BUSINESS_WEEX";

    /**
     * Puts the caller's tag inside the message, because the tag sent to the logger is always TAG.
     * For example, "WeexAppLike" and "onCreate" give "WeexAppLike: onCreate".
     */
    private static String mixedString(String tag, String msg) {
        return new StringBuilder(tag).append(": ").append(msg).toString();
    }

    public static void v(String msg) {
        DOFLogUtil.v(MODEL_NAME, TAG, msg);
    }

    public static void v(String tag, String msg) {
        DOFLogUtil.v(MODEL_NAME, TAG, mixedString(tag, msg));
    }

    public static void v(String thing, Throwable e) {
        DOFLogUtil.v(MODEL_NAME, TAG, e);
    }

    /**
     * When exactly two strings are passed, Java picks the (String, String) overload over this
     * varargs one. This form is only reached with one or more values that do not fit a fixed
     * overload.
     */
    public static void v(String tag, Object... logs) {
        DOFLogUtil.vByModelName(MODEL_NAME, TAG, logs);
    }

    public static void d(String msg) {
        DOFLogUtil.d(MODEL_NAME, TAG, msg);
    }

    public static void d(String tag, String msg) {
        DOFLogUtil.d(MODEL_NAME, TAG, mixedString(tag, msg));
    }

    public static void d(String thing, Throwable e) {
        DOFLogUtil.d(MODEL_NAME, TAG, e);
    }

    public static void d(String tag, Object... logs) {
        DOFLogUtil.dByModelName(MODEL_NAME, TAG, logs);
    }

    public static void i(String msg) {
        DOFLogUtil.i(MODEL_NAME, TAG, msg);
    }

    public static void i(String tag, String msg) {
        DOFLogUtil.i(MODEL_NAME, TAG, mixedString(tag, msg));
    }

    public static void i(String thing, Throwable e) {
        DOFLogUtil.i(MODEL_NAME, TAG, e);
    }

    public static void i(String tag, Object... logs) {
        DOFLogUtil.iByModelName(MODEL_NAME, TAG, logs);
    }

    public static void w(String msg) {
        DOFLogUtil.w(MODEL_NAME, TAG, msg);
    }

    public static void w(String tag, String msg) {
        DOFLogUtil.w(MODEL_NAME, TAG, mixedString(tag, msg));
    }

    public static void w(String thing, Throwable e) {
        DOFLogUtil.w(MODEL_NAME, TAG, e);
    }

    public static void w(String tag, Object... logs) {
        DOFLogUtil.wByName(MODEL_NAME, TAG, logs);
    }

    public static void e(String msg) {
        DOFLogUtil.e(MODEL_NAME, TAG, msg);
    }

    public static void e(String tag, String msg) {
        DOFLogUtil.e(MODEL_NAME, TAG, mixedString(tag, msg));
    }

    public static void e(String thing, Throwable e) {
        DOFLogUtil.e(MODEL_NAME, TAG, e);
    }

    /**
     * Only the error level has this form that takes just a throwable.
     */
    public static void e(Throwable e) {
        DOFLogUtil.e(MODEL_NAME, TAG, e);
    }

    public static void e(String tag, Object... logs) {
        DOFLogUtil.eByModelName(MODEL_NAME, TAG, logs);
    }

    public static void a(String msg) {
        DOFLogUtil.a(MODEL_NAME, TAG, msg);
    }

    public static void a(String tag, String msg) {
        DOFLogUtil.a(MODEL_NAME, TAG, mixedString(tag, msg));
    }

    public static void a(String thing, Throwable t) {
        DOFLogUtil.a(MODEL_NAME, TAG, t);
    }

    public static void a(String tag, Object... logs) {
        DOFLogUtil.aByModelName(MODEL_NAME, TAG, logs);
    }

    public static void logJson(String thing, JSONObject json) {
        DOFLogUtil.logJson(MODEL_NAME, TAG, json);
    }

    public static void logJson(String thing, JSONArray json) {
        DOFLogUtil.logJson(MODEL_NAME, TAG, json);
    }

    public static void logMap(String thing, Map map) {
        DOFLogUtil.logMap(MODEL_NAME, TAG, map);
    }

    public static void logList(String thing, List list) {
        DOFLogUtil.logList(MODEL_NAME, TAG, list);
    }
}
