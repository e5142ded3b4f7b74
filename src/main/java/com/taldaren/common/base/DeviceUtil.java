/*
 * Static helpers that read device identity and build properties through the app context from
 * Utils.getApp(), plus a builder for a fixed 13-byte frame based on a device type. The identity
 * getters check READ_PHONE_STATE first and return fallback strings in several failure cases. The
 * frame builder ends with a checksum that makes the bytes after the start byte sum to zero modulo
 * 256.
 */
package com.taldaren.common.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.Utils;

import java.util.Iterator;
import java.util.Vector;

public class DeviceUtil {
    /**
     * Start byte at the front of every frame that getDevicebytes builds.
     */
    private static final byte STX = (byte) 0xAA;

    public static String getPhoneDeviceId() {
        Context context = Utils.getApp();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = null;
        try {
            // Without READ_PHONE_STATE this returns an empty string, which is different from the
            // "unknown device id" fallback below.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            device_id = tm.getDeviceId();
            if (TextUtils.isEmpty(device_id)) {
                // An empty or null telephony id falls back to the ANDROID_ID secure setting.
                device_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null result becomes "unknown device id", so callers never see null from this method.
        return device_id == null ? "unknown device id" : device_id;
    }

    /**
     * Returns "unkown" unless the permission is granted and the API level is at least 26 (O). On
     * those devices the value comes straight from getImei.
     */
    public static String getIMEI() {
        String IMEI = "unkown";
        Context context = Utils.getApp();
        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                IMEI = tm.getImei();
            }
        }
        return IMEI;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Takes characters 6 and 7 of the SSID as the type, so "abcdef12xyz" gives "12". A null SSID
     * or one of 7 characters or fewer gives "FF".
     */
    public static String getDeviceTypeFromSSID(String ssid) {
        String deviceType = "FF";
        if (ssid != null && ssid.length() > 7) {
            deviceType = ssid.substring(6, 8);
        }
        return deviceType;
    }

    /**
     * 组装设备数据帧，末尾为校验和
     */
    public static byte[] getDevicebytes(boolean iswifi, byte deviceTyp) {
        // The layout is AA, 0C, type, 00, two zero bytes, three zero bytes, 91, the mode as two
        // little-endian bytes, then the checksum, 13 bytes in all.
        byte debytes[];
        Vector<Byte> byteData = new Vector<>();
        byteData.add(STX);
        byteData.add((byte) 0x0C);
        byteData.add(deviceTyp);
        byteData.add((byte) 0);
        addLongValue(byteData, 0, 2);
        byteData.add((byte) 0);
        byteData.add((byte) 0);
        byteData.add((byte) 0);
        byteData.add((byte) 0x91);
        // A Wi-Fi frame gets 01 00 here, and any other frame gets 02 00.
        addLongValue(byteData, iswifi ? 1 : 2, 2);
        int sum = 0;
        // Only the nonzero bytes after STX are added. The 0xff mask also cancels a negative byte
        // type: 0xAC read as -84 gives (-84+12+145+1)=74, the same as (172+12+145+1)&0xff.
        sum = ((deviceTyp) + 0x0C + 0x91 + (iswifi ? 1 : 2)) & 0xff;
        // Two's-complement negation makes every byte after STX, checksum included, sum to 0 modulo
        // 256. For type 0x10 with Wi-Fi, the sum is 0xAE and the checksum is 0x52.
        sum = ~sum + 0x01;
        byteData.add((byte) sum);
        // Copies the boxed Vector into a primitive array in insertion order.
        debytes = new byte[byteData.size()];
        int index = 0;
        Iterator<Byte> iterator = byteData.iterator();
        while (iterator.hasNext()) {
            debytes[index] = iterator.next().byteValue();
            index++;
        }
        return debytes;
    }

    /**
     * Appends len bytes of value, least significant first, so value 1 with len 2 yields 01 00. Any
     * bytes above len are dropped.
     */
    private static void addLongValue(Vector<Byte> bytev, long value, int len) {
        long temp = value;
        for (int i = 0; i < len; ++i) {
            bytev.add((byte) (temp & 0xFF));
            temp = temp >>> 8;
        }
    }

    public static String getSystemDevice() {
        return android.os.Build.DEVICE;
    }

    public static String getCPUModel() {
        return android.os.Build.HARDWARE;
    }

    /**
     * 判断是否开始模拟位置
     *
     * @return true 开启模拟位置，false 没有开启模拟位置
     */
    public static boolean hasOpenedMockLocation() {
        // Reads the ALLOW_MOCK_LOCATION secure setting with a default of 0 when it is absent. Any
        // nonzero value counts as enabled.
        if (Settings.Secure.getInt(Utils.getApp().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) {
            return true;
        } else {
            return false;
        }
    }
}
