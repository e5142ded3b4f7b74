/*
 * Gates all SDK logging with a two-step switch: setLogEnabled only records the wish, and
 * refreshConfig copies it into the flag that print reads, so nothing changes until refreshConfig
 * runs. Each level helper passes its Android priority to print. Print falls back to the default
 * tag when the tag is null and writes "null" for a null message.
 */
package com.branoro.iot.sdk;

import android.util.Log;

/**
 * The SDK's log, written to logcat under "MideaSDK" while enabled (MideaSDK.enableLog).
 */
public final class SdkLogger {

    private static final String TAG = "MideaSDK";
    private static volatile boolean logEnabled = false;
    private static volatile boolean printing = false;

    private SdkLogger() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Applies the setting made with setLogEnabled. */
    public static void refreshConfig() {
        printing = logEnabled;
    }

    public static void debug(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void info(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (printing) {
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        }
    }
}
