package com.branoro.iot_common;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.branoro.base.core.lifecycle.api.DefaultAppLike;

/**
 * The iot_common module's start hook: it keeps the Application for the module's helpers.
 */
public class IotCommonAppLike extends DefaultAppLike {

    private static Application application;

    @Override
    public void onCreate(Context context) {
        application = (Application) context.getApplicationContext();
    }

    /** The Application; before onCreate, the one utilcode finds. */
    public static Application getApplication() {
        return application != null ? application : Utils.getApp();
    }
}
