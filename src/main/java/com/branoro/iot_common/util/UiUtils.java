/*
 * Shows and hides the app's dialogs, toasts and loading indicators, and offers two small view
 * measurements. Loading dialogs are held in two static fields, one for the single loading dialog
 * and one for the general one. Each loading show call first dismisses the dialog still on screen,
 * then posts a delayed message to timeHandler that closes the new one after a timeout. The many
 * showAlertTips overloads fill in defaults and converge on one method that builds a
 * CommonBottomDialog, and the offline dialog is likewise static, so only one is shown at a time.
 */
package com.branoro.iot_common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.branoro.base.ui.dialog.CommonBottomDialog;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.base.ui.dialog.MideaDialog;
import com.branoro.base.ui.toast.MToast;
import com.branoro.iot_common.R;
import com.branoro.iot_common.view.OfflineDialog;

import java.util.List;

/**
 * Function: Ui
 */
public class UiUtils {

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that initialises
     * this class; each message carries the dialog to close in msg.obj.
     */
    static Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            LoadingDialog obj = (LoadingDialog) msg.obj;
            // The dialog may already be closed or replaced; only a dialog still showing is
            // dismissed, and any error from dismissing is swallowed.
            if (obj != null && obj.isShowing()) {
                obj.getContext();
                try {
                    obj.dismiss();
                } catch (Throwable t) {

                }
            }
        }
    };
    /**
     * Timeout for showLoadingDialog(context, tip), in milliseconds.
     */
    private final static int LONG_LOADING_TIME = 20000;//20s
    /**
     * Timeout for showSingleLoadingDialog, in milliseconds.
     */
    private final static int SHORT_LOADING_TIME = 12000;//12s
    /**
     * Static so later calls can find the dialog on screen; the field keeps the dialog, and through
     * it its Context, referenced until it is replaced.
     */
    private static OfflineDialog offlineDialog;
    private static LoadingDialog loadingSingleDialog;
    private static LoadingDialog loadingDialog;


    /**
     * The overloads fill in defaults and end in the ten-argument version: no content list, no
     * centre button, and cancelable true unless given. This one passes null for both side buttons.
     */
    public static CommonBottomDialog showAlertTips(Context context, String title, String message,
                                                   int timeOutS, CommonBottomDialog.DialogCallback callback) {
        return showAlertTips(context, title, message, null, null, timeOutS, callback);
    }

    public static CommonBottomDialog.Builder getBottomDialogBuilder(Context context) {
        return new CommonBottomDialog.Builder(context);
    }

    public static MideaDialog.Builder getDialogBuilder(Context context) {
        return new MideaDialog.Builder(context);
    }


    public static CommonBottomDialog showAlertTips(Context context, String title, String message,
                                                   String btnLeft, int timeOutS, CommonBottomDialog.DialogCallback callback) {
        return showAlertTips(context, title, message, btnLeft, null,
                timeOutS, callback);
    }

    public static CommonBottomDialog showAlertTips(Context context, String title, String message,
                                                   String btnLeft, String btnRight, int timeOutS, CommonBottomDialog.DialogCallback callback) {
        return showAlertTips(context, title, message, null, btnLeft, btnRight, null,
                timeOutS, true, callback);
    }

    public static CommonBottomDialog showAlertTips(Context context, String title, String message,
                                                   String btnLeft, String btnRight, String btnCenter, int timeOutS, CommonBottomDialog.DialogCallback callback) {
        return showAlertTips(context, title, message, null, btnLeft, btnRight, btnCenter,
                timeOutS, true, callback);
    }

    public static CommonBottomDialog showAlertTips(Context context, String title, String message,
                                                   String btnLeft, String btnRight, String btnCenter, int timeOutS, boolean cancelable, CommonBottomDialog.DialogCallback callback) {
        return showAlertTips(context, title, message, null, btnLeft, btnRight, btnCenter,
                timeOutS, cancelable, callback);
    }

    public static CommonBottomDialog showAlertTips(Context context, String title, String message,
                                                   List<String> contentList, String btnLeft, String btnRight,
                                                   int timeOutS, CommonBottomDialog.DialogCallback callback) {
        return showAlertTips(context, title, message, contentList, btnLeft, btnRight, null, timeOutS, true, callback);
    }

    public static CommonBottomDialog showAlertTips(Context context, String title, String message,
                                                   List<String> contentList, String btnLeft, String btnRight,
                                                   int timeOutS, boolean cancelable, CommonBottomDialog.DialogCallback callback) {
        return showAlertTips(context, title, message, contentList, btnLeft, btnRight, null, timeOutS, cancelable, callback);
    }

    public static CommonBottomDialog showAlertTips(Context context, String title, String message, List<String> contentList,
                                                   String btnLeft, String btnRight, String btnCenter, int timeOutS,
                                                   boolean cancelable, CommonBottomDialog.DialogCallback callback) {
        CommonBottomDialog mDialog = null;
        try {
            mDialog = new CommonBottomDialog(context);
            mDialog.setValue(title, "", message, contentList, btnLeft, btnRight, btnCenter, -1, timeOutS, callback);
            mDialog.show();
            // setCancelable is applied after show; if construction or show throws, the error is
            // swallowed and the method returns null or a dialog that may not be showing.
            mDialog.setCancelable(cancelable);
        } catch (Throwable t) {

        }
        return mDialog;
    }

    public static void showToast(Context context, String msg) {
        // Unlike showShortToast, this does not check for a finishing Activity or catch errors.
        MToast.show(context, msg, Toast.LENGTH_SHORT);

    }

    /**
     * 短显示
     *
     * @param context：表示调用的上下文（必须是可用的）
     * @param msg
     */
    public static void showShortToast(Context context, String msg) {
        try {
            // A finishing Activity gets no toast, and any error from showing it is swallowed.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            MToast.show(context, msg, Toast.LENGTH_SHORT);
        } catch (Throwable t) {

        }
    }

    /**
     * 显示进度条
     *
     * @param context ：表示调用的上下文
     */
    public static void showSingleLoadingDialog(Context context) {
        // The current single dialog is dismissed, and getLoadingDialog returns the same instance
        // if the context is identical. It is shown again and a new 12-second dismiss message is
        // queued.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (loadingSingleDialog != null && loadingSingleDialog.isShowing()) {
                loadingSingleDialog.dismiss();
            }

            loadingSingleDialog = getLoadingDialog(context);
            loadingSingleDialog.show();
            Message message = new Message();
            message.obj = loadingSingleDialog;
            // Earlier messages are not removed; each one dismisses the instance it carries if that
            // instance is showing at that moment.
            timeHandler.sendMessageDelayed(message, SHORT_LOADING_TIME);
        } catch (Throwable t) {

        }
    }

    public static LoadingDialog showLoadingDialogWithTime(Context context, String tip, int overTime) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // A new dialog is made on every call, so old delayed messages only reach the dialogs
            // they were posted with.
            loadingDialog = new LoadingDialog(context);
            if (tip != null) {
                loadingDialog.setTip(tip);
            }
            loadingDialog.show();
            Message message = new Message();
            message.obj = loadingDialog;
            // overTime is in milliseconds, e.g. 5000 closes the dialog after five seconds unless
            // it is dismissed earlier.
            timeHandler.sendMessageDelayed(message, overTime);
        } catch (Throwable t) {
            // Any failure returns null, although loadingDialog may already hold the new instance.
            return null;
        }

        return loadingDialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, String tip) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            loadingDialog = new LoadingDialog(context);
            if (tip != null) {
                loadingDialog.setTip(tip);
            }
            loadingDialog.show();
            Message message = new Message();
            message.obj = loadingDialog;
            // Same flow as the timed variant, with the timeout fixed at 20 seconds.
            timeHandler.sendMessageDelayed(message, LONG_LOADING_TIME);
        } catch (Throwable t) {
            return null;
        }

        return loadingDialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, String tip, long overTime) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // 防止context会被持有
                loadingDialog = null;
            }

            loadingDialog = new LoadingDialog(context);
            if (tip != null) {
                loadingDialog.setTip(tip);
            }
            // Unlike the other variants this calls showWithoutAutoDismiss; the message below
            // closes it after overTime milliseconds.
            loadingDialog.showWithoutAutoDismiss();
            Message message = new Message();
            message.obj = loadingDialog;
            timeHandler.sendMessageDelayed(message, overTime);
        } catch (Throwable t) {
            return null;
        }

        return loadingDialog;
    }

    /**
     * 隐藏进度条
     */
    public static void dismissSignleLoadingDialog(Context context) {
        try {
            // The cast requires an Activity; any other Context, or null, throws and the error is
            // swallowed, so nothing is dismissed.
            if (!((Activity) context).isFinishing() && loadingSingleDialog != null && loadingSingleDialog.isShowing()) {
                loadingSingleDialog.dismiss();
            }
        } catch (Throwable t) {

        }
    }

    public static void dismissLoadingDialog(Context context) {
        try {
            // A finishing Activity skips the dismiss but still falls through to clearing the
            // field.
            if (!((Activity) context).isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // The field is cleared only when the dialog belongs to this context; if the cast above
            // failed, neither step runs.
            if (loadingDialog != null && loadingDialog.getContext().equals(context)) {
                // 防止context会被持有
                loadingDialog = null;
            }
        } catch (Throwable t) {

        }
    }

    public static LoadingDialog getLoadingDialog(Context context) {
        // Locks on the context object, so a null context throws; the cached instance is replaced
        // only when the context differs by identity.
        synchronized (context) {
            if (loadingSingleDialog == null || context != loadingSingleDialog.getContext()) {
                loadingSingleDialog = new LoadingDialog(context);
            }
        }
        return loadingSingleDialog;
    }

    /**
     * 获取控件精确区域
     *
     * @param root
     * @param targetId
     * @return
     */
    public static Rect getViewRect(final View root, final int targetId) {
        // findViewById searches root and its descendants; null is returned when no view has the
        // id.
        final View target = root.findViewById(targetId);
        if (target == null) {
            return null;
        }
        ViewParent container = target.getParent();
        Rect rect = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        // Each ancestor's left and top are added until root is reached, giving bounds in root's
        // coordinates from layout positions alone, without scroll offsets or translations.
        // Example: a target at left 10 inside a parent at left 20 under root gives left 30.
        while (container != root) {
            if (container instanceof View) {
                View containerView = (View) container;
                rect.left += containerView.getLeft();
                rect.top += containerView.getTop();
                rect.right += containerView.getLeft();
                rect.bottom += containerView.getTop();
            }
            container = container.getParent();
        }
        return rect;
    }


    /**
     * DP值转为像素值
     *
     * @param dp
     * @return
     */
    public static float dpToPixel(float dp) {
        // Uses the density of the system resources rather than a given Context; e.g. 16 dp at
        // density 3.0 gives 48.0, unrounded.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float logicalDensity = displayMetrics.density;
        return dp * logicalDensity;
    }

    public static OfflineDialog showOfflineDialog(Context context, View.OnClickListener listener) {
        // While one is showing it is returned unchanged, and the new listener is ignored.
        if (offlineDialog != null && offlineDialog.isShowing()) {
            return offlineDialog;
        }
        offlineDialog = new OfflineDialog(context);
        offlineDialog.setOfflineTitle(context.getResources().getString(R.string.device_offline_tittle));
        // Not cancelable, so the back key does not close it; the listener set on the right button
        // handles the action.
        offlineDialog.setCancelable(false);
        offlineDialog.setRightOnclick(listener);
        offlineDialog.show();
        return offlineDialog;
    }

    public static void dismissOfflineDialog() {
        // The field keeps the dismissed dialog, so it and its Context stay referenced until the
        // next showOfflineDialog.
        if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
        }
    }

}
