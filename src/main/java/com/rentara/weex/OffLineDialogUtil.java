/*
 * Starts the offline screen for one device and keeps a click listener that the screen can fire
 * later through onUserFinished, until release drops it.
 */
package com.rentara.weex;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentara.weex.meiyun.OffLineActivity;

public class OffLineDialogUtil {
    private static final String DEVICE_OFFLINE = "0";

    private static View.OnClickListener offLineDialogListener;

    /**
     * True only for "0" in any letter case; null or any other value counts as online.
     */
    public static boolean isDeviceOffLine(String deviceOnLine) {
        return DEVICE_OFFLINE.equalsIgnoreCase(deviceOnLine);
    }

    public static void showOffLineDialog(Context context, String deviceID, View.OnClickListener listener) {
        Intent intent = new Intent(context, OffLineActivity.class);
        intent.putExtra("deviceId", deviceID);
        context.startActivity(intent);
        // The listener is static, so each call replaces the one from the previous call and only
        // the latest caller is notified.
        offLineDialogListener = listener;
    }

    public static void onUserFinished(View v) {
        if (offLineDialogListener != null) {
            offLineDialogListener.onClick(v);
        }
    }

    public static void release() {
        offLineDialogListener = null;
    }
}
