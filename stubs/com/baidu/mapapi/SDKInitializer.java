// Stand-in for the Baidu Map SDK initializer (com.baidu.mapapi.SDKInitializer): no native map
// engine is loaded; it only keeps the privacy consent.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public class SDKInitializer {

    private static boolean sAgreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        sAgreePrivacy = agree;
    }

    /**
     * Consent must be given first (callers set it right before); without it this throws.
     * There is no engine to start.
     */
    public static void initialize(Context context) {
        if (!sAgreePrivacy) {
            throw new BaiduMapSDKException("privacy consent not given before initialize");
        }
    }
}
