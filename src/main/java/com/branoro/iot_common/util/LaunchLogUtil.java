/*
 * Times named startup steps by storing a start timestamp per key in a static map, then logging the
 * elapsed milliseconds when the matching finish call arrives. Every log line's tag is a shared
 * prefix joined with the key.
 */
package com.branoro.iot_common.util;

import java.util.HashMap;
import java.util.Map;

public class LaunchLogUtil {
    private static final String COMMON_TAG_KEY = " ActivityManager ";
    /**
     * Holds the latest start time for each key. A repeated showStartTime for the same key
     * overwrites the earlier time, and entries are never removed.
     */
    static Map<String, Long> mMap = new HashMap<String, Long>();
    public static final String MAIN_ACTIVITY = "MainActivity";
    public static final String MIAIN_ACTIVITY = "MainActivity";
    public static final String WELCOME_ACTIVITY = "WelcomeActivity";
    public static final String UNZIP_TRACE = "unzipTrace";
    public static final String START_ACTIVITY = "ActivityStart";
    public static final String MAIN_ACTIVITY_INIT = "MainActivityInit";
    public static final String MIAIN_ACTIVITY_START = "MainActivityFromStart";

    /**
     * 输出时间
     *
     * @param key
     * @param content
     */
    public static void showStartTime(String key, String content) {
        long currentTime = System.currentTimeMillis();
        // Recording the time before logging means the log call's own cost is counted in the
        // measured interval.
        mMap.put(key, currentTime);
        HelperLog.i(COMMON_TAG_KEY + key, content);
    }

    /**
     * 输出时间
     *
     * @param key
     * @param content
     */
    public static void showFinshTime(String key, String content) {
        long currentTime = System.currentTimeMillis();
        long startTime = 0;
        if (mMap.get(key) != null) {
            startTime = mMap.get(key);
        }
        // With a start at 1000 ms and a finish at 1250 ms, the log reads "time->250ms". A key with
        // no recorded start logs only the content.
        if (startTime != 0) {
            HelperLog.i(COMMON_TAG_KEY + key, content + "  time->" + (currentTime - startTime) + "ms");
        } else {
            HelperLog.i(COMMON_TAG_KEY + key, content);
        }
    }


    /**
     * 输出info
     *
     * @param key
     * @param content
     */
    public static void showInfo(String key, String content) {
        HelperLog.i(COMMON_TAG_KEY + key, content);
    }
}
