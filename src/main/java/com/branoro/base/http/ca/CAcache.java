/*
 * Holds the list of verified certificate files and turns them into certificates and trust
 * managers. The list is stored as JSON in a private SharedPreferences file, and the files live in
 * a fixed directory under the app's files dir. During an update, CAManager calls cacheStart,
 * filterCAInfoList and cacheCaInfo to build the pending list. updateCaSetting then deletes files
 * not on it, saves it, and has MTrustManager reload. getAllCertificates and getAllTrustManager
 * combine two bundled asset certificates with each stored file, decrypted on demand.
 */
package com.branoro.base.http.ca;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.branoro.base.http.ca.bean.CAInfo;
import com.branoro.base.http.ca.bean.CAInfoList;
import com.branoro.base.http.ca.rsa.FileEncryptionManager;
import com.branoro.base.log.DOFLogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CAcache {

    private static final String CACHE_KEY = "ca_b_cache_key";
    private static final String CADIR = "meiju_ca_dir";
    /**
     * Absolute directory path ending in a separator. It is null until init runs, and while it is
     * null CAManager.decryptCa skips every entry.
     */
    private String mDstFileDir;
    private static final String TAG = "CAcache";
    private Application mContext;
    /**
     * Pending list for the current update, replaced by each cacheStart and null before the first
     * one. Only updateCaSetting writes it to storage.
     */
    private CAInfoList mCacheInfoList;

    public static CAcache getInstance() {
        return CAcacheHolder.INSTANCE;
    }

    private CAcache() {
    }

    private static class CAcacheHolder {
        private static final CAcache INSTANCE = new CAcache();
    }

    /**
     * Must run before the other instance methods, since reading preferences and assets goes
     * through mContext.
     */
    public synchronized void init(Application context) {
        mContext = context;
        mDstFileDir =
                context.getFilesDir().getAbsolutePath()
                        + File.separator
                        + CADIR
                        + File.separator;
        DOFLogUtil.i(TAG, "CA#TAG==init==" + mDstFileDir);
    }

    public String getDstFileDir() {
        return mDstFileDir;
    }

    public synchronized void cacheStart() throws IOException {
        mCacheInfoList = new CAInfoList();
        mCacheInfoList.list = new ArrayList<>();
    }

    /**
     * Matches new entries to stored ones by fileMd5, ignoring case. With operators 1, the stored
     * entry and its local path go into the pending list, and the new entry is removed so it is not
     * downloaded again. With any other operators value, the stored local file is deleted, and
     * decryptCa later returns an empty path for the new entry. For example, stored ab12 with new
     * AB12 at operators 1 keeps the old file. New entries with no match are left for download.
     */
    public synchronized void filterCAInfoList(CAInfoList newInfoList) {
        if (newInfoList == null || newInfoList.list == null || newInfoList.list.isEmpty()) {
            return;
        }

        Map<String, CAInfo> oldMap = new HashMap<>();
        CAInfoList oldInfoList = getCaInfoList();
        if (oldInfoList != null && oldInfoList.list != null && !oldInfoList.list.isEmpty()) {
            for (CAInfo info : oldInfoList.list) {
                // Upper-casing both sides makes the match case-insensitive. If the stored list has
                // a duplicate hash, the last entry wins.
                oldMap.put(info.fileMd5.toUpperCase(), info);
            }
        }

        Iterator<CAInfo> iterator = newInfoList.list.iterator();
        while (iterator.hasNext()) {
            CAInfo newInfo = iterator.next();
            if(oldMap.containsKey(newInfo.fileMd5.toUpperCase()))
            {
                CAInfo oldInfo = oldMap.get(newInfo.fileMd5.toUpperCase());
                if (newInfo.operators == 1) {
                    cacheCaInfo(oldInfo);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the loop is still running.
                    iterator.remove();
                } else {
                    if(!TextUtils.isEmpty(oldInfo.localEncryptFileUrl))
                        CaUtil.delete(new File(oldInfo.localEncryptFileUrl));
                }
            }
        }
    }

    /**
     * Parses a fresh copy from preferences on every call and returns null when nothing has been
     * stored.
     */
    public synchronized CAInfoList getCaInfoList() {
        String result = getStringParam(mContext, CACHE_KEY);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return new Gson().fromJson(result, CAInfoList.class);
    }

    /**
     * Drops entries without a local path, so skipped or failed downloads never reach the saved
     * list. cacheStart must have run first.
     */
    public synchronized void cacheCaInfo(CAInfo caInfo) {
        if (caInfo != null && !TextUtils.isEmpty(caInfo.localEncryptFileUrl)) {
            mCacheInfoList.list.add(caInfo);
        }
    }

    /**
     * Stale files are removed against the pending list first, and then the list is saved.
     * MTrustManager.init runs last because it reads the saved list back from preferences. Without
     * a context, nothing is saved or reloaded.
     */
    public synchronized void updateCaSetting() {
        if (mContext == null) {
            return;
        }
        clearCaFile();
        setStringParam(mContext, CACHE_KEY, new Gson().toJson(mCacheInfoList));
        MTrustManager.getInstance().init();
    }

    /**
     * Keeps only files whose absolute path equals a localEncryptFileUrl in the pending list and
     * deletes everything else in the directory. If the pending list is missing or empty, the whole
     * directory is removed.
     */
    public synchronized void clearCaFile() {
        DOFLogUtil.i(TAG, "CA#TAG==clearCaFile==");
        File destFile = new File(mDstFileDir);
        if (!destFile.exists()) {
            return;
        }
        File[] files = destFile.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        if (mCacheInfoList == null || mCacheInfoList.list == null || mCacheInfoList.list.size() == 0) {
            DOFLogUtil.i(TAG, "CA#TAG==mCacheInfoList is null==");
            CaUtil.deleteDir(mDstFileDir);
            return;
        }
        Set<String> filterSet = new HashSet<>();
        for (CAInfo info : mCacheInfoList.list) {
            if (!TextUtils.isEmpty(info.localEncryptFileUrl)) {
                DOFLogUtil.i(TAG, "CA#TAG==localEncryptFileUrl==" + info.localEncryptFileUrl);
                filterSet.add(info.localEncryptFileUrl);
            }
        }
        for (File file : files) {
            // An exact string comparison, so a file survives only if its absolute path is spelled
            // exactly as the stored localEncryptFileUrl.
            boolean localFile = filterSet.contains(file.getAbsolutePath());
            if (!localFile) {
                DOFLogUtil.i(TAG, "CA#TAG==delete file==" + file.getAbsolutePath());
                CaUtil.delete(file);
            }
        }
    }

    /**
     * Adds the two bundled asset certificates first, then one set for each stored file that still
     * exists. A file that fails to decrypt is skipped. Any other exception, such as a missing
     * asset, stops the collection and returns what was gathered so far, so a missing first asset
     * gives an empty list.
     */
    public synchronized List<Certificate> getAllCertificates() {
        List<Certificate> all = new ArrayList<>();
        try {
            Collection<? extends Certificate> cert =
                    getCertificates(
                            new BufferedInputStream(
                                    mContext.getAssets().open("smartmidea.cer")));
            if (cert != null && !cert.isEmpty()) {
                all.addAll(cert);
            }
            Collection<? extends Certificate> cert230114 =
                    getCertificates(
                            new BufferedInputStream(
                                    mContext.getAssets().open("smartmidea230114.cer")));
            if (cert230114 != null && !cert230114.isEmpty()) {
                all.addAll(cert230114);
            }

            CAInfoList caInfoList = getCaInfoList();
            if (caInfoList != null && caInfoList.list != null) {
                for (CAInfo caInfo : caInfoList.list) {
                    if (TextUtils.isEmpty(caInfo.localEncryptFileUrl)) {
                        continue;
                    }

                    File dstFile = new File(caInfo.localEncryptFileUrl);
                    if (!dstFile.exists()) {
                        continue;
                    }

                    InputStream byteInputStream = null;
                    try {
                        // Decrypts the stored file with the registered public key, passing no
                        // destination file, and parses the returned bytes as X.509 certificates.
                        byteInputStream = new ByteArrayInputStream(FileEncryptionManager.getInstance().decryptFileByPublicKey(dstFile, null, true));
                    } catch (Exception e) {
                        DOFLogUtil.i(TAG, "CA#TAG==" + e.getMessage());
                        continue;
                    }

                    Collection<? extends Certificate> certificates = getCertificates(new BufferedInputStream(byteInputStream));
                    if (certificates == null || certificates.isEmpty()) {
                        continue;
                    }

                    all.addAll(certificates);
                }
            }

            for (Certificate certificate : all) {
                DOFLogUtil.i(
                        TAG,
                        "CA#TAG==Public key=="
                                + Arrays.toString(certificate.getPublicKey().getEncoded()));
            }
        } catch (Exception ex) {
            DOFLogUtil.i(TAG, "CA#TAG==" + ex.getMessage());
        }

        return all;
    }

    /**
     * Builds trust managers in the same source order as getAllCertificates, and MTrustManager
     * tries them in that order. A failing stored file is caught inside its own iteration, so one
     * bad file only skips itself. A failure on either asset ends the method with the managers
     * built so far.
     */
    public synchronized X509TrustManager[] getAllTrustManager() {
        List<X509TrustManager> all = new ArrayList<>();
        CAInfoList caInfoList = getCaInfoList();
        try {
            X509TrustManager trustManager;
            trustManager =
                    CaUtil.trustManagerForCertificates(
                            new BufferedInputStream(
                                    mContext.getAssets().open("smartmidea.cer")));
            if (trustManager != null) {
                all.add(trustManager);
            }

            trustManager =
                    CaUtil.trustManagerForCertificates(
                            new BufferedInputStream(
                                    mContext.getAssets().open("smartmidea230114.cer")));
            if (trustManager != null) {
                all.add(trustManager);
            }

            if (caInfoList != null && caInfoList.list != null) {
                for (CAInfo caInfo : caInfoList.list) {
                    if (TextUtils.isEmpty(caInfo.localEncryptFileUrl)) {
                        continue;
                    }

                    File dstFile = new File(caInfo.localEncryptFileUrl);
                    if (!dstFile.exists()) {
                        continue;
                    }

                    try {
                        InputStream byteInputStream = new ByteArrayInputStream(FileEncryptionManager.getInstance().decryptFileByPublicKey(dstFile, null, true));
                        X509TrustManager localTrustManager = CaUtil.trustManagerForCertificates(new BufferedInputStream(byteInputStream));
                        if (localTrustManager == null) {
                            continue;
                        }
                        all.add(localTrustManager);
                    } catch (Exception e) {
                        DOFLogUtil.i(TAG, "CA#TAG==" + e.getMessage());
                    }
                }
            }
            return all.toArray(new X509TrustManager[0]);

        } catch (Exception ex) {
            DOFLogUtil.i(TAG, "CA#TAG==" + ex.getMessage());
        }

        return all.toArray(new X509TrustManager[0]);
    }

    @Deprecated
    public synchronized TrustManager[] getTrustManager() {
        List<TrustManager> all = new ArrayList<>();
        CAInfoList caInfoList = getCaInfoList();
        if (caInfoList == null) {
            return null;
        }
        if (caInfoList.list == null || caInfoList.list.isEmpty()) {
            return null;
        }

        try {
            for (CAInfo caInfo : caInfoList.list) {
                if (TextUtils.isEmpty(caInfo.localEncryptFileUrl)) {
                    continue;
                }

                File dstFile = new File(caInfo.localEncryptFileUrl);
                if (!dstFile.exists()) {
                    continue;
                }

                byte[] decryptFileBytes = FileEncryptionManager.getInstance().decryptFileByPublicKey(dstFile, null, true);
                InputStream byteInputStream = new ByteArrayInputStream(decryptFileBytes);
                X509TrustManager localTrustManager = CaUtil.trustManagerForCertificates(new BufferedInputStream(byteInputStream));
                if (localTrustManager == null) {
                    continue;
                }
                all.add(localTrustManager);
            }
            return all.toArray(new TrustManager[0]);

        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * commit writes synchronously, so the list is stored before updateCaSetting moves on to reload
     * MTrustManager.
     */
    private static void setStringParam(Context context, String key, String value) {
        SharedPreferences user_data = context.getSharedPreferences("meiju_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user_data.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static String getStringParam(Context context, String key) {
        SharedPreferences user_data = context.getSharedPreferences("meiju_data", Context.MODE_PRIVATE);
        return user_data.getString(key, "");
    }

    /**
     * Parses every X.509 certificate in the stream and closes the stream in all cases. A parse
     * error is logged and returns null, which callers treat as nothing found.
     */
    public static Collection<? extends Certificate> getCertificates(InputStream inputStream) {
        try {
            return CertificateFactory.getInstance("X.509")
                    .generateCertificates(inputStream);
        } catch (Exception e) {
            DOFLogUtil.i(TAG, "CA#TAG==" + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                DOFLogUtil.i(TAG, "CA#TAG==" + e.getMessage());
            }
        }
        return null;
    }

}
