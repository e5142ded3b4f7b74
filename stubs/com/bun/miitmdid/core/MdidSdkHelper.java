// Stand-in for the MSA OAID SDK entry point (com.bun.miitmdid.core.MdidSdkHelper). The OAID
// service is a vendor system service reached through a native library; this device has none.
// InitSdk answers the listener at once with an unsupported supplier (OAID "") and returns
// INIT_ERROR_DEVICE_NOSUPPORT.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 0;

    public static final int INIT_ERROR_RESULT_OK = 1008610;
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;
    public static final int INIT_HELPER_CALL_ERROR = 1008615;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static long sGlobalTimeoutMs;

    /**
     * The certificate is not checked by anything here; true when one was given.
     */
    public static boolean InitCert(Context context, String pem) {
        return pem != null && !pem.isEmpty();
    }

    public static void setGlobalTimeout(long timeoutMs) {
        sGlobalTimeoutMs = timeoutMs;
    }

    public static int InitSdk(Context context, boolean isLogOn,
                              com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(new IdSupplierImpl());
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
