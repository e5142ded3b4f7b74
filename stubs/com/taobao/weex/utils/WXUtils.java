// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: value helpers.
package com.taobao.weex.utils;

public class WXUtils {
    /** The value as text, or defaultValue when it is null. */
    public static String getString(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : value.toString();
    }
}
