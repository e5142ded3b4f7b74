/*
 * Shows one rationale dialog per requested permission before any system request is made. The
 * constructor copies the list and collapses the fine/coarse location pair and the read/write
 * storage pair, so each pair needs only one dialog. show takes the next permission and opens a
 * dialog; its agree button records the permission through filterAdd and calls show again. Once the
 * list is empty, onConfirm receives every agreed permission. Cancel stops the chain. Texts come
 * from DefaultExplanations when present, otherwise from the system's permission label and
 * description.
 */
package com.taldaren.common.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;

import com.branoro.base.ui.dialog.MideaDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description: 权限申请前的提醒dialog。
 * 主要功能有：
 *          1：权限提醒弹框
 *          2. 过滤重复权限，提高弹框展示效率
 *       不提供申请系统权限的方法。
 */
public class PermissionExplanation {
    /**
     * Permissions still waiting for a dialog; showDialog removes each one as it is shown.
     */
    private final List<String> permissions = new ArrayList<>();
    /**
     * Agreed permissions in dialog order, with dropped pair partners put back; this list is handed
     * to onConfirm.
     */
    private final List<String> confirmPermissions = new ArrayList<>();
    private final Activity activity;
    private final DialogCallback callback;
    /**
     * Set when both location permissions were requested and coarse was dropped, so that filterAdd
     * restores it.
     */
    private boolean isLocationDouble = false;
    private boolean isStorageDouble = false;

    public interface DialogCallback {
        void onConfirm(List<String> confirmPermissions);

        void onCancel();
    }

    /**
     *
     * @param activity should not be null
     */
    public PermissionExplanation(Activity activity, List<String> permissions, DialogCallback callback) {
        this.activity = activity;
        this.permissions.addAll(permissions);
        this.callback = callback;
        filterPermissions();
    }

    /**
     * An empty list means every dialog was agreed or none was needed, so the collected list is
     * reported. With no permissions passed in, onConfirm gets an empty list at once.
     */
    public void show() {
        if (permissions == null || permissions.isEmpty()) {
            callback.onConfirm(confirmPermissions);
        } else {
            showDialog(permissions.get(0));
        }
    }

    /**
     * onCancel carries no list, so permissions agreed so far are not reported and the remaining
     * ones are never shown.
     */
    private void onDialogCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }


    /**
     * 过滤重复权限申请
     */
    private void filterPermissions() {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        // Only the two pairs are collapsed. List.remove drops one occurrence, and other duplicates
        // stay, each getting its own dialog. Example: [READ, WRITE, CAMERA] becomes [WRITE,
        // CAMERA].
        Set<String> permissionSet = new HashSet<>(permissions);
        boolean isLocationCoarse = permissionSet.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isLocationFine = permissionSet.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        if (isLocationCoarse && isLocationFine) {
            isLocationDouble = true;
            permissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        boolean isStorageRead = permissionSet.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isStorageWrite = permissionSet.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isStorageWrite && isStorageRead) {
            isStorageDouble = true;
            permissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void filterAdd(String permission) {
        if (isLocationDouble && TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, permission)) {
            // The restored partner goes just before the kept permission: agreeing to WRITE and
            // then CAMERA yields [READ, WRITE, CAMERA].
            confirmPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (isStorageDouble && TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission)) {
            confirmPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        confirmPermissions.add(permission);
    }

    private void setActivityBackground(int color) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * 弹出设置窗 申请权限提醒
     */
    private void showDialog(final String permission) {
        // Removed before the dialog opens, so the next show call moves on to the following entry.
        permissions.remove(permission);

        MideaDialog dialog = new MideaDialog.Builder(activity).setTitle(getDialogTitle(permission))
                .setMessage(getDialogMsg(permission))
                .setButtonRight("同意并设置", (di, i) -> {
                    filterAdd(permission);
                    // Re-entering show opens the next dialog or, when none remain, fires
                    // onConfirm.
                    show();
                })
                .setButtonLeft("取消", (di, i) -> {
                    onDialogCancel();
                    di.dismiss();
                })
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private String getDialogTitle(String permission) {
        Explanation explanation = DefaultExplanations.sMallExplanations.get(permission);
        //针对自定义的直接返回 默认的用申请方提供的
        if (explanation != null) {
            return explanation.mTitle;
        } else {
            // The %s is filled with the label of the permission's group.
            return String.format(DefaultExplanations.DEFAULT_TITLE_STR,getPermissionName(activity, permission));
        }
    }

    private String getDialogMsg(String permission) {
        Explanation explanation = DefaultExplanations.sMallExplanations.get(permission);

        //针对自定义的直接返回 默认的用申请方提供的
        if (explanation != null) {
            return explanation.mMsg;
        } else {
            return getPermissionMsg(activity, permission);
        }
    }

    /**
     * 通过权限名获取描述
     */
    public static String getPermissionMsg(Context context, String permission) {
        String result;
        try {
            PackageManager packageManager = context.getPackageManager();
            PermissionInfo pmInfo = packageManager.getPermissionInfo(permission, 0);
            // loadDescription can return null; the resulting exception is caught like a lookup
            // failure, so the raw permission string is used instead.
            result = pmInfo.loadDescription(packageManager).toString();
        } catch (Exception e) {
            result = permission;
        }
        return result;
    }

    /**
     * 通过权限名获取名称
     */
    private static String getPermissionName(Context context, String permission) {
        String result;
        try {
            PackageManager packageManager = context.getPackageManager();
            PermissionInfo pmInfo = packageManager.getPermissionInfo(permission, 0);
            // Any failure, such as an unknown permission, falls back to the raw permission string
            // as the name.
            PermissionGroupInfo pgInfo = packageManager.getPermissionGroupInfo(pmInfo.group, 0);
            result = pgInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            result = permission;
        }
        return result;
    }
}
