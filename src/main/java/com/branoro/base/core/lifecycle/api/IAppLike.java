package com.branoro.base.core.lifecycle.api;

import android.content.Context;

/**
 * A module's start-up hooks, run by AppLifeCycleManager in the group its priority picks.
 */
public interface IAppLike {

    int getPriority();

    void onCreate(Context context);

    void onCreate(Context context, int time);

    void onTerminate();

    void onEnterBackground();

    void onEnterForeground();

    void onLowMemory();
}
