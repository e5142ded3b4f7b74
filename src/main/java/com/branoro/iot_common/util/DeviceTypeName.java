package com.branoro.iot_common.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Display name for an appliance type such as "0xAC", used when a device has no name of its own.
 * No catalogue of types ships with the app, so the name is a generic one with the type code.
 */
public class DeviceTypeName {

    private static final String DEVICE = "设备";

    public static String getTypeName(String type) {
        if (TextUtils.isEmpty(type)) {
            return DEVICE;
        }
        String code = type.toUpperCase(Locale.ROOT);
        if (code.startsWith("0X")) {
            code = code.substring(2);
        }
        return DEVICE + code;
    }
}
