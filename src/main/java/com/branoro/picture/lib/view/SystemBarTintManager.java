/*
 * Colours the status bar of the activity given at construction, from a colour resource id.
 */
package com.branoro.picture.lib.view;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * Tints the status bar of one activity.
 */
public class SystemBarTintManager {

    private final Activity activity;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintResource(int colorRes) {
        // setStatusBarColor takes a colour value, so the resource id is resolved first.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
