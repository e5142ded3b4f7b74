// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the engine's environment: the
// application given to WXSDKEngine.initialize, the custom options the app passes to pages, and the
// debug switches.
package com.taobao.weex;

import android.app.Application;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class WXEnvironment {
    static volatile Application sApplication;
    private static final Map<String, String> sCustomOptions = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static volatile boolean sOpenDebugLog = true;
    private static volatile boolean sApkDebugable;

    /** The application given to WXSDKEngine.initialize, or null before it. */
    public static Application getApplication() {
        return sApplication;
    }

    public static void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    /**
     * Host entry point (not in the real SDK's surface the app uses): the custom options added so far,
     * read-only, in the order they were first added.
     */
    public static Map<String, String> getCustomOptions() {
        synchronized (sCustomOptions) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(sCustomOptions));
        }
    }

    public static void setOpenDebugLog(boolean open) {
        sOpenDebugLog = open;
    }

    /** Whether WXLogUtils writes verbose and debug lines. */
    public static boolean isOpenDebugLog() {
        return sOpenDebugLog;
    }

    /** Kept only: the stand-in has no behaviour that depends on a debuggable build. */
    public static void setApkDebugable(boolean debugable) {
        sApkDebugable = debugable;
    }
}
