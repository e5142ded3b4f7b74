/*
 * Null-tolerant string checks, a lowercase MD5 digest, and URL helpers that each strip one named
 * query parameter through removeParam.
 */
package com.branoro.base.util;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String str) {
        return EncryptUtils.encryptMD5ToString(str).toLowerCase();
    }

    public static String getUrlWithoutToken(String url) {
        return removeParam(url, "token");
    }

    public static String getUrlWithoutUserId(String url) {
        return removeParam(url, "userId");
    }

    public static String getUrlWithoutMobile(String url) {
        return removeParam(url, "mobile");
    }

    public static String getUrlWithoutNickName(String url) {
        return removeParam(url, "nickName");
    }

    /**
     * Drops every query parameter with that name (any case) from the URL, keeping the others.
     */
    private static String removeParam(String url, String name) {
        if (isEmpty(url)) {
            return url;
        }
        // The lookbehind keeps the preceding '?' or '&', and the trailing '&' is consumed, so
        // "a?token=1&b=2" becomes "a?b=2". Pattern.quote makes the name literal, and (?i) also
        // removes "Token".
        String result = url.replaceAll("(?i)(?<=[?&])" + Pattern.quote(name) + "=[^&#]*&?", "");
        // Removes a separator left dangling before the fragment or the end. For example,
        // "a?b=2&token=3" is "a?b=2&" after the first pass and becomes "a?b=2" here.
        return result.replaceAll("[?&]+(#|$)", "$1");
    }
}
