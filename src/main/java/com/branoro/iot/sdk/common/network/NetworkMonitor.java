package com.branoro.iot.sdk.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Knows whether the phone has a network, for the SDK's calls.
 */
public class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private ConnectivityManager connectivityManager;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    private NetworkMonitor() {
    }

    public synchronized void startMonitoring(Context context) {
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /** True when connected, or when monitoring has not started (nothing is known then). */
    public synchronized boolean isConnected() {
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
