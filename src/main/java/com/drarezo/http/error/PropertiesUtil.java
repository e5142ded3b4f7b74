/*
 * Loads a properties file from the app's assets and reads typed values from it, falling back to
 * caller-supplied defaults. readProperties is the only way to get an instance. If loading fails,
 * the instance keeps an empty Properties, so every getter returns its default. getString also
 * re-decodes values as UTF-8 and prefixes them with their key.
 */
package com.drarezo.http.error;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class PropertiesUtil {

    private Properties props = null;

    private PropertiesUtil() {
    }

    public static PropertiesUtil readProperties(Context context, String assetsPath) {
        PropertiesUtil propertiesUtil = new PropertiesUtil();
        // props is assigned before loading, so a missing or unreadable file leaves it empty but
        // not null.
        propertiesUtil.props = new Properties();
        // try-with-resources closes the asset stream whether or not load succeeds.
        try (InputStream in = context.getAssets().open(assetsPath)) {
            propertiesUtil.props.load(in);
        } catch (Exception e) {
            Log.e(PropertiesUtil.class.getSimpleName(), "Could not find the properties file.", e);
        }
        return propertiesUtil;
    }

    public String getString(String key, String defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        String value = defaultValue;
        String property = props.getProperty(key);
        try {
            if (!TextUtils.isEmpty(property)) {
                // Properties.load(InputStream) reads bytes as ISO-8859-1. Turning the text back
                // into those bytes and decoding them as UTF-8 recovers UTF-8 text stored in the
                // file.
                value = new String(property.getBytes("ISO-8859-1"), "utf-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both found values and defaults come back wrapped. Key "10" with value "Busy" gives
        // "[10]Busy", and a missing key with default "x" gives "[10]x".
        return String.format("[%s]%s", key, value);
    }

    /**
     * 获取Boolean类型的值，若未读取文件或未找到该key返回默认值defaultValue
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        if (props == null)
            return defaultValue;
        String value = props.getProperty(key);
        // Boolean.valueOf gives true only for "true" in any letter case. Every other present
        // value, such as "yes", gives false.
        if (value != null)
            return Boolean.valueOf(value);
        else
            return defaultValue;
    }

    /**
     * 获取Byte类型的值，若未读取文件或未找到该key返回默认值defaultValue
     */
    public Byte getByte(String key, Byte defaultValue) {
        Byte byteValue = defaultValue;
        if (props == null)
            return defaultValue;
        String value = props.getProperty(key);
        if (value != null) {
            try {
                // A value outside the byte range, such as "200", throws NumberFormatException and
                // falls back to the default.
                byteValue = Byte.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                byteValue = defaultValue;
            }
        }
        return byteValue;
    }

    /**
     * 获取Short类型的值，若未读取文件或未找到该key返回默认值defaultValue
     */
    public Short getShort(String key, Short defaultValue) {
        if (props == null)
            return defaultValue;
        String value = props.getProperty(key);
        // Short.valueOf is called here without a surrounding catch.
        if (value != null)
            return Short.valueOf(value);
        else
            return defaultValue;
    }

    /**
     * 获取Integer类型的值，若未读取文件或未找到该key返回默认值defaultValue
     */
    public Integer getInteger(String key, Integer defaultValue) {
        Integer intValue = defaultValue;
        if (props == null)
            return defaultValue;
        String value = props.getProperty(key);
        if (value != null) {
            try {
                // Non-numeric or out-of-range text, such as "abc" or "99999999999", gives the
                // default.
                intValue = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                intValue = defaultValue;
            }
        }
        return intValue;
    }

    /**
     * 获取Long类型的值，若未读取文件或未找到该key返回默认值defaultValue
     */
    public Long getLong(String key, Long defaultValue) {
        Long longValue = defaultValue;
        if (props == null)
            return defaultValue;
        String value = props.getProperty(key);
        if (value != null) {
            try {
                // Surrounding spaces, as in " 5", fail parsing and give the default.
                longValue = Long.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                longValue = defaultValue;
            }
        }
        return longValue;
    }

    /**
     * 判定某一key值是否存在
     *
     * @return 存在返回true，否则false
     */
    public boolean containsValue(String key) {
        // True even when the key's value is empty. props is always set by readProperties, so this
        // does not meet null.
        return props.containsKey(key);
    }
}
