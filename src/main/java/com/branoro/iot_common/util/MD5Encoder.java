package com.branoro.iot_common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text (UTF-8), as 32 lower-case hex digits.
 */
public class MD5Encoder {

    public static String encode32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return HMAC_SHA256.bytesToLcHexString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
