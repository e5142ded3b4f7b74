/*
 * Waits for a given Wi-Fi network to appear in scan results. A main-looper Handler ticks once per
 * second and may request a scan on each tick, while a registered receiver checks every results
 * broadcast for the target SSID. start registers the receiver and queues the first tick. The run
 * ends at the first of three events: a match, a SecurityException or running out of ticks. Each of
 * these calls stop and then the listener. From Android P on, real scan requests are spaced more
 * than mScanTime apart.
 */
package com.branoro.iot_common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;

public class ScanWifiSSID {

    public static final int ERROR_SSID_NOT_FIND = 1;
    public static final int ERROR_PERMISSION_DENIED = 2;

    private Context mContext;
    private WifiManager mWifiManager = null;
    private String mSSID;
    private onScanListener mListener;
    private WifiReceiver mWifiReceiver;

    /**
     * Starts true, so calling stop before start does nothing. It also keeps unregisterReceiver
     * from running twice, which would throw IllegalArgumentException.
     */
    private boolean mIsCancel = true;
    //最大扫描次数
    private int mScanCount;
    //两次实际扫描之间的最短间隔（毫秒）
    private int mScanTime;

    public static final int SCAN_START = 0;
    public static final int TIME_COUNT = 20;

    /**
     * Stays zero until the first real scan, so on P and later the first tick always scans.
     */
    private long mLastScanTime;

    private int mCount = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SCAN_START) {
                // The failure branch runs on the tick after the last allowed one. With mScanCount
                // 20, the 21st tick, about 20 s after start, reports ERROR_SSID_NOT_FIND.
                if (mCount < mScanCount && !mIsCancel) {
                    mCount++;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        mWifiManager.startScan();
                    } else {
                        // Ticks stay at 1000 ms, but a real scan waits until more than 7000 ms
                        // have passed. That is roughly every eighth tick, so 25 ticks give about
                        // four scans, at 0, 8, 16 and 24 s.
                        if ((System.currentTimeMillis() - mLastScanTime) > mScanTime) {
                            mLastScanTime = System.currentTimeMillis();
                            mWifiManager.startScan();
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(SCAN_START, 1000);
                } else {
                    Log.i("ScanWifiSSID", "onFailed mSSID:" +mSSID);
                    // stop runs before the callback, so the listener can call start again from
                    // inside onFailed.
                    stop();
                    mListener.onFailed(ERROR_SSID_NOT_FIND);
                }
            }
            return true;
        }
    });

    public ScanWifiSSID(Context context, String ssid, onScanListener listener) {
        mListener = listener;
        mSSID = ssid;
        mContext = context.getApplicationContext();
        // Older releases get 20 ticks with a scan on each; P and later get 25 ticks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mScanTime = 1500;
            mScanCount = 20;
        } else {
            mScanTime = 7000;
            mScanCount = 25;
        }
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mWifiReceiver = new WifiReceiver();
        mCount = 0;
    }

    public void stop() {
        if (!mIsCancel) {
            mIsCancel = true;
            mContext.unregisterReceiver(mWifiReceiver);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void start() {
        mIsCancel = false;
        mCount = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registering without a Handler delivers onReceive on the main thread, the same thread
        // that runs the tick handler.
        mContext.registerReceiver(mWifiReceiver, intentFilter);
        mHandler.sendEmptyMessage(SCAN_START);
    }

    //延时启动扫描
    public void start(int delayMillis) {
        mIsCancel = false;
        mCount = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mContext.registerReceiver(mWifiReceiver, intentFilter);
        mHandler.sendEmptyMessageDelayed(SCAN_START, delayMillis);
    }

    //增加最大扫描次数
    public void addScanCount() {
        // Also takes effect during a run, because each tick compares against the current
        // mScanCount.
        mScanCount += 5;
    }

    public interface onScanListener {
        void onSuccess(ScanResult result);
        void onFailed(int errorCode);
    }

    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                List<ScanResult> list = mWifiManager.getScanResults();
                ScanResult result = null;
                // With no target SSID, every broadcast returns here, so the run ends only at the
                // tick limit or a call to stop.
                if (mSSID == null) {
                    return;
                }
                // A target such as Dev_xxxx becomes the regex dev_...., where each dot matches one
                // character. matches() needs the whole SSID, so dev_a1b2 fits but dev_a1b does
                // not.
                String ssid = mSSID.toLowerCase().replace("_xxxx", "_....");
                for (ScanResult info : list) {
                    if (mSSID.endsWith("_xxxx")) {
                        if (info.SSID.toLowerCase().matches(ssid)) {
                            // Among several pattern matches, the one with the highest level wins;
                            // level is in dBm, so -40 beats -70.
                            if (result == null || info.level > result.level) {
                                result = info;
                            }
                        }
                    } else {
                        if (info.SSID.equalsIgnoreCase(mSSID)) {
                            Log.i("ScanWifiSSID", "onSuccess mSSID:" +mSSID + " SSID:" +info.SSID);
                            result = info;
                            break;
                        }
                    }
                }
                // With no match the run continues, and the next broadcast or the tick limit
                // decides the outcome.
                if (result != null) {
                    stop();
                    mListener.onSuccess(result);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                stop();
                mListener.onFailed(ERROR_PERMISSION_DENIED);//Manifest.permission.ACCESS_FINE_LOCATION permission
            }
        }
    }
}
