package com.branoro.iot_common.util;

import java.util.regex.Pattern;

/**
 * Input checks: mail address, mainland mobile number, device name.
 */
public class RegularManager {

    private static final Pattern MAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** Letters, digits, underscore and CJK ideographs only. */
    private static final Pattern NAME = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]+$");

    public static boolean checkMailRegular(String text) {
        return text != null && MAIL.matcher(text).matches();
    }

    public static boolean checkMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean checkName(String text) {
        return text != null && NAME.matcher(text).matches();
    }
}
