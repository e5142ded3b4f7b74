/*
 * Holds the identity of the device that a Weex page is bound to, read lazily from the page
 * instance's user-track parameters. Each getter returns its field if it is already set; otherwise
 * it looks up one key in those parameters and caches what it finds. A null field is looked up
 * again on every call, so a parameter that appears later is still picked up, while a non-null
 * value is never refreshed.
 */
package com.service.weex.impl.base;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class BridgeWeexDevice {

    /**
     * Cached values; null means not found yet. The fields are package-private, so code in the same
     * package can also assign them directly.
     */
    String deviceId;
    String deviceSn;
    String deviceType;
    String deviceSubType;
    String deviceBtMac;
    String deviceBtToken;

    protected Context mContext;
    protected WXSDKInstance mWXSDKInstance;

    public BridgeWeexDevice(Context context, WXSDKInstance weexSDKInstance) {
        mContext = context;
        mWXSDKInstance = weexSDKInstance;
    }

    public String getDeviceSubType() {

        // A missing instance or parameter map leaves the result null without throwing, and the
        // getter tries again on the next call.
        if (deviceSubType == null && mWXSDKInstance !=null && mWXSDKInstance.getUserTrackParams() !=null) {
            deviceSubType = (String) mWXSDKInstance.getUserTrackParams().get("deviceSubType");
        }
        return deviceSubType;
    }


    public String getDeviceId() {

        if (deviceId == null && mWXSDKInstance !=null && mWXSDKInstance.getUserTrackParams() !=null) {
            deviceId = (String) mWXSDKInstance.getUserTrackParams().get("deviceId");
        }
        return deviceId;
    }

    public String getDeviceSn() {

        if (deviceSn == null && mWXSDKInstance !=null && mWXSDKInstance.getUserTrackParams() !=null) {
            deviceSn = (String) mWXSDKInstance.getUserTrackParams().get("deviceSn");
        }
        return deviceSn;
    }

    public String getDeviceType() {

        if (deviceType == null && mWXSDKInstance !=null && mWXSDKInstance.getUserTrackParams() !=null) {
            deviceType = (String) mWXSDKInstance.getUserTrackParams().get("deviceType");
        }
        return deviceType;
    }

    public String getDeviceBtMac() {

        if (deviceBtMac == null && mWXSDKInstance !=null && mWXSDKInstance.getUserTrackParams() !=null) {
            // The parameter keys here are btMac and btToken, not the field names; the cast throws
            // ClassCastException if a non-String was stored under the key.
            deviceBtMac = (String) mWXSDKInstance.getUserTrackParams().get("btMac");
        }
        return deviceBtMac;
    }

    public String getDeviceBtToken() {

        if (deviceBtToken == null && mWXSDKInstance !=null && mWXSDKInstance.getUserTrackParams() !=null) {
            deviceBtToken = (String) mWXSDKInstance.getUserTrackParams().get("btToken");
        }
        return deviceBtToken;
    }

}
