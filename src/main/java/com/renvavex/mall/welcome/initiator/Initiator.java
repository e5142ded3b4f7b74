/*
 * Base for a startup step: subclasses implement init, mark completion with setFinish, and check
 * isRelease after release. Release also drops any work still pending on the main-thread handler.
 * All subclasses share one cached thread pool.
 */
package com.renvavex.mall.welcome.initiator;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class Initiator {
    protected final String TAG = getClass().getSimpleName();
    protected static final Executor sExecutor = Executors.newCachedThreadPool();
    public volatile boolean isFinish = false;
    protected volatile boolean isRelease = false;

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    public abstract void init();

    public void release() {
        mMainHandler.removeCallbacksAndMessages(null);
        isRelease = true;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
