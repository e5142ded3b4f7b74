/*
 * Lazily created singleton that keeps the system WifiManager and ConnectivityManager from one
 * context to answer connectivity questions (active network type, Wi-Fi and mobile-data state, SIM
 * presence, current SSID, DHCP server address) and to run a one-shot Wi-Fi scan. getWifiList
 * delivers cached scan results at once when there are any; otherwise it sets isStartToScan,
 * registers mWifiStateReceiver and starts a scan. The receiver clears that flag, unregisters
 * itself and hands the results once to the stored listener before dropping it, so these three
 * paths share mOnScanListener, isStartToScan and isRegisterReceiver. getSSIDFromWifiInfo supplies
 * the quote-free SSID used by getCurrentSSID, getCurrentWifiInfo and the DHCP logging.
 */
package com.branoro.iot_common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.iot_common.IotCommonAppLike;

import java.util.List;

public class WifiUtil {

    /**
     * Set by whichever getInstance overload runs first; after that both overloads return it and
     * ignore their argument.
     */
    private static WifiUtil mInstance;

    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;
    /**
     * Guards registerReceiver/unregisterReceiver so each happens once; unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private boolean isRegisterReceiver = false;
    private onScanListener mOnScanListener;
    /**
     * True from startScan until the results broadcast arrives; while set, getWifiList only swaps
     * the listener and returns.
     */
    private boolean isStartToScan = false;

    private final static String TAG = WifiUtil.class.getSimpleName();
    private Context mContext = null;

    private WifiUtil(Context context) {
        this.initialize(context);
    }

    public static WifiUtil getInstance() {
        if (mInstance == null) {
            // If the application from IotCommonAppLike is null, initialize returns early and every
            // field stays null.
            mInstance = new WifiUtil(IotCommonAppLike.getApplication());
        }
        return mInstance;
    }

    public static WifiUtil getInstance(Context context) {
        if (mInstance == null) {
            // Keeping the application context stops this long-lived singleton from referencing an
            // Activity.
            mInstance = new WifiUtil(context.getApplicationContext());
        }

        return mInstance;
    }

    private void initialize(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isWifi() {
        // Checks only the type of the active network, not whether it is connected or available.
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean result = false;
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = true;
        }
        return result;
    }

