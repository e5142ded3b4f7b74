/*
 * Base class for Weex bridge implementations. It keeps the Weex instance, the context taken from
 * that instance, and an optional device bridge for subclasses, and gives them empty
 * activity-lifecycle hooks to override.
 */
package com.service.weex.impl.base;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public abstract class BaseBridge {
    public final String TAG = getClass().getSimpleName();
    public Context mContext;
    protected WXSDKInstance mWXSDKInstance;
    protected BridgeWeexDevice mBridgeWeexDevice;

    public BaseBridge(WXSDKInstance wxsdkInstance) {
        mContext = wxsdkInstance.getContext();
        mWXSDKInstance = wxsdkInstance;
    }

    /**
     * Delegates to the single-argument constructor first, so the context and instance are set
     * before the device bridge is stored.
     */
    public BaseBridge(WXSDKInstance wxsdkInstance, BridgeWeexDevice bridgeWeexDevice) {
        this(wxsdkInstance);
        mBridgeWeexDevice = bridgeWeexDevice;
    }

    public void onActivityCreate() {

    }

    public void onActivityPause() {

    }

    public void onActivityResume() {

    }

    /**
     * Subclasses that override this should call super, because it clears both references and
     * anything that reads them afterwards sees null.
     */
    public void onActivityDestroy() {
        mWXSDKInstance = null;
        mContext = null;
    }

}
