/*
 * Handles navigation requests from Weex pages through DOFRouter. It opens a native page by name
 * through the "renvavex-mall" route with a JSON payload, or goes back to the "/common/main" route
 * and closes the hosting activity. The container wrapper given at construction is kept in a field
 * for the bridge.
 */
package com.service.weex.impl.bridge;

import android.app.Activity;

import com.rentara.weex.WeexDOFLog;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.service.weex.protocol.bridge.IBridgeBaseRouter;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认版bridge接口实现
 */
public class BridgeBaseRouterImpl extends BaseBridge implements IBridgeBaseRouter
{

    //----------------------------容器-----------------------------------//
    BridgeContainerWrapper mBridgeContainerWrapper = null;


    public BridgeBaseRouterImpl(WXSDKInstance wxSdkInstance, BridgeContainerWrapper bridgeContainerWrapper)
    {
        super(wxSdkInstance);
        mBridgeContainerWrapper = bridgeContainerWrapper;
    }

    /**
     * 跳转到原生页面
     *
     * @param paramsObject
     * @param callback
     * @param callbackFail
     */
    @Override
    public void jumpNativePage(final JSONObject paramsObject, final JSCallback callback, JSCallback callbackFail)   {
        WeexDOFLog.d(TAG, paramsObject.toString());
        // Returns without calling either callback when the instance or context is missing, so the
        // page gets no reply in that case.
        if (mWXSDKInstance == null) {
            return;
        }

        if (mContext == null) {
            return;
        }

        // optString gives "" for a missing name. For example, pageName "home" builds
        // {"type":"jumpNative","param":{"pageName":"home"}}, which is passed as the "jsonStr"
        // string extra.
        String pageName = paramsObject.optString("pageName");
        WeexDOFLog.d(TAG, pageName);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "jumpNative");

            JSONObject param = new JSONObject();
            param.put("pageName", pageName);
            jsonObject.put("param", param);
            DOFRouter.INSTANCE.create("renvavex-mall").withString("jsonStr", jsonObject.toString()).navigate();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Deprecated
    @Override
    public void shareMsg(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail) {
    }

    @Deprecated
    @Override
    public void scanCode(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail) {
    }

    @Override
    public void backToNative() {
        WeexDOFLog.i(TAG, "backToNative");
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return;
        }

        // The current activity is finished only after the main route has arrived, so the Weex page
        // stays open until the main screen is reached. A context that is not an Activity is left
        // as is.
        DOFRouter.INSTANCE.create("/common/main")
                .onArrived(navigator -> {
                    if (mWXSDKInstance.getContext() instanceof Activity) {
                        Activity activity = (Activity) mWXSDKInstance.getContext();
                        activity.finish();
                    }
                    return null;
                }).navigate(mWXSDKInstance.getContext());
    }

    @Deprecated
    @Override
    public void popNativePage(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail) {

    }
}
