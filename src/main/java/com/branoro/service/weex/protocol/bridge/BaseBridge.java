/*
 * Abstract base for bridges that holds the Weex instance, its context and a shared
 * BridgeWeexDevice; subclasses may override the empty activity lifecycle hooks.
 */
package com.branoro.service.weex.protocol.bridge;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public abstract class BaseBridge {

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    protected WXSDKInstance mWXSDKInstance;

    protected BridgeWeexDevice mBridgeWeexDevice;

    public BaseBridge(WXSDKInstance instance, BridgeWeexDevice bridgeWeexDevice) {
        this.mContext = instance.getContext();
        this.mWXSDKInstance = instance;
        this.mBridgeWeexDevice = bridgeWeexDevice;
    }

    public BridgeWeexDevice getBridgeWeexDevice() {
        return mBridgeWeexDevice;
    }

    public void onActivityCreate() {

    }


    public void onActivityResume() {

    }

    public void onActivityPause() {

    }

    /**
     * Drops the instance and context references, while getBridgeWeexDevice still returns the
     * device object afterwards.
     */
    public void onActivityDestroy() {
        mWXSDKInstance = null;
        mContext = null;
    }


}
