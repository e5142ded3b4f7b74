/*
 * Formats the current moment as year-month-day hours:minutes:seconds.milliseconds text, building a
 * fresh formatter on each call with US locale digits.
 */
package com.branoro.base.log.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static String pattern = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String getCurrentTime() {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis()));
    }
}
