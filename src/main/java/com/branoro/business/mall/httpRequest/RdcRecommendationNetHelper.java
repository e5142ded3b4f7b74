/*
 * Posts a JSON-typed request for recommended item ids to a URL built from a user id and a type,
 * authorising it with the given token. The data array of the reply is turned into a list of
 * strings and handed to the callback. setValue and setOnNetworkCallBack must run before execute,
 * since the URL, the header and both handlers read those fields.
 */
package com.branoro.business.mall.httpRequest;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.business.mall.bean.RdcToken;
import com.branoro.iot_common.okhttpfinal.BaseNetHelper;
import com.branoro.iot_common.okhttpfinal.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RdcRecommendationNetHelper extends BaseNetHelper {
    private String mUserId;
    private String mType;
    private OnNetworkCallBack<List<String>> mOnNetworkCallBack;
    private RdcToken mRdcToken;

    public RdcRecommendationNetHelper(Context mCtx) {
        super(mCtx, RequestEnum.POST);
    }

    @Override
    public String initUrl() {
        // Both values go straight into the path, so user "0" and type "home" give a URL ending in
        // /recommendation/0/home.
        return String.format("https://rdc.example/recommendation/%s/%s", mUserId, mType);

    }

    @Override
    public RequestParams initParameters() {
        RequestParams params = getDefaultRequestParams();
        if (null != mRdcToken) {
            // The header value is token_type, a space, then access_token, so type t and token x
            // give "t x"; with no token the header is left out.
            params.addHeader("Authorization", mRdcToken.token_type + " " + mRdcToken.access_token);
        }
        params.applicationJson();
        return params;
    }

    @Override
    public void onSuccessResponse(String strResponse) {
        // Starts empty, so a blank body, bad JSON or a missing data array still yields an empty
        // list through onDataSuccess.
        List<String> ids = new ArrayList<>();
        JSONObject dataObj = null;
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                dataObj = new JSONObject(strResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (null != dataObj) {
            JSONArray idsArray = dataObj.optJSONArray("data");
             if(null!=idsArray&&idsArray.length()>0){
                 for(int i = 0;i<idsArray.length();i++ ){
                     // optString converts each element to text, so numeric ids come back as their
                     // decimal text.
                     ids.add(idsArray.optString(i));
                 }
             }
        }

        mOnNetworkCallBack.onDataSuccess(ids);
    }

    @Override
    public void onFailResponse(int errorCode, String strMsg) {
        // Failures pass to the caller with the base class's code and message unchanged.
        mOnNetworkCallBack.onDataFail(errorCode, strMsg);
    }

    public void setOnNetworkCallBack(OnNetworkCallBack mOnNetworkCallBack) {
        this.mOnNetworkCallBack = mOnNetworkCallBack;
    }

    public void setValue(RdcToken mRdcToken, String mUserId, String mType) {
        this.mRdcToken = mRdcToken;
        this.mUserId = mUserId;
        this.mType = mType;
    }
}
