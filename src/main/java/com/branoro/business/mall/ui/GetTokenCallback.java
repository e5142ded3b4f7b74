/*
 * Runs the first step of the mall web login: it reads a token from the server reply and posts the
 * mobile number and token to the getCode service. It hands itself to a new GetCodeCallback, which
 * carries on with the fragment and mobile held here. On any failure it resets the fragment's two
 * login flags so that another login can start.
 */
package com.branoro.business.mall.ui;

import com.branoro.business.mall.httpRequest.ModelServerManager;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot_common.util.HelperLog;
import com.branoro.iot_common.util.JsonResolver;

import java.util.HashMap;
import java.util.Map;

class GetTokenCallback implements MideaDataCallback {
    final NewMallFragment fragment ;
    final String mobile;
    GetTokenCallback(NewMallFragment fragment, String mobile){
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onError(MideaErrorMessage mideaErrorMessage) {
        HelperLog.i(fragment.TAG, "autoLoginTmall getToken onError : " + mideaErrorMessage.toString());
        // Unlike GetCodeCallback, this error path shows no toast and only clears the flags.
        fragment.mIsMallAutoLogining = false;
        fragment.mIsMallLogined = false;
    }

    @Override
    public void onComplete(Object o) {
        JsonResolver<String> jsonResolver = new JsonResolver<String>(String.class);
        try {
            String token = jsonResolver.resolverHttpRespData(o.toString());
            HelperLog.i(fragment.TAG, "autoLoginTmall getToken onComplete");
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("token", token);
            // Only a token that parses without an exception gets this far. The reply goes to
            // GetCodeCallback, whose onComplete and onError finish the login flags.
            ModelServerManager.getInstanse().postHttpData("lab.example", 8090,
                    "consume/getCode", params , new GetCodeCallback(GetTokenCallback.this));
        } catch (Exception e) {
            e.printStackTrace();
            fragment.mIsMallAutoLogining = false;
            fragment.mIsMallLogined = false;
        }
    }
}
