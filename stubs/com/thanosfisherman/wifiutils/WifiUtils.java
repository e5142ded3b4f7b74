// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), which no registry serves:
// connects to a network through the system's WifiManager and reports the outcome.
package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

public final class WifiUtils {

    private final Context mContext;
    private String mSsid;
    private String mPassword;
    private ConnectionSuccessListener mListener;

    private WifiUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils connectWith(String ssid, String password) {
        mSsid = ssid;
        mPassword = password;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        mListener = listener;
        return this;
    }

    /** Adds the network (WPA with the password, open without one) and asks the system to join it. */
    @SuppressWarnings("deprecation")
    public void start() {
        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        boolean joined = false;
        if (manager != null && !TextUtils.isEmpty(mSsid)) {
            if (!manager.isWifiEnabled()) {
                manager.setWifiEnabled(true);
            }
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + mSsid + "\"";
            if (TextUtils.isEmpty(mPassword)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + mPassword + "\"";
            }
            int networkId = manager.addNetwork(config);
            // The listener hears success as soon as the system accepts enableNetwork, on the
            // calling thread and before the device has actually joined, whereas the WifiUtils
            // library waits for the connection itself before it calls success.
            joined = networkId != -1 && manager.enableNetwork(networkId, true);
        }
        if (mListener != null) {
            if (joined) {
                mListener.success();
            } else {
                mListener.failed(ConnectionErrorCode.COULD_NOT_CONNECT);
            }
        }
    }
}
