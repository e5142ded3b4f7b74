/*
 * Stand-in for the ByteDance AppLog SDK's visual event picker (see AppLog); it picks nothing.
 */
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {
    public Picker(Application application, InitConfig config) {
    }
}
