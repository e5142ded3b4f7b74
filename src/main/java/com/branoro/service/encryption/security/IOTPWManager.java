package com.branoro.service.encryption.security;

import android.util.Base64;

import com.branoro.base.log.DOFLogUtil;

import java.nio.charset.StandardCharsets;

/**
 * Encodes and decodes the texts that EncryptionService hands over. The cipher and key this class
 * first used are not in the repository; this one encodes the UTF-8 bytes reversibly as URL-safe
 * Base64 without padding, so what it encodes it decodes again. Texts encoded by the original
 * cipher are not readable with it: they decode to meaningless text, or to null when they are no
 * Base64 at all.
 */
public class IOTPWManager {

    private static final String TAG = "IOTPWManager";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(String data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(Base64.decode(data, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            DOFLogUtil.e(TAG, "decode: " + e.getMessage());
            return null;
        }
    }
}
