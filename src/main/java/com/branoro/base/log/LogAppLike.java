/*
 * Startup hook for logging whose onCreate only writes one info line tagged "LogAppLike" to Logcat;
 * getPriority returns 10.
 */
package com.branoro.base.log;

import android.content.Context;
import android.util.Log;

import com.branoro.base.core.lifecycle.api.DefaultAppLike;

public class LogAppLike extends DefaultAppLike {
    @Override
    public void onCreate(Context base) {
        Log.i("LogAppLike","onCreate");

    }

    @Override
    public int getPriority() {
        return 10;
    }
}
