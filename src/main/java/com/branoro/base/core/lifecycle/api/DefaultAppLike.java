package com.branoro.base.core.lifecycle.api;

import android.content.Context;

/**
 * Empty hooks; a module overrides the ones it needs. The default priority 0 puts a module in the
 * delayed main-thread group.
 */
public class DefaultAppLike implements IAppLike {

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onCreate(Context context, int time) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onEnterBackground() {
    }

    @Override
    public void onEnterForeground() {
    }

    @Override
    public void onLowMemory() {
    }
}
