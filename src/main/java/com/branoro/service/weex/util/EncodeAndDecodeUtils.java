/*
 * Wraps AES and MD5 behind one lazily created singleton. Both string-level methods turn their text
 * into bytes, call the byte-level method and turn the result to lowercase hex, or back from hex.
 * Each failure is logged and turned into a null return rather than an exception, and a null return
 * from an inner step passes straight through as null.
 */
package com.branoro.service.weex.util;

import com.branoro.base.log.DOFLogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 编码解码器
 */
public class EncodeAndDecodeUtils {
    private static final String TAG = "EncodeAndDecodeUtils";
    private static EncodeAndDecodeUtils instance;

    private static final String HEX_UC = "0123456789ABCDEF";
    private static final String HEX_LC = "0123456789abcdef";
    private static final String CIPHER_ECB_PKCS5 = "AES/ECB/PKCS5Padding";
    private static final String KEY_ALGORITHM = "AES";

    private EncodeAndDecodeUtils(){
    }

    /**
     * Creates the instance on first call and checks again inside the class lock, so two threads
     * racing on the first call do not both construct it.
     */
    public static EncodeAndDecodeUtils getInstance() {
        if (instance == null) {
            synchronized (EncodeAndDecodeUtils.class) {
                if (instance == null) {
                    instance = new EncodeAndDecodeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 加密
     *
     * @param seed      加密密匙
     */
    public String encodeAES(String cleartext, String seed) {
        // Uses the UTF-8 bytes of the text and the raw bytes of the seed as the AES key. If the
        // byte-level call fails it returns null, and bytesToLcHexString then also returns null.
        try {
            return bytesToLcHexString(encodeAES(cleartext.getBytes("UTF-8"), seed.getBytes()));
        } catch (Exception e) {
            DOFLogUtil.e(TAG, "Encode AES error " + e.getMessage());
            return null;
        }
    }

    /**
     * aes 解密
     */
    public String decodeAES(String encrypted, String seed) {
        // The input must be the lowercase or uppercase hex that encodeAES produced. A non-hex pair
        // makes hexStringToBytes return null, and any failure in the byte-level decrypt also
        // yields null, so the method returns null.
        try {
            byte bytes[] = decodeAES(hexStringToBytes(encrypted), seed.getBytes());
            if (bytes != null) {
                return new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
            DOFLogUtil.e(TAG, "Decode AES error " + e.getMessage());
        }
        return null;
    }

    /**
     * 加密
     */
    public byte[] encodeAES(byte[] clear, byte[] raw) {
        try {
            // The key bytes are used as they are, so their length must be a valid AES key size
            // (16, 24 or 32 bytes). Otherwise init throws, and the method logs and returns null.
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ECB_PKCS5);
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            return cipher.doFinal(clear);
        } catch (Exception e) {
            DOFLogUtil.e(TAG, "Encode AES bytes error " + e.getMessage());
            return null;
        }
    }

    /**
     * 解密
     */
    public byte[] decodeAES(byte[] encrypted, byte[] raw) {
        try {
            // Needs the same key bytes used for encryption. A wrong key or damaged ciphertext
            // usually fails the padding check in doFinal, which is caught and gives null.
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ECB_PKCS5);
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            DOFLogUtil.e(TAG, "Decode AES bytes error " + e.getMessage());
            return null;
        }
    }

    /**
     * hex 字符串转字节
     */
    private byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        // Reads two characters per output byte. For example, "0aff" becomes the bytes 0x0a and
        // 0xff (-1 as a Java byte).
        byte[] d = new byte[hexString.length() / 2];
        try {
            for (int i = 0; i < d.length; ++i) {
                d[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        return d;
    }

    /**
     * 转十六进制字符串,小写
     */
    private String bytesToLcHexString(byte src[]) {
        if (src == null) {
            return null;
        }
        final StringBuilder hexString = new StringBuilder(src.length * 2);
        for (byte b : src) {
            hexString.append(byteToLcHexString(b));
        }
        return hexString.toString();
    }

    private String byteToLcHexString(byte src) {
        // Masking with 0x0F after the shift drops the sign bits of a negative byte. For example,
        // byte -1 (0xFF) gives index 15 for both nibbles, so the output is "ff".
        return String.format("%s%s", HEX_LC.charAt((src >> 4) & 0x0F), HEX_LC.charAt(src & 0x0F));
    }

    /**
     * 采用MD5进行加密,返回结果是小写
     */
    public String encodeMD5(String rawStr) {
        if (rawStr != null) {
            // The MD5 digest is 16 bytes, so a successful result is always 32 lowercase hex
            // characters.
            return bytesToLcHexString(encodeMD5(rawStr.getBytes()));
        }
        return null;
    }

    /**
     * MD5 加密
     */
    public byte[] encodeMD5(byte[] src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            DOFLogUtil.e(TAG, "encodeMD5 error " + e.getMessage());
            return null;
        } catch (Exception e) {
            DOFLogUtil.e(TAG, "encodeMD5 error " + e.getMessage());
            return null;
        }
    }
}
