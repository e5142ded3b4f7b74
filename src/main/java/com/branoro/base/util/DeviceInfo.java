package com.branoro.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Ids of the phone.
 */
public class DeviceInfo {

    /** The IMEI, or "" when it cannot be read (no permission; Android 10 and later never give it). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 of the Android id. */
    @SuppressLint("HardwareIds")
    public static String getAndroidIdMd5(Context context) {
        return StringUtil.md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
