/*
 * Keeps a per-permission "denied" flag in an SPUtils store named PERMISSION_DENIED_RECORD.
 */
package com.branoro.service.weex.common.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * 记录被拒绝的系统权限，记录后不在请求该权限
 */
public class PermissionRecordUtils {
    private static final String PERMISSION_DENIED_RECORD = "PERMISSION_DENIED_RECORD";

    /**
     * 判断是否可以请求权限
     */
    public static boolean canRequestPermissions(final String... permissions) {
        if (permissions.length > 0) {
            for (String permission : permissions) {
                if (SPUtils.getInstance(PERMISSION_DENIED_RECORD).getBoolean(permission, false)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 拒绝权限
     */
    public static void deniedPermissions(final String... permissions) {
        if (permissions.length > 0) {
            for (String permission : permissions) {
                SPUtils.getInstance(PERMISSION_DENIED_RECORD).put(permission, true);
            }
        }
    }
}
