/*
 * Each getter takes a WXSDKInstance but uses it only when it creates the object, so a later call
 * with a different instance still returns the object built from the first one.
 * BridgeBaseRouterImpl is the only bridge that also receives this container. The four lifecycle
 * methods all forward to the common bridge, creating it first if it does not yet exist.
 */
package com.service.weex.impl.bridge;

import com.branoro.service.weex.protocol.map.IBridgeBaseMap;
import com.service.weex.impl.map.BridgeBaseMapImpl;
import com.taobao.weex.WXSDKInstance;

/**
 * 按需创建并缓存各类桥接实现，每种只创建一个实例
 */
public class BridgeContainerWrapper {

    /**
     * None of these fields is reset within this class, so each object lives as long as the
     * container.
     */
    BridgeBaseUiImpl mBridgeBaseUi = null;
    BridgeBaseNetImpl mBridgeBaseNet = null;
    BridgeBusinessNetImpl mBridgeBusinessNet = null;
    BridgeBaseCommonImpl mBridgeBaseCommon = null;
    BridgeBaseRouterImpl mBridgeBaseRouter = null;
    BridgeBusinessRouterImpl mBridgeBusinessRouter = null;
    BridgeBusinessDevice mBridgeBusinessDevice = null;
    BridgeBusinessOther mBridgeBusinessOther = null;
    IBridgeBaseMap mBridgeBaseMap = null;


    /**
     * Exposed through the IBridgeBaseMap interface; the object behind it is a BridgeBaseMapImpl.
     */
    public IBridgeBaseMap getIBridgeBaseMap(WXSDKInstance instance) {
        if (mBridgeBaseMap == null) {
            mBridgeBaseMap = new BridgeBaseMapImpl(instance);
        }

        return mBridgeBaseMap;
    }

    public BridgeBusinessOther getBridgeBusinessOther(WXSDKInstance instance) {
        if (mBridgeBusinessOther == null) {
            mBridgeBusinessOther = new BridgeBusinessOther(instance);
        }

        return mBridgeBusinessOther;
    }


    public BridgeBusinessDevice getBridgeBusinessDevice(WXSDKInstance instance) {
        if (mBridgeBusinessDevice == null) {
            mBridgeBusinessDevice = new BridgeBusinessDevice(instance);
        }

        return mBridgeBusinessDevice;
    }

    public BridgeBaseUiImpl getBridgeBaseUi(WXSDKInstance instance) {
        if (mBridgeBaseUi == null) {
            mBridgeBaseUi = new BridgeBaseUiImpl(instance);
        }

        return mBridgeBaseUi;
    }


    public BridgeBaseCommonImpl getBridgeBaseCommon(WXSDKInstance instance) {
        if (mBridgeBaseCommon == null) {
            mBridgeBaseCommon = new BridgeBaseCommonImpl(instance);
        }

        return mBridgeBaseCommon;
    }


    public BridgeBaseNetImpl getBridgeBaseNet(WXSDKInstance instance) {
        if (mBridgeBaseNet == null) {
            mBridgeBaseNet = new BridgeBaseNetImpl(instance);
        }

        return mBridgeBaseNet;
    }


    public BridgeBusinessNetImpl getBridgeBusinessNet(WXSDKInstance instance) {
        if (mBridgeBusinessNet == null) {
            mBridgeBusinessNet = new BridgeBusinessNetImpl(instance);
        }

        return mBridgeBusinessNet;
    }


    public BridgeBaseRouterImpl getBridgeBaseRouter(WXSDKInstance instance) {
        if (mBridgeBaseRouter == null) {
            // The router alone receives the container, which gives it access to these same cached
            // getters.
            mBridgeBaseRouter = new BridgeBaseRouterImpl(instance, this);
        }

        return mBridgeBaseRouter;
    }


    public BridgeBusinessRouterImpl getBridgeBusinessRouter(WXSDKInstance instance) {
        if (mBridgeBusinessRouter == null) {
            mBridgeBusinessRouter = new BridgeBusinessRouterImpl(instance);
        }

        return mBridgeBusinessRouter;
    }


    /**
     * Lifecycle calls reach only the common bridge; if it has not been created yet, this call
     * creates it with the given instance before forwarding.
     */
    public void onActivityCreate(WXSDKInstance instance) {
        getBridgeBaseCommon(instance).onActivityCreate();
    }

    public void onActivityResume(WXSDKInstance instance) {
        getBridgeBaseCommon(instance).onActivityResume();
    }

    public void onActivityPause(WXSDKInstance instance) {
        getBridgeBaseCommon(instance).onActivityPause();
    }

    public void onActivityDestroy(WXSDKInstance instance) {
        getBridgeBaseCommon(instance).onActivityDestroy();
    }
}
