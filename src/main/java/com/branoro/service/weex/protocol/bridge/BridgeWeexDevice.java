/*
 * Reads device details for a Weex page from the instance's user-track params, with each getter
 * looking up its own key once and caching the string in a field. The lookup is tried again on
 * later calls while the cached value is still null, for example when the instance or its params
 * were absent before. Values are cast to String, so the params must hold strings under these keys.
 */
package com.branoro.service.weex.protocol.bridge;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class BridgeWeexDevice {
    protected Context mContext;
    protected WXSDKInstance mWXSDKInstance;

    /**
     * Cached values, where null means not yet found rather than an empty answer.
     */
    String deviceSubType;
    String deviceId;
    String deviceSn;
    String deviceType;
    String deviceBtMac;
    String deviceBtToken;

    public BridgeWeexDevice(Context mContext, WXSDKInstance instance) {
        this.mContext = mContext;
        this.mWXSDKInstance = instance;
    }

    public String getDeviceSubType() {
        if (deviceSubType == null) {
            if (mWXSDKInstance != null && mWXSDKInstance.getUserTrackParams() != null) {
                deviceSubType = (String) mWXSDKInstance.getUserTrackParams().get("deviceSubType");
            }
        }
        return deviceSubType;
    }

    public String getDeviceId() {
        if (deviceId == null) {
            if (mWXSDKInstance != null && mWXSDKInstance.getUserTrackParams() != null) {
                deviceId = (String) mWXSDKInstance.getUserTrackParams().get("deviceId");
            }
        }
        return deviceId;
    }

    public String getDeviceSn() {
        if (deviceSn == null) {
            if (mWXSDKInstance != null && mWXSDKInstance.getUserTrackParams() != null) {
                deviceSn = (String) mWXSDKInstance.getUserTrackParams().get("deviceSn");
            }
        }
        return deviceSn;
    }

    public String getDeviceType() {
        if (deviceType == null) {
            if (mWXSDKInstance != null && mWXSDKInstance.getUserTrackParams() != null) {
                deviceType = (String) mWXSDKInstance.getUserTrackParams().get("deviceType");
            }
        }
        return deviceType;
    }

    /**
     * Reads the key btMac, not deviceBtMac, unlike the four getters above, which use their field
     * names as keys.
     */
    public String getDeviceBtMac() {
        if (deviceBtMac == null) {
            if (mWXSDKInstance != null && mWXSDKInstance.getUserTrackParams() != null) {
                deviceBtMac = (String) mWXSDKInstance.getUserTrackParams().get("btMac");
            }
        }
        return deviceBtMac;
    }

    /**
     * Likewise reads the key btToken rather than the field name.
     */
    public String getDeviceBtToken() {
        if (deviceBtToken == null) {
            if (mWXSDKInstance != null && mWXSDKInstance.getUserTrackParams() != null) {
                deviceBtToken = (String) mWXSDKInstance.getUserTrackParams().get("btToken");
            }
        }
        return deviceBtToken;
    }


}
