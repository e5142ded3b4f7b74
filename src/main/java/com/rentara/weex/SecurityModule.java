/*
 * Weex module exposing cancelAccount to JavaScript, which asks the user center service to query
 * account-cancellation state using the context of the calling Weex instance.
 */
package com.rentara.weex;

import com.branoro.base.common.service.usercenter.IUserCenter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class SecurityModule extends WXModule {
    @JSMethod
    public void cancelAccount(String str, JSCallback jsCallback, JSCallback jsCallback2) {
        ServiceLoaderHelper.getService(IUserCenter.class).queryCancelAccountState(mWXSDKInstance.getContext());
    }
}
