/*
 * Holds one queued permission request: the activity to ask from, the callback to report to, a
 * module name for the explain dialog, and the permission names.
 */
package com.branoro.base.util.permission;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * 权限请求
 */
public class PermissionRequest {

    public Activity activity;

    public PermissionUtil.Callback callback; // 权限请求全部完成后回调方法

    public String moduleName;

    public List<String> perms; // 权限

    public PermissionRequest(Activity act, PermissionUtil.Callback back, String module, String... permissions) {
        this.activity = act;
        this.callback = back;
        this.moduleName = module;
        // Arrays.asList gives a fixed-size list backed by the varargs array, so adding or removing
        // entries throws.
        this.perms = Arrays.asList(permissions);
    }

    public PermissionRequest(Activity act, PermissionUtil.Callback back, String module, List<String> permissions) {
        this.activity = act;
        this.callback = back;
        this.moduleName = module;
        // The list is stored as given, without a copy.
        this.perms = permissions;
    }
}
