/*
 * Runs runtime permission requests one at a time through a static queue, on top of the utilcode
 * PermissionUtils builder. The public request overloads drop blank names, append a
 * PermissionRequest to the queue and call the private request, which starts the queue head only
 * while sPermissionUtils is null; that field marks the request in flight. startRequest can show an
 * explain dialog through the registered DialogShowInterceptor. Both the result callback and
 * endRequest clear sPermissionUtils and start the next queued request. Separate helpers check
 * grant state, open the app's settings page and show a go-to-settings dialog when permissions are
 * missing.
 */
package com.branoro.base.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.util.Check;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请工具类
 * 配合DialogShowInterceptor使用权限申请和弹窗逻辑
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    // 权限请求队列
    private static final List<PermissionRequest> sPermissionRequestList = new ArrayList<>();

    // 当前权限请求
    private static PermissionUtils sPermissionUtils;

    // 弹窗统一接口
    private static DialogShowInterceptor sDialogShowInterceptor = null;

    /**
     * Reported to per started request: onGranted when every requested permission ends up granted,
     * onDenied otherwise, including when the explain dialog is cancelled.
     */
    public interface Callback {
        /**
         * 权限全部通过回调
         */
        void onGranted();

        /**
         * 权限被拒或中断回调
         */
        void onDenied();
    }

    /**
     * 弹窗确认按钮回调
     */
    public interface DialogCallback {
        /**
         * Receives the permissions the user agreed to; an empty list ends the request as denied.
         */
        void onConfirm(List<String> permissionList);

        void onCancel();
    }

    /**
     * 弹窗统一接口
     */
    public interface DialogShowInterceptor {
        // 权限解释弹窗
        void showExplainDialog(Activity context, String moduleName, List<String> permissionList,
                               DialogCallback callback);

        // 检测权限
        void willShowCheckDialog(Context context, String title, String content);

        /**
         * Called by willShowCheckDialogWithNotCancel in place of its non-cancelable fallback
         * dialog.
         */
        void willShowCheckDialogWithNotCancel(Context context, String title, String content);
    }

    /**
     * 判断权限是否申请和通过
     */
    public static boolean hasPermissions(Context ctx, String... permissions) {
        // Runtime permissions exist only from Android 6.0 (M); below that, install-time
        // permissions count as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Stops at the first missing permission; an empty argument list returns true.
        for (String perm : permissions) {
            boolean hasPermission = ContextCompat.checkSelfPermission(ctx, perm) == PackageManager
                    .PERMISSION_GRANTED;
            Log.i(TAG, "hasPermission:" + perm + " ->" + hasPermission);
            if (!hasPermission) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断权限是否可以申请
     */
    public static boolean canRequestPermissions(Activity act, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns true only if every permission would show a rationale; empty input gives true.
        for (String perm : permissions) {
            boolean showsRationale = ActivityCompat.shouldShowRequestPermissionRationale(act, perm);
            Log.i(TAG, "can Permission:" + perm + " ->" + showsRationale);
            if (!showsRationale) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts the permissions for which the system would not show a rationale, which covers both
     * never-asked and permanently denied ones. For example, with CAMERA never asked and LOCATION
     * denied once, the count is 1. Below M every permission is counted.
     */
    public static int getPermissionsRationaleCount(Activity act, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return permissions.length;
        }
        int count = 0;
        for (String perm : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(act, perm)) {
                count++;
            }
        }
        return count;
    }

    public static void gotoPermissionSetting(Context context) {
        if (context == null) {
            return;
        }
        // Opens this app's system details page, where the user can switch permissions by hand; the
        // package URI selects the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Null removes the interceptor, so explain dialogs are skipped and check dialogs fall back to
     * AlertDialog.
     */
    public static void setDialogShowInterceptor(DialogShowInterceptor dialogShowInterceptor) {
        sDialogShowInterceptor = dialogShowInterceptor;
    }

    /**
     * 申请多个权限
     */
    public static void request(final Callback callback, String... permissions) {
        // Asks from the current top activity, with an empty module name and the interceptor
        // enabled.
        request(ActivityUtils.getTopActivity(), callback, "", permissions);
    }

    /**
     * 申请多个权限
     */
    public static void request(boolean useDialogShowInterceptor, final Callback callback, String... permissions) {
        request(ActivityUtils.getTopActivity(), useDialogShowInterceptor, callback, "", permissions);
    }

    /**
     * 申请多个权限
     *
     * @param callback 权限申请完成回调
     * @param perms    权限列表
     */
    @Deprecated
    public static void request(final Activity ctx, final Callback callback, final String moduleName, String... perms) {
        request(ctx, true, callback, moduleName, perms);
    }

    @Deprecated
    public static void request(final Activity ctx, boolean useDialogShowInterceptor, final Callback callback,
                               final String moduleName, String... perms) {
        // 过滤空权限
        List<String> permissions = filterPerms(perms);
        // Null, empty or all-blank input returns here without queueing, so the callback is never
        // called.
        if (permissions == null || permissions.size() == 0) {
            return;
        }
        DOFLogUtil.i(TAG, "==moduleName==" + moduleName + "==perms==" + permissions.toString());
        // Queued even while another request runs; request(boolean) starts it once it reaches the
        // head and nothing is in flight.
        sPermissionRequestList.add(new PermissionRequest(ctx, callback, moduleName, permissions));
        request(useDialogShowInterceptor);
    }

    private static List<String> filterPerms(String... perms) {
        if (perms == null || perms.length == 0) {
            return null;
        }
        // Drops null and empty names; the result can be empty when every name is blank.
        List<String> permList = new ArrayList<>();
        for (String perm: perms) {
            if (!TextUtils.isEmpty(perm)) {
                permList.add(perm);
            }
        }
        return permList;
    }

    private static void request(boolean useDialogShowInterceptor) {
        // A non-null sPermissionUtils means a request is running, so only one flow is active at a
        // time; remove(0) keeps the queue first-in first-out. The flag is not stored in
        // PermissionRequest, so a dequeued request uses the flag of the call that triggered the
        // dequeue.
        if (sPermissionUtils == null && !sPermissionRequestList.isEmpty()) {
            PermissionRequest permissionRequest = sPermissionRequestList.remove(0);
            startRequest(permissionRequest, useDialogShowInterceptor);
        } else {
            DOFLogUtil.i(TAG, "==sPermissionUtils is not null!==");
        }
    }

    private static void startRequest(final PermissionRequest permissionRequest, boolean isUseDialogShowInterceptor) {
        // A single-element array lets the lambdas below write the count taken just before the
        // system prompt; the result callback compares it with deniedForever.
        final int[] rationaleCount = {0};
        // The builder is assigned to sPermissionUtils before request() runs, so it marks this
        // request as running for request(boolean) and endRequest.
        DOFLogUtil.i(TAG, "==startRequest==" + "==moduleName==" + permissionRequest.moduleName + "==perms==" + permissionRequest.perms.toString());
        (sPermissionUtils = PermissionUtils.permission(permissionRequest.perms.toArray(new String[0]))
                .explain((activity, denied, shouldRequest) -> {
                    // With an interceptor registered and the flag set, the user first sees the
                    // module's explain dialog; otherwise the system prompt starts at once.
                    if (sDialogShowInterceptor != null && isUseDialogShowInterceptor) {
                        if (activity != null && activity.getWindow() != null) {
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                        }
                        // The dialog gets a copy of denied; onConfirm writes the chosen subset
                        // back.
                        sDialogShowInterceptor.showExplainDialog(activity, permissionRequest.moduleName, new ArrayList<>(denied), new DialogCallback() {
                            @Override
                            public void onConfirm(List<String> permissionList) {
                                DOFLogUtil.i(TAG, "==confirmList==");
                                // Counted before the prompt, while the rationale state still
                                // reflects earlier answers.
                                rationaleCount[0] = getPermissionsRationaleCount(activity, permissionList.toArray(new String[0]));
                                if (Check.isNotEmpty(permissionList)) {
                                    // denied is replaced in place with the confirmed subset before
                                    // the prompt starts.
                                    denied.clear();
                                    denied.addAll(permissionList);
                                    try {
                                        shouldRequest.start(true);
                                    } catch (Exception se) {
                                        endRequest(shouldRequest, permissionRequest.callback, isUseDialogShowInterceptor);
                                        gotoPermissionSetting(permissionRequest.activity);
                                    }
                                } else {
                                    // An empty selection counts as a refusal.
                                    endRequest(shouldRequest, permissionRequest.callback, isUseDialogShowInterceptor);
                                }
                            }

                            @Override
                            public void onCancel() {
                                endRequest(shouldRequest, permissionRequest.callback, isUseDialogShowInterceptor);
                            }

                        });
                    } else {
                        rationaleCount[0] = getPermissionsRationaleCount(activity, new ArrayList<>(denied).toArray(new String[0]));
                        try {
                            shouldRequest.start(true);
                        } catch (Exception se) {
                            endRequest(shouldRequest, permissionRequest.callback, isUseDialogShowInterceptor);
                            gotoPermissionSetting(permissionRequest.activity);
                        }
                    }
                })
                .callback((allGranted, granted, deniedForever, denied) -> {
                    DOFLogUtil.i(TAG, "==callback==");
                    // The explain listener is detached and the in-flight marker cleared first, so
                    // the next queued request starts before this request's callback runs.
                    sPermissionUtils.explain(null);
                    sPermissionUtils = null;
                    request(isUseDialogShowInterceptor);
                    // Success needs every originally requested permission in granted, not just the
                    // ones confirmed in the explain dialog.
                    if (granted.containsAll(permissionRequest.perms)) {
                        if (permissionRequest.callback != null) {
                            permissionRequest.callback.onGranted();
                        }
                        return;
                    }

                    // 被拒绝的权限每次都在弹窗，要去设置去
                    if (Check.isNotEmpty(deniedForever) && deniedForever.size() == rationaleCount[0]) {
                        gotoPermissionSetting(permissionRequest.activity);
                    }

                    if (permissionRequest.callback != null) {
                        permissionRequest.callback.onDenied();
                    }
                }))
                .request();
    }

    /**
     * Ends a request without a grant. It tells the library to stop, reports onDenied, and detaches
     * every listener and the theme from the builder. It then clears the in-flight marker and
     * starts the next queued request.
     */
    private static void endRequest(PermissionUtils.OnExplainListener.ShouldRequest shouldRequest, Callback callback, boolean useDialogShowInterceptor) {
        DOFLogUtil.i(TAG, "==endRequest==");
        if (shouldRequest != null) {
            shouldRequest.start(false);
        }
        if (callback != null) {
            callback.onDenied();
        }

        if (sPermissionUtils != null) {
            sPermissionUtils.callback((PermissionUtils.SingleCallback) null);
            sPermissionUtils.callback((PermissionUtils.SimpleCallback) null);
            sPermissionUtils.callback((PermissionUtils.FullCallback) null);
            sPermissionUtils.rationale(null);
            sPermissionUtils.theme(null);
            sPermissionUtils = null;
        }

        request(useDialogShowInterceptor);
    }

    /**
     * 判断权限是否申请和通过，没有的话首先加上对应弹窗，再直接提示到设置页进行权限开启
     *
     * @return 是否进行了弹窗
     */
    public static boolean willShowCheckDialog(final Context context,
                                              final String title, final String content,
                                              final String... perms) {

        // Returns true whenever any permission is missing, even when the interceptor path shows
        // nothing because there is no top activity or it is finishing.
        if (!hasPermissions(context, perms)) {
            DialogShowInterceptor dialogShowInterceptor = sDialogShowInterceptor;
            if (dialogShowInterceptor != null) {
                Activity currentActivity = ActivityUtils.getTopActivity();
                if (currentActivity != null) {
                    // The interceptor dialog is shown on the top activity's UI thread rather than
                    // on the passed context.
                    currentActivity.runOnUiThread(() -> {
                        if (!currentActivity.isFinishing()) {
                            dialogShowInterceptor.willShowCheckDialog(currentActivity, title, content);
                        }
                    });
                }
            } else {
                // The fallback dialog is built on the passed context; its positive button opens
                // the settings page and the negative one just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(content);
                builder.setPositiveButton("去设置", (dialog, which) -> gotoPermissionSetting(context));
                builder.setNegativeButton("取消", null);
                builder.show();
            }
            return true;
        }
        return false;
    }


    /**
     * 判断权限是否申请和通过，没有的话首先加上对应弹窗，再直接提示到设置页进行权限开启
     * 弹窗不可取消
     *
     * @return 是否进行了弹窗
     */
    public static boolean willShowCheckDialogWithNotCancel(final Context context,
                                                           final String title, final String content,
                                                           final String... perms) {

        // Same flow as willShowCheckDialog, using the interceptor's non-cancelable variant.
        if (!hasPermissions(context, perms)) {
            DialogShowInterceptor dialogShowInterceptor = sDialogShowInterceptor;
            if (dialogShowInterceptor != null) {
                Activity currentActivity = ActivityUtils.getTopActivity();
                if (currentActivity != null) {
                    currentActivity.runOnUiThread(() -> {
                        if (!currentActivity.isFinishing()) {
                            dialogShowInterceptor.willShowCheckDialogWithNotCancel(currentActivity, title, content);
                        }
                    });
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(content);
                builder.setPositiveButton("去设置", (dialog, which) -> gotoPermissionSetting(context));
                builder.setNegativeButton("取消", null);
                AlertDialog alertDialog = builder.create();
                // Back-press cancel and outside touch are both disabled, so the user must pick one
                // of the two buttons.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
            return true;
        }
        return false;
    }

}
