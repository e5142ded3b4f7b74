/*
 * Backs the CA update with file and certificate work: writeFileToDisk stores a downloaded stream,
 * checkMd5 and getMD5String hash with MD5 into lowercase hex through toHex, delete and deleteDir
 * remove files and log those that stay, and trustManagerForCertificates builds an X509 trust
 * manager from a certificate stream. The methods are static and share no state.
 */
package com.branoro.base.http.ca;

import android.text.TextUtils;

import com.branoro.base.log.DOFLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Collection;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * File and certificate helpers of the CA update.
 */
public class CaUtil {

    private static final String TAG = "CaUtil";

    /**
     * Writes the stream to dir/name and returns the file's path, or null when fewer bytes than
     * the announced length arrived.
     */
    public static String writeFileToDisk(String dir, String name, InputStream in, long length) throws IOException {
        // The folder is made along with its parents. If it neither exists nor can be made, the
        // write fails before any file is opened.
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File file = new File(folder, name);
        long written = 0;
        // try-with-resources closes the caller's stream as well as the file, even when a read or
        // write throws.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
            }
        }
        // A negative length skips the check, so an unknown size is accepted. Otherwise a file of
        // the wrong size, say 4000 of 4096 bytes, is deleted and null is returned.
        if (length >= 0 && written != length) {
            DOFLogUtil.i(TAG, "CA#TAG==incomplete download " + written + "/" + length);
            delete(file);
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns 32 lowercase hex characters for the UTF-8 bytes of text. If MD5 or UTF-8 is
     * unavailable, it returns the decimal text of text.hashCode() instead.
     */
    public static String getMD5String(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * Compares the file's MD5 with the expected one, ignoring case.
     */
    public static boolean checkMd5(String path, String md5) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5)) {
            return false;
        }
        // Hashes in 4096-byte pieces without loading the whole file. A missing file or read error
        // is logged and counts as a mismatch.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return md5.equalsIgnoreCase(toHex(digest.digest()));
        } catch (Exception e) {
            DOFLogUtil.i(TAG, "CA#TAG==" + e.getMessage());
            return false;
        }
    }

    public static void delete(File file) {
        if (file != null && file.exists() && !file.delete()) {
            DOFLogUtil.i(TAG, "CA#TAG==can not delete " + file);
        }
    }

    /**
     * Empties the folder depth-first before deleting it. For a missing path listFiles gives null,
     * and only the folder itself is tried.
     */
    public static void deleteDir(String dir) {
        File folder = new File(dir);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f.getAbsolutePath());
                } else {
                    delete(f);
                }
            }
        }
        delete(folder);
    }

    /**
     * A trust manager that trusts exactly the certificates in the stream, or null when it holds
     * none.
     */
    public static X509TrustManager trustManagerForCertificates(InputStream in) throws Exception {
        Collection<? extends Certificate> certificates = CAcache.getCertificates(in);
        if (certificates == null || certificates.isEmpty()) {
            return null;
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null makes an empty in-memory store, which must happen before entries can
        // be set.
        keyStore.load(null, null);
        int index = 0;
        for (Certificate certificate : certificates) {
            // The aliases ca0, ca1, ... keep each certificate as its own entry.
            keyStore.setCertificateEntry("ca" + index++, certificate);
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x writes a byte's unsigned value as two digits: 10 gives 0a and -1 gives ff, so a
            // 16-byte MD5 becomes 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
