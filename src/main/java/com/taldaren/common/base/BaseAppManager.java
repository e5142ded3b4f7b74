package com.taldaren.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall screens that are alive, in the order they were created.
 */
public class BaseAppManager {

    private static final BaseAppManager INSTANCE = new BaseAppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static BaseAppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes the screen just below the top one, so that leaving the top screen skips it; nothing
     * when there is only one.
     */
    public synchronized void clearOneToTop() {
        if (mActivities.size() > 1) {
            mActivities.remove(mActivities.size() - 2).finish();
        }
    }

    public synchronized int size() {
        return mActivities.size();
    }
}
