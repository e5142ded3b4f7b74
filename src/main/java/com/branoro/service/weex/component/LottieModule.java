/*
 * Weex module whose JS-callable lottieInterface runs on the UI thread. It looks up a component of
 * the calling instance by the given id and forwards the params and both callbacks to
 * MSmartWXLottieView.runAPI.
 */
package com.branoro.service.weex.component;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

public class LottieModule extends WXModule {
    @JSMethod(uiThread = true)
    public void lottieInterface(String instanceId, final String params, final JSCallback callback,JSCallback callBackFailed) {

        WXComponent comp = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(), instanceId);

        // A missing component or one of another type is ignored, so neither callback fires.
        if (comp instanceof MSmartWXLottieView){
            ((MSmartWXLottieView) comp).runAPI(params,callback,callBackFailed);
        }

    }
}
