// Stand-in for the TMF national-standard cipher engine (com.tencent.tmf.gm.SmCryptor): the SM2/SM4
// engine is native and can't run here, so every call refuses with UnsupportedOperationException
// rather than hand back data that was not enciphered.
package com.tencent.tmf.gm;

public class SmCryptor {

    public static byte[] sm4EncryptECB(byte[] data, byte[] key) {
        throw unavailable();
    }

    public static byte[] sm4DecryptECB(byte[] data, byte[] key) {
        throw unavailable();
    }

    public static byte[] sm2Encrypt(byte[] data, byte[] key) {
        throw unavailable();
    }

    public static byte[] sm2Decrypt(byte[] data, byte[] key) {
        throw unavailable();
    }

    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("SM cipher engine not available");
    }
}
