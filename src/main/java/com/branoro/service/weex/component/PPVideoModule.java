/*
 * Exposes one JS method that looks up the component with the given ref in the calling Weex
 * instance and, when it is an MSmartWXPPVideo, hands it the request and both callbacks.
 */
package com.branoro.service.weex.component;

import com.branoro.base.log.DOFLogUtil;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

public class PPVideoModule extends WXModule {

    @JSMethod(uiThread = true)
    public void ppvideoInterface(String refs, String params, JSCallback result, JSCallback error) {
        DOFLogUtil.i(MSmartWXPPVideo.TAG, MSmartWXPPVideo.TAG + " ppvideoInterface");
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(
                mWXSDKInstance.getInstanceId(), refs);
        // For any other ref neither callback is invoked, so the JS caller gets no answer.
        if (component instanceof MSmartWXPPVideo) {
            MSmartWXPPVideo view = (MSmartWXPPVideo) component;
            view.runAPI(params, result, error);
        }
    }

}
