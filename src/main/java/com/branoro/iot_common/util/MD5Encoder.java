package com.branoro.iot_common.util;

import com.branoro.base.util.StringUtil;

/**
 * MD5 of a text (UTF-8), as 32 lower-case hex digits.
 */
public class MD5Encoder {

    public static String encode32(String text) {
        return StringUtil.md5(text);
    }
}
