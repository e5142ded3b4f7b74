package com.branoro.base.http.ca.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA file decryption for the cached CA files: the server encrypts them with its private key in
 * blocks of the key size; they are decrypted here with the public key set by setRSAKey.
 */
public class FileEncryptionManager {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private Key publicKey;

    private static final FileEncryptionManager INSTANCE = new FileEncryptionManager();

    public static FileEncryptionManager getInstance() {
        return INSTANCE;
    }

    private FileEncryptionManager() {
    }

    /**
     * @param publicKeyText  the public key (X.509), Base64 text
     * @param privateKeyText a private key; the app has none (""), and public-key decryption needs none
     * @param isPublic       true: the files are decrypted with the public key
     */
    public synchronized void setRSAKey(String publicKeyText, String privateKeyText, boolean isPublic) throws Exception {
        publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyText, Base64.DEFAULT)));
    }

    /**
     * Decrypts src with the public key and returns the plain bytes; they are also written to dst
     * when dst is given.
     *
     * @param blocks whether src holds several key-sized blocks (true) or a single one
     */
    public synchronized byte[] decryptFileByPublicKey(File src, File dst, boolean blocks) throws Exception {
        if (publicKey == null) {
            throw new IllegalStateException("no RSA public key");
        }
        byte[] data = Files.readAllBytes(src.toPath());
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        int blockSize = blocks ? ((RSAKey) publicKey).getModulus().bitLength() / 8 : data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        byte[] plain = out.toByteArray();
        if (dst != null) {
            writeFile(dst, plain);
        }
        return plain;
    }

    private static void writeFile(File dst, byte[] bytes) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            out.write(bytes);
        }
    }
}
