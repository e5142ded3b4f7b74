/*
 * Encrypts and decrypts byte arrays with a chosen AES, SM4 or XXTEA type, using either a key the
 * caller passes or a per-type default key held by the key manager that init stores. The one- and
 * two-argument encrypt and decrypt overloads fill in the type from the shared static default (SM4
 * until changed) and the default key, then delegate to the three-argument form. That form checks
 * the key length against the type and dispatches to the matching cipher routine. init must run
 * before any default-key call, because getOrCreateKey reads the static keyManager. Cipher failures
 * come back as null, while a null or wrongly sized key throws.
 */
package com.tencent.tmf.cipher.api;

import android.content.Context;

import com.tencent.tmf.gm.SmCryptor;
import com.tencent.tmf.keymanager.api.IKeyManager;
import com.tencent.tmf.keymanager.api.KeyManager;

/**
 * 该类为TMF组件对外提供可选{@link AlgorithmType}的加密解密方式，并为其提供默认的key。具体使用方式可参考下方说明。
 * <p>
 * 1、指定密钥时，密钥长度必须与算法对应的密钥长度一致，否则抛出RuntimeException；加密/解密失败时返回null
 * <p>
 * 2、使用默认密钥加密/解密
 * <pre>{@code
 *      byte[] encryptedData = TMFCipher.encrypt(data, TMFCipher.AlgorithmType.AES256);
 *      byte[] decryptedData = TMFCipher.decrypt(encryptedData, TMFCipher.AlgorithmType.AES256);
 * }</pre>
 * <p>
 * 3、指定密钥加密/解密
 * <pre>{@code
 *      AES256算法指定密钥示例：（长度校验为32字节）
 *      byte[] key = new byte[32];
 *      byte[] encryptedData = TMFCipher.encrypt(data, TMFCipher.AlgorithmType.AES256, key);
 *      byte[] decryptedData = TMFCipher.decrypt(encryptedData, TMFCipher.AlgorithmType.AES256, key);
 * }</pre>
 */

public class TMFCipher {

    /**
     * 各密钥名称枚举
     */
    private enum KeyDefName {
        /**
         * Names under which each type's default key is stored in and read from the key manager,
         * one per AlgorithmType constant.
         */
        AES256("TMFAES256Default"),
        AES128("TMFAES128Default"),
        AES192("TMFAES192Default"),
        XXTEA("TMFXXTEADefault"),
        SM4("TMFSM4Default");

        private String mName;

