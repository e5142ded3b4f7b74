/*
 * Requests an OAuth access token using the client-credentials grant. It sends a form-encoded POST
 * with HTTP Basic client credentials, turns the JSON reply into an RdcToken and hands it to the
 * registered callback. setOnNetworkCallBack must be called before a response arrives, because both
 * response handlers call the listener without a null check.
 */
package com.branoro.business.mall.httpRequest;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.business.mall.bean.RdcToken;
import com.branoro.iot_common.okhttpfinal.BaseNetHelper;
import com.branoro.iot_common.okhttpfinal.RequestParams;
import com.branoro.iot_common.util.JSONHelper;

import okhttp3.Credentials;

public class RdcTokenNetHelper extends BaseNetHelper {
    private OnNetworkCallBack<RdcToken> mOnNetworkCallBack;

    public RdcTokenNetHelper(Context context) {
        super(context, RequestEnum.POST);
    }

    @Override
    public String initUrl() {
        return "https://recommend.example/oauth/token";
    }

    @Override
    public RequestParams initParameters() {
        RequestParams params = getDefaultRequestParams();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addHeader("Authorization", Credentials.basic("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"));
        params.addFormDataPart("grant_type", "client_credentials");
        return params;
    }

    @Override
    public void onSuccessResponse(String data) {
        // An empty or null body yields a null token, and that null is still reported as a success
        // rather than a failure.
        RdcToken rdcToken = null;
        if(!TextUtils.isEmpty(data)){
            rdcToken = JSONHelper.fromJson(data,RdcToken.class);
        }
        mOnNetworkCallBack.onDataSuccess(rdcToken);
    }

    @Override
    public void onFailResponse(int status, String msg) {
        mOnNetworkCallBack.onDataFail(status,msg);
    }

    /**
     * This takes a raw type, so any callback is accepted and assigned unchecked to the
     * RdcToken-typed field.
     */
    public void setOnNetworkCallBack(OnNetworkCallBack onNetworkCallBack){
        this.mOnNetworkCallBack = onNetworkCallBack;
    }
}
