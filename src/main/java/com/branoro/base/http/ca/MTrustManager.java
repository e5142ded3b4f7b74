/*
 * Holds the current certificates and trust managers from CAcache and exposes one X509TrustManager
 * that checks servers against them. init reloads both; it is called from CAManager.init and after
 * each completed update. A server passes if any held trust manager accepts its chain; failing
 * that, the first certificate's public key must equal that of a held certificate. On failure a CA
 * update is requested before the exception is rethrown.
 */
package com.branoro.base.http.ca;

import com.branoro.base.log.DOFLogUtil;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class MTrustManager {

    private static final String TAG = "MTrustManager";
    private List<Certificate> mCertificateList;
    private X509TrustManager[] mTrustManagers;

    public static MTrustManager getInstance() {
        return MTrustManagerHolder.INSTANCE;
    }

    private MTrustManager() {
    }

    private static class MTrustManagerHolder {
        private static final MTrustManager INSTANCE = new MTrustManager();
    }

    public synchronized void init() {
        DOFLogUtil.i(TAG, "CA#TAG==init==");
        mCertificateList = CAcache.getInstance().getAllCertificates();
        mTrustManagers = CAcache.getInstance().getAllTrustManager();
    }


    /**
     * Tries each trust manager in order and returns on the first one that accepts. If none
     * accepts, or there are none, it compares the server certificate's encoded public key with
     * each held certificate and passes on an exact byte match. An empty held list throws
     * CertificateException. An empty chain throws IllegalArgumentException, which the wrapper's
     * catch does not handle, so no update is requested.
     */
    private synchronized void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {

        if (mTrustManagers != null && mTrustManagers.length > 0) {
            DOFLogUtil.i(TAG, "CA#TAG==force check!==");
            for (X509TrustManager manager : mTrustManagers) {
                CertificateException exception = null;
                try {
                    manager.checkServerTrusted(x509Certificates, authType);
                } catch (CertificateException e) {
                    exception = e;
                    e.printStackTrace();
                }
                if (exception == null) {
                    DOFLogUtil.i(TAG, "CA#TAG==force check ok!==");
                    return;//find ca,return
                }
            }
        }

        if (mCertificateList == null || mCertificateList.size() == 0) {
            throw new CertificateException("certificate list is empty!");
        }

        if (x509Certificates == null || x509Certificates.length == 0) {
            throw new IllegalArgumentException("X509Certificate array is null!");
        }

        DOFLogUtil.i(TAG, "CA#TAG==week check!==");
        boolean result = false;
        for (Certificate cer : mCertificateList) {
            if (Arrays.equals(cer.getPublicKey().getEncoded(), x509Certificates[0].getPublicKey().getEncoded())) {
                result = true;
                break;
            }
            DOFLogUtil.i(
                    TAG,
                    "CA#TAG anchor public key == " + Arrays.toString(cer.getPublicKey().getEncoded()));
            DOFLogUtil.i(
                    TAG,
                    "CA#TAG server public key == " + Arrays.toString(x509Certificates[0].getPublicKey().getEncoded()));
        }
        if (result) {
            DOFLogUtil.i(TAG, "CA#TAG==week check ok!==");
            return;
        }
        throw new CertificateException("publicKey not equal!");
    }

    /**
     * Each call returns a new wrapper, but the wrapper reads this singleton's current fields, so a
     * later init takes effect without replacing it. checkClientTrusted has an empty body and no
     * accepted issuers are listed.
     */
    public synchronized TrustManager[] getTrustManager() {
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
                try {
                    MTrustManager.this.checkServerTrusted(x509Certificates, authType);
                } catch (CertificateException e) {
                    updateCA();
                    throw e;
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
    }

    /**
     * CAManager.updateCA applies its own consent check and three-minute interval, so repeated
     * failures here start at most one run per interval.
     */
    private void updateCA() {
        try {
            CAManager.getInstance().updateCA();
        } catch (Exception e) {
            DOFLogUtil.i(TAG, "CA#TAG==" + e.getMessage());
        }
    }

}
