// Stand-in for the Tencent scan engine's logger (com.tencent.stubs.logger.Log): hands the lines to
// android.util.Log.
package com.tencent.stubs.logger;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
