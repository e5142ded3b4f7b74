package com.branoro.iot_common.util;

import com.branoro.base.log.DOFLogUtil;

/**
 * The iot_common modules' log calls, handed on to DOFLogUtil.
 */
public class HelperLog {

    public static void d(String tag, String msg) {
        DOFLogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        DOFLogUtil.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        DOFLogUtil.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        DOFLogUtil.e(tag, msg);
    }

    /**
     * A line that names the method it comes from.
     */
    public static void log(String tag, String method, String msg) {
        DOFLogUtil.i(tag, method + ": " + msg);
    }
}
