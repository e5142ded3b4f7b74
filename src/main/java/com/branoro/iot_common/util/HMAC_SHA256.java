package com.branoro.iot_common.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256, as HttpUtil signs the MAS requests.
 */
public class HMAC_SHA256 {

    private static final char[] HEX_LC = "0123456789abcdef".toCharArray();

    /** The MAC of data (UTF-8) under key (UTF-8); an empty key gives null. */
    public static byte[] hmac_sha256(String key, String data) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex; null for null. */
    public static String bytesToLcHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_LC[(b >> 4) & 0x0F]).append(HEX_LC[b & 0x0F]);
        }
        return sb.toString();
    }
}
