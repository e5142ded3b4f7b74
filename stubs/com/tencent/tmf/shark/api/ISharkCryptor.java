// Stand-in for the TMF Shark gateway cipher hook (com.tencent.tmf.shark.api.ISharkCryptor).
package com.tencent.tmf.shark.api;

public interface ISharkCryptor {

    byte[] encrypt(byte[] data, byte[] key);

    byte[] decrypt(byte[] data, byte[] key);

    byte[] asymmetricEncrypt(byte[] data, byte[] key);

    byte[] asymmetricDecrypt(byte[] data, byte[] key);
}
