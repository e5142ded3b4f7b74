package com.branoro.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers.
 */
public class DeviceInfo {

    /**
     * The IMEI, or "" when it can't be read (no READ_PHONE_STATE permission, no phone, or a
     * release that keeps it from apps).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getImei() : null;
            return imei != null ? imei : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of Settings.Secure.ANDROID_ID ("" when there is none). */
    @SuppressLint("HardwareIds")
    public static String getAndroidIdMd5(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : StringUtil.md5(androidId);
    }
}