    public boolean isNetConnect() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Uses isAvailable, not isConnected, so a network that is available but still connecting
        // counts.
        return networkInfo != null && networkInfo.isAvailable();
    }

    public boolean isWifiEnabled() {
        // Requires the radio to be on and the active network to be Wi-Fi and available, so this
        // returns false when Wi-Fi is on but another network is active.
        if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {
                return true;
            }
        }

        return false;
    }

    public Boolean isDataConnected() {
        Process p = null;
        try {
            // Blocks the calling thread until the one-packet ping exits; exit status 0 means
            // reachable, and any other status or exception gives false, so the boxed result is
            // never null.
            p = Runtime.getRuntime().exec("ping -c 1 -w 100 www.baid.com"); // 去请求网站
            int status = p.waitFor();  // 这里的status是指网络连接的状态,如果status= 0是能够连接,如果其他数值,都是不为连接状态
            boolean isPingSuccess = (status == 0);
            HelperLog.e(TAG, isPingSuccess + "");
            return isPingSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block closes all three process streams and destroys the process on
            // success and failure alike.
            if (p != null) {
                try {
                    p.getInputStream().close();
                    p.getOutputStream().close();
                    p.getErrorStream().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                p.destroy();
            }
        }
    }

    public boolean getMobileDataState() {
        try {
            if (!hasSimCard()) {
                return false;
            }
            // Calls the getMobileDataEnabled method by reflection; any failure (method missing,
            // access denied, cast) is logged and reported as false, as is having no SIM.
            Object result = mConnectivityManager.getClass().getMethod("getMobileDataEnabled").invoke(mConnectivityManager);
            return (boolean) result;
        } catch (Exception e) {
            HelperLog.e(TAG, "得到移动数据状态出错");
            return false;
        }
    }

    public boolean hasSimCard() {
        TelephonyManager telManager =
                (TelephonyManager) mContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        int simState = telManager.getSimState();
        boolean result = true;
        // Only ABSENT and UNKNOWN count as no SIM; states such as PIN required count as present.
        if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            result = false; // 没有SIM卡
        } else if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            result = false;
        }
        return result;
    }

    public String getCurrentSSID() {
        // Returns "" when not fully associated, per getSSIDFromWifiInfo.
        return getSSIDFromWifiInfo(mWifiManager.getConnectionInfo());
    }

    public ScanResult getCurrentWifiInfo() {
        List<ScanResult> scanResultList = mWifiManager.getScanResults();
        if (scanResultList != null && !scanResultList.isEmpty()) {
            for (ScanResult scanResult : scanResultList) {
                HelperLog.i(TAG, scanResult.toString());
                // getCurrentSSID is re-read on each iteration; the first cached result whose SSID
                // matches is returned, even when several access points share that SSID.
                if (TextUtils.equals(scanResult.SSID, getCurrentSSID())) {
                    return scanResult;

                }
            }
        }
        return null;
    }

    public int getCurrentIP() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // Raw int with the first octet in the low byte, the layout intToIp decodes.
        return info.getIpAddress();
    }

    public String getConnectDHCPServerIP() {
        DOFLogUtil.d(TAG, "getConnectDHCPServerIP() SSID : " + getCurrentSSID());

        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();

        DOFLogUtil.d(TAG, "getConnectDHCPServerIP() DhcpInfo : " + dhcpInfo.toString());

        String dhcpServerIP = intToIp(dhcpInfo.serverAddress);
        DOFLogUtil.d(TAG, "getConnectDHCPServerIP() DHCPServerIP : " + dhcpServerIP);

        return dhcpServerIP;
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public boolean isDeviceAP(String ssid) {
        // Expects the SSID without surrounding quotes, as getSSIDFromWifiInfo returns it.
        return Utils.isMideaDevice(ssid);
    }

    public String getSSIDFromWifiInfo(WifiInfo wifiInfo) {
        String SSID = "";

        // Only a COMPLETED supplicant state yields a name; during association this returns "".
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID()) && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            SSID = wifiInfo.getSSID();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On API 17+ getSSID wraps UTF-8 names in double quotes, so "\"Home\"" becomes
                // "Home"; a hex SSID without quotes is kept as is.
                if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
                    SSID = SSID.substring(1, SSID.length() - 1);
                }
            }
        }
        return SSID;
    }

    public boolean isWifiConnect() {
        // Checks the Wi-Fi network itself, so this can be true even when Wi-Fi is not the active
        // network.
        NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    public void getWifiList(onScanListener listener) {
        // The listener is stored before the scan check, so a second call during a scan replaces
        // the first caller's listener and only the latest one gets the results.
        mOnScanListener = listener;
        List<ScanResult> list = mWifiManager.getScanResults();
        // Cached results are delivered synchronously and the listener is kept, unlike the
        // broadcast path, which clears it after delivery.
        if (!list.isEmpty()) {
            if (mOnScanListener != null) {
                mOnScanListener.onSuccess(list);
            }
        } else {
            if (isStartToScan) {
                HelperLog.w(TAG, "in scanning!");
                return;
            }
            // The flag and receiver are set up before startScan so the results broadcast cannot
            // arrive unobserved.
            isStartToScan = true;
            registerWifiReceiver();
            mWifiManager.startScan();
        }
    }

    private void registerWifiReceiver() {
        if (!isRegisterReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mContext.registerReceiver(mWifiStateReceiver, filter);
            isRegisterReceiver = true;
        }
    }

    private void unregisterWifiReceiver() {
        if (isRegisterReceiver) {
            mContext.unregisterReceiver(mWifiStateReceiver);
            isRegisterReceiver = false;
        }
    }

    public void removeOnscanListener() {
        // The receiver stays registered and isStartToScan stays true until the broadcast arrives;
        // its results are then discarded.
        mOnScanListener = null;
    }


    BroadcastReceiver mWifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                List<ScanResult> list = mWifiManager.getScanResults();
                // The flag is cleared and the receiver unregistered before the callback, so the
                // listener can call getWifiList again and start a fresh scan.
                isStartToScan = false;
                unregisterWifiReceiver();
                if (mOnScanListener != null) {
                    mOnScanListener.onSuccess(list);
                    mOnScanListener = null;
                }
            }
        }
    };

    /**
     * 获取当前网络类型
     */
    public String getNetworkType() {
        // Returns "WIFI", a generation label for mobile, or "" when disconnected or on another
        // network type.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        String networkType = "";
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                // The subtype name is the fallback for subtypes the switch does not map, apart
                // from the three names the default case turns into "3G".
                networkType = mNetworkInfo.getSubtypeName();

                HelperLog.e(TAG, "Network getSubtypeName : " + networkType);
                int networkTypeInt = mNetworkInfo.getSubtype();
                switch (networkTypeInt) {


                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        networkType = "2G";
                        break;


                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        networkType = "2G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        networkType = "2G";
                        break;


                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    default:
                        // 其他子类型保留子类型名称，仅这几种按3G处理
                        if (networkType.equalsIgnoreCase("TD-SCDMA") || networkType.equalsIgnoreCase("WCDMA") || networkType.equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        }
                        break;

                }
                HelperLog.e(TAG, "Network getSubtype : " + Integer.valueOf(networkTypeInt).toString());
            }
        }
        HelperLog.e(TAG, "Network Type : " + networkType);
        return networkType;
    }


    public static void goWifiSetting(Context context) {
        try {
            Intent intent = goWifiSettingIntent();
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static Intent goWifiSettingIntent() {
        return new Intent(Settings.ACTION_WIFI_SETTINGS);
    }

    public interface onScanListener {
        /**
         * Receives either the cached list or the list read when the scan-results broadcast
         * arrives.
         */
        void onSuccess(List<ScanResult> scanResultList);

        void onFailed(int errCode);
    }

}
