/*
 * Stand-in for the QQ open SDK's logger, which no registry serves: the one call the app makes,
 * written to the Android log.
 */
package com.tencent.open.log;

import android.util.Log;

public class SLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
