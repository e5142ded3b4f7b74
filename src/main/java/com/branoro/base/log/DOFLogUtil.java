/*
 * Every public method funnels into print, which turns the message into one line through text and
 * writes it with android.util.Log at the method's priority. The letter of the method picks the
 * priority (v, d, i, w, e, a for VERBOSE up to ASSERT), the overload picks whether a tag, a model
 * name or a throwable comes with it, and the ByModelName, wByName and logJson, logMap, logList
 * forms always carry a model name. The structured types are formatted by one shared strategy.
 */
package com.branoro.base.log;

import android.util.Log;

import com.branoro.base.log.strategy.AndroidLogStrategy;
import com.branoro.base.log.strategy.ILogStrategy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logging for every module. A message may be a string or any object: throwables, JSON, maps and
 * lists are laid out by the log strategy. The three-string forms name the module first.
 */
public class DOFLogUtil {

    private static final String DEFAULT_TAG = "DOFLog";

    /**
     * One shared strategy formats every structured message for all callers; it is created when the
     * class loads.
     */
    private static final ILogStrategy STRATEGY = new AndroidLogStrategy();

    /**
     * The types are tested in this order: Throwable, JSONObject, JSONArray, Map and List go to the
     * strategy's matching format. An Object[], such as the varargs of the ByModelName methods,
     * goes through Arrays.deepToString, so {"a", 1} gives "[a, 1]". Anything else, null included,
     * goes through String.valueOf, so a null message prints "null".
     */
    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return STRATEGY.format((Throwable) msg);
        } else if (msg instanceof JSONObject) {
            return STRATEGY.format((JSONObject) msg);
        } else if (msg instanceof JSONArray) {
            return STRATEGY.format((JSONArray) msg);
        } else if (msg instanceof Map) {
            return STRATEGY.format((Map) msg);
        } else if (msg instanceof List) {
            return STRATEGY.format((List) msg);
        } else if (msg instanceof Object[]) {
            return Arrays.deepToString((Object[]) msg);
        }
        return String.valueOf(msg);
    }

    private static void print(int priority, String model, String tag, Object msg) {
        // A model name is put in brackets directly before the text with no space: model "scan" and
        // message "ok" give "[scan]ok". A null tag falls back to DEFAULT_TAG.
        String line = model == null ? text(msg) : "[" + model + "]" + text(msg);
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, line);
    }

    public static void v(Object msg) { print(Log.VERBOSE, null, DEFAULT_TAG, msg); }

    public static void v(String tag, Object msg) { print(Log.VERBOSE, null, tag, msg); }

    /**
     * With three String arguments Java picks this form, so the first string is the model name. A
     * Throwable as the third argument picks the more specific form below, which logs under tag
     * with no model.
     */
    public static void v(String model, String tag, Object msg) { print(Log.VERBOSE, model, tag, msg); }

    /**
     * The message, a newline and the formatted throwable are joined into one String first, so
     * print's text call only passes that String through String.valueOf.
     */
    public static void v(String tag, String msg, Throwable t) { print(Log.VERBOSE, null, tag, msg + "\n" + text(t)); }

    public static void d(Object msg) { print(Log.DEBUG, null, DEFAULT_TAG, msg); }

    public static void d(String tag, Object msg) { print(Log.DEBUG, null, tag, msg); }

    public static void d(String model, String tag, Object msg) { print(Log.DEBUG, model, tag, msg); }

    public static void d(String tag, String msg, Throwable t) { print(Log.DEBUG, null, tag, msg + "\n" + text(t)); }

    public static void i(Object msg) { print(Log.INFO, null, DEFAULT_TAG, msg); }

    public static void i(String tag, Object msg) { print(Log.INFO, null, tag, msg); }

    public static void i(String model, String tag, Object msg) { print(Log.INFO, model, tag, msg); }

    public static void i(String tag, String msg, Throwable t) { print(Log.INFO, null, tag, msg + "\n" + text(t)); }

    public static void w(Object msg) { print(Log.WARN, null, DEFAULT_TAG, msg); }

    public static void w(String tag, Object msg) { print(Log.WARN, null, tag, msg); }

    public static void w(String model, String tag, Object msg) { print(Log.WARN, model, tag, msg); }

    public static void w(String tag, String msg, Throwable t) { print(Log.WARN, null, tag, msg + "\n" + text(t)); }

    public static void e(Object msg) { print(Log.ERROR, null, DEFAULT_TAG, msg); }

    public static void e(String tag, Object msg) { print(Log.ERROR, null, tag, msg); }

    public static void e(String model, String tag, Object msg) { print(Log.ERROR, model, tag, msg); }

    public static void e(String tag, String msg, Throwable t) { print(Log.ERROR, null, tag, msg + "\n" + text(t)); }

    public static void a(Object msg) { print(Log.ASSERT, null, DEFAULT_TAG, msg); }

    public static void a(String tag, Object msg) { print(Log.ASSERT, null, tag, msg); }

    public static void a(String model, String tag, Object msg) { print(Log.ASSERT, model, tag, msg); }

    /**
     * logs arrives as one Object[], so all the arguments print as a single bracketed list: ("a",
     * 2) gives "[a, 2]". wByName below is the WARN form of the same pattern.
     */
    public static void vByModelName(String model, String tag, Object... logs) { print(Log.VERBOSE, model, tag, logs); }

    public static void dByModelName(String model, String tag, Object... logs) { print(Log.DEBUG, model, tag, logs); }

    public static void iByModelName(String model, String tag, Object... logs) { print(Log.INFO, model, tag, logs); }

    public static void wByName(String model, String tag, Object... logs) { print(Log.WARN, model, tag, logs); }

    public static void eByModelName(String model, String tag, Object... logs) { print(Log.ERROR, model, tag, logs); }

    public static void aByModelName(String model, String tag, Object... logs) { print(Log.ASSERT, model, tag, logs); }

    /**
     * All three log at DEBUG and leave the layout to text, so a json value that is neither a
     * JSONObject nor a JSONArray, a String for instance, is printed as it stands.
     */
    public static void logJson(String model, String tag, Object json) { print(Log.DEBUG, model, tag, json); }

    public static void logMap(String model, String tag, Map map) { print(Log.DEBUG, model, tag, map); }

    public static void logList(String model, String tag, List list) { print(Log.DEBUG, model, tag, list); }
}
