/*
 * Each public method pairs a key builder (rawKey or md5Key) with the shared encode or decode step,
 * so a text has to be decoded through the same key form that encoded it; hex, built and read by
 * Util, is the only format passed between the two sides.
 */
package com.branoro.iot.sdk.common.security;

import com.branoro.iot.sdk.common.utils.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) of texts, carried as lower-case hex. decodeAES128/encodeAES128 use
 * the key's own bytes (cut or zero-padded to 16); the *WithAppKey forms use the MD5 of the app key
 * as the AES key. Every method returns null when the input is null or cannot be processed.
 */
public class SecurityUtils {

    public static String encodeAES128(String data, String key) {
        return encode(data, rawKey(key));
    }

    public static String decodeAES128(String data, String key) {
        return decode(data, rawKey(key));
    }

    public static String encodeAES128WithAppKey(String data, String appKey) {
        return encode(data, md5Key(appKey));
    }

    public static String decodeAES128WithAppKey(String data, String appKey) {
        return decode(data, md5Key(appKey));
    }

    private static String encode(String data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte UTF-8 text becomes one 16-byte
            // block (32 hex characters) and a 16-byte text becomes two blocks (64 hex characters).
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Util.bytesToHexString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String decode(String data, byte[] key) {
        byte[] bytes;
        try {
            // Non-hex characters make parseInt throw, which is caught here; a null or odd-length
            // text comes back from Util as null and is handled just below.
            bytes = Util.hexStringToBytes(data);
        } catch (NumberFormatException e) {
            return null;
        }
        if (bytes == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // A byte count that is not a multiple of 16 or a bad padding makes doFinal throw, and
            // that ends in null.
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] rawKey(String key) {
        // copyOf cuts the UTF-8 bytes at 16 or pads them with zero bytes, so a 20-byte key loses
        // its last 4, and keys that share their first 16 bytes act as one key.
        return key == null ? null : Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
    }

    private static byte[] md5Key(String appKey) {
        if (appKey == null) {
            return null;
        }
        try {
            // The MD5 digest is always 16 bytes, exactly an AES-128 key, whatever the length of
            // the app key.
            return MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