        KeyDefName(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * 支持的算法密钥长度 <p>
     *     AES256--32byte <p>
     *     AES128--16byte <p>
     *     AES192--24byte <p>
     *     XXTEA--16byte <p>
     *     SM4--16byte
     */
    public enum AlgorithmType {

        /**
         * value is the exact key length in bytes that encrypt and decrypt demand, and also the
         * size requested when a default key is created.
         */
        AES256(32),

        AES128(16),

        AES192(24),

        XXTEA(16),

        SM4(16);

        private int value = 0;

        private AlgorithmType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }


    /**
     * Set only by init and read by every default-key lookup; before init it is null, so
     * getOrCreateKey would throw NullPointerException.
     */
    private static IKeyManager keyManager;
    /**
     * Read by the one-argument overloads; a change here affects every later call in the process,
     * so data encrypted before a change must be decrypted with its type passed explicitly.
     */
    private static AlgorithmType defaultAlgorithm = AlgorithmType.SM4;

    /**
     * 此方法只负责初始化密钥管理类。注意，使用任何加密解密方法之前必须先调用此方法
     * @param context  上下文
     */
    public static void init(Context context) {
        init(context, false);
    }

    /**
     *
     * @param context  上下文
     * @param isInMainProc    传递给密钥管理类KeyManager.getInstance的标志
     */
    public static void init(Context context, boolean isInMainProc) {
        keyManager = KeyManager.getInstance(context, isInMainProc);
    }

    /**
     * 获取对应算法类型默认密钥方法，密钥不存在时创建
     * @param type  算法类型
     * @return 默认密钥，获取失败时为null
     */
    public static byte[] getDefaultKey(AlgorithmType type) {
        // Maps each type to its stored key name; each current constant matches a branch, so
        // "TMFDef" is reached only by a constant without a branch here.
        String keyName = type.equals(AlgorithmType.AES128) ? KeyDefName.AES128.getName()
                : type.equals(AlgorithmType.AES192) ? KeyDefName.AES192.getName()
                : type.equals(AlgorithmType.AES256) ? KeyDefName.AES256.getName()
                : type.equals(AlgorithmType.SM4) ? KeyDefName.SM4.getName()
                : type.equals(AlgorithmType.XXTEA) ? KeyDefName.XXTEA.getName()
                : "TMFDef";

        // For example, AES192 reads the AES192 default name and, if absent, creates a 24-byte key;
        // a null result makes the following three-argument call throw.
        return getOrCreateKey(keyName, type.getValue());
    }

    /**
     * 设置默认使用的加密算法类型
     */
    public static void setDefaultAlgorithm(AlgorithmType type) {
        defaultAlgorithm = type;
    }

    /**
     * 获取默认使用的加密算法类型
     */
    public static AlgorithmType getsDefaultAlgorithmType() {
        return defaultAlgorithm;
    }


    /**
     * 加密方法，由于默认算法类型可能会被修改，使用非明确指定算法类型的加密方法时需考虑安全性
     */
    public static byte[] encrypt(byte[] data) {
        return encrypt(data, defaultAlgorithm);
    }

    /**
     * 加密方法
     * @param data  要加密的数据
     * @param type  加密算法类型
     */
    public static byte[] encrypt(byte[] data, AlgorithmType type) {
        byte[] defaultKey = getDefaultKey(type);

        return encrypt(data, type, defaultKey);
    }

    /**
     * 加密方法
     * @param data  要加密的数据
     * @param type  加密算法类型
     * @param key   用户指定二进制秘钥，长度必须与算法对应密钥长度一致
     */
    public static byte[] encrypt(byte[] data, AlgorithmType type, byte[] key) {

        // For example, AES192 with a 16-byte key throws because 16 != 24; a null default key from
        // getDefaultKey also ends here.
        if (key == null || key.length != type.getValue()) {
            throw new RuntimeException("encrypt key is null or key length error");
        }

        byte[] encryptedData = null;
        try {
            // The three AES types share one routine and differ only in the key length checked
            // above.
            if (type == AlgorithmType.AES128 || type == AlgorithmType.AES192 || type == AlgorithmType.AES256) {
                encryptedData = AESCipher.encryptECB(key, data);
            } else if (type == AlgorithmType.SM4) {
                encryptedData = SmCryptor.sm4EncryptECB(data, key);
            } else {
                // XXTEA is the only type left once the branches above are excluded.
                encryptedData = XxTeaCipher.encryptV2(data, key);
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the caller receives null.
            e.printStackTrace();
        }

        return encryptedData;
    }

    /**
     * 解密方法，由于默认算法类型可能会被修改，使用非明确指定算法类型的解密方法时需考虑安全性
     */
    public static byte[] decrypt(byte[] data) {
        return decrypt(data, defaultAlgorithm);
    }

    /**
     * 解密方法
     * @param data  要解密的数据
     * @param type  解密算法类型
     */
    public static byte[] decrypt(byte[] data, AlgorithmType type) {
        byte[] defaultKey = getDefaultKey(type);

        return decrypt(data, type, defaultKey);
    }

    /**
     * 解密方法
     * @param data  要解密的数据
     * @param type  解密算法类型
     * @param key   用户指定二进制秘钥，长度必须与算法对应密钥长度一致
     */
    public static byte[] decrypt(byte[] data, AlgorithmType type, byte[] key) {
        // This is the same check as in encrypt, so any key accepted for encryption is also
        // accepted here.
        if (key == null || key.length != type.getValue()) {
            throw new RuntimeException("decrypt key is null or key length error");
        }

        byte[] encryptedData = null;
        try {
            if (type == AlgorithmType.AES128 || type == AlgorithmType.AES192 || type == AlgorithmType.AES256) {
                encryptedData = AESCipher.decryptECB(key, data);
            } else if (type == AlgorithmType.SM4) {
                encryptedData = SmCryptor.sm4DecryptECB(data, key);
            } else {
                encryptedData = XxTeaCipher.decryptV2(data, key);
            }
        } catch (Exception e) {
            // As in encrypt, a failure is printed and the method returns null.
            e.printStackTrace();
        }

        return encryptedData;
    }

    /**
     * Reads the key; only if it is absent and createKey reports success does it read again, so it
     * returns null when creation fails or the second read still finds nothing.
     */
    private static byte[] getOrCreateKey(String keyName, int keySize) {
        byte[] key = keyManager.getKey(keyName);
        if (key == null && keyManager.createKey(keyName, keySize)) {
            key = keyManager.getKey(keyName);
        }
        return key;
    }

}
