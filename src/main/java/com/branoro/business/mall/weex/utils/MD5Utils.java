/*
 * Computes MD5 digests of a string, a local file, an input stream or a remote URL's body, and
 * renders each as 32 upper-case hex characters. Each method feeds its source through MessageDigest
 * in 1024-byte chunks. Failures are reported by printing the stack trace and returning null
 * instead of throwing. The file, stream and URL variants share toHexString for formatting, while
 * getMD5String formats inline with the same nibble lookup.
 */
package com.branoro.business.mall.weex.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * 用来将字节转换成 16 进制表示的字符
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 计算字符串的 MD5 值
     */
    public static String getMD5String(String content) {
        // Uses the platform default charset, so equal text gives equal hashes only under the same
        // charset.
        byte[] contentBytes = content.getBytes();
        String encoderValue = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(contentBytes);
            byte[] digest = messageDigest.digest();
            int j = digest.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (byte byte0 : digest) {
                // Worked example: byte 0xAB is -85 and widens to 0xFFFFFFAB; the unsigned shift
                // and the 0xf mask keep the high nibble 0xA, the next line keeps 0xB, giving "AB".
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            encoderValue = new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encoderValue;
    }

    /**
     * 计算文件的 MD5 值
     */
    public static String getFileMD5(String fileName) {
        String md5 = null;
        MessageDigest messageDigest = null;
        InputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            in = new FileInputStream(fileName);
            messageDigest = MessageDigest.getInstance("MD5");
            // read blocks until it has at least one byte or reaches end of stream, so with this
            // non-empty buffer the loop ends only at EOF.
            while ((len = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();
            byte[] bytes = messageDigest.digest();
            md5 = toHexString(bytes);
        } catch (Exception e) {
            // A missing or unreadable file yields null rather than an exception.
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * 计算输入流的 MD5 值
     */
    public static String getFileMD5FromIn(InputStream in) {
        MessageDigest messageDigest = null;
        // A null stream returns null at once; any other stream is read to its end but left open
        // for the caller to close.
        if (in == null) {
            return null;
        }
        String md5Str = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
            byte[] bytes = messageDigest.digest();
            md5Str = toHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    /**
     * 计算远程文件的 MD5 值
     */
    public static String getUrlFileMD5(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            return null;
        }
        MessageDigest messageDigest = null;
        HttpURLConnection connection;
        String md5Str = null;
        InputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            URL url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            in = connection.getInputStream();
            messageDigest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
            byte[] bytes = messageDigest.digest();
            md5Str = toHexString(bytes);
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream also when reading or hashing fails part way.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5Str;
    }

    /**
     * 转换为 16 进制格式
     */
    public static String toHexString(byte[] bytes) {
        // Capacity is two characters per byte, so 16 digest bytes give 32 characters.
        StringBuilder hexValue = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xF0 before the unsigned shift drops the sign-extended bits, leaving
            // just the high nibble.
            hexValue.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            hexValue.append(HEX_DIGITS[bytes[i] & 0xF]);
        }
        return hexValue.toString();
    }
}
