package com.branoro.iot_common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-256 of a text (UTF-8), as hex.
 */
public class SHA256Encoder {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return HMAC_SHA256.bytesToLcHexString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
