// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the engine's log. Lines go to
// android.util.Log and to the LogWatcher, if one is set, with the level "verbose", "debug" or "error".
// Verbose and debug lines are dropped while WXEnvironment.setOpenDebugLog(false) is in force.
package com.taobao.weex.utils;

import android.util.Log;

import com.taobao.weex.WXEnvironment;

public class WXLogUtils {
    private static volatile LogWatcher sLogWatcher;

    public interface LogWatcher {
        void onLog(String level, String tag, String msg);
    }

    public static void setLogWatcher(LogWatcher watcher) {
        sLogWatcher = watcher;
    }

    public static void v(String tag, String msg) {
        if (WXEnvironment.isOpenDebugLog()) {
            Log.v(tag, String.valueOf(msg));
            watch("verbose", tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (WXEnvironment.isOpenDebugLog()) {
            Log.d(tag, String.valueOf(msg));
            watch("debug", tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        watch("error", tag, msg);
    }

    private static void watch(String level, String tag, String msg) {
        LogWatcher watcher = sLogWatcher;
        if (watcher != null) {
            watcher.onLog(level, tag, String.valueOf(msg));
        }
    }
}
