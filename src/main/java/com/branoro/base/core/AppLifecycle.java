package com.branoro.base.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.branoro.base.core.lifecycle.api.AppLifeCycleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the created activities for getTopActivity, and tells the modules when the app goes to
 * the background or comes back.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycle INSTANCE = new AppLifecycle();

    private final List<Activity> mActivities = new ArrayList<>();

    private int mStartedCount = 0;

    public static AppLifecycle get() {
        return INSTANCE;
    }

    /**
     * Starts tracking the application's activities, from none.
     */
    public static void init(Application application) {
        INSTANCE.mActivities.clear();
        INSTANCE.mStartedCount = 0;
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedCount++ == 0) {
            AppLifeCycleManager.enterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // the resumed activity is the top one
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStartedCount == 0) {
            AppLifeCycleManager.enterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
