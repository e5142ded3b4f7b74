/*
 * Fetches recommended item ids and item details from the recommendation service.
 * loadRdcRecommendationList uses a token cached under "rdc_token" when that entry parses.
 * Otherwise it requests a new token, caches it if it has an access_token, and then runs the
 * recommendation request with it. loadRdcRecommendationGoodInfo posts item ids to get their detail
 * records. Each request uses a new net helper object whose result goes straight to the caller's
 * callback, and the single instance keeps the context from its first creation.
 */
package com.branoro.business.mall.httpRequest;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.business.mall.bean.RdcRecommendationBean;
import com.branoro.business.mall.bean.RdcToken;
import com.branoro.iot_common.util.CacheFileUtil;
import com.branoro.iot_common.util.HelperLog;
import com.branoro.iot_common.util.JSONHelper;

import java.util.List;

public class RdcDataHelper {
    private Context mContext;
    private static RdcDataHelper mInstance;
    private static final String TAG = "RdcDataHelper";

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static RdcDataHelper getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new RdcDataHelper();
            mInstance.mContext = context;
        }

        return mInstance;
    }

    private RdcDataHelper() {

    }


    public void loadRdcRecommendationList(final String type, final OnNetworkCallBack<List<String>> callBack) {
        // Invalid input returns silently, without calling the callback.
        if (TextUtils.isEmpty(type) || callBack == null || mContext == null) {
            return;
        }
        String cache = CacheFileUtil.getInstance(mContext).getNormalCahceData("rdc_token");
        RdcToken rdcToken = null;
        if (!TextUtils.isEmpty(cache)) {
            rdcToken = JSONHelper.fromJson(cache, RdcToken.class);
        }
        HelperLog.i(TAG, "rdcToken cache : " + rdcToken);
        // A parsed cache entry skips the token request and is used as it stands.
        if (null != rdcToken) {
            doRdcRecommendationNetJob(rdcToken, type, callBack);

        } else {
            loadRdcToken(new OnNetworkCallBack<RdcToken>() {
                @Override
                public void onDataSuccess(RdcToken token) {
                    HelperLog.i(TAG, "loadRdcToken : " + token + " , mContext : " + mContext);
                    // Only a token with an access_token is cached, so an empty or missing token
                    // leads to a fresh token request on the next call.
                    if (mContext != null && token != null && !TextUtils.isEmpty(token.access_token)) {
                        CacheFileUtil.getInstance(mContext).putNormalCacheData("rdc_token", JSONHelper.toJson(token));
                    }
                    // Runs even with an unusable token, so that doRdcRecommendationNetJob reports
                    // the failure to the caller.
                    doRdcRecommendationNetJob(token, type, callBack);
                }

                @Override
                public void onDataFail(int code, String strMsg) {
                    HelperLog.i(TAG, "loadRdcToken fail : " + code + " , : " + strMsg);
                    // Token failures reach the caller with their original code and message.
                    callBack.onDataFail(code, strMsg);
                }
            });
        }

    }

    public void loadRdcRecommendationGoodInfo(String itemIds, OnNetworkCallBack<List<RdcRecommendationBean>> callBack) {
        // Returns silently on empty ids or a missing callback; otherwise the ids string is sent as
        // one form field.
        if (TextUtils.isEmpty(itemIds) || callBack == null) {
            return;
        }
        RdcRecommendationInfoNetHelper rdcRecommendationInfoNetHelper = new RdcRecommendationInfoNetHelper(mContext);
        rdcRecommendationInfoNetHelper.setValues(itemIds);
        rdcRecommendationInfoNetHelper.setOnNetworkCallBack(callBack);
        rdcRecommendationInfoNetHelper.execute();
    }

    private void loadRdcToken(OnNetworkCallBack<RdcToken> callBack) {
        // Without a callback or context, no request is made and nothing is reported.
        if (callBack == null || mContext == null) {
            return;
        }
        RdcTokenNetHelper rdcTokenNetHelper = new RdcTokenNetHelper(mContext);
        rdcTokenNetHelper.setOnNetworkCallBack(callBack);
        rdcTokenNetHelper.execute();
    }

    private void doRdcRecommendationNetJob(RdcToken token, String type, OnNetworkCallBack<List<String>> callBack) {
        // Unlike the public entry points, bad input here is reported as a failure with code 0 and
        // an empty message.
        if (token == null || TextUtils.isEmpty(token.access_token) || TextUtils.isEmpty(type) || mContext == null) {
            HelperLog.e(TAG, "PARAM is illegal ! rdcToken : " + token + " , type : " + type + " , callback : " + callBack + " , mContext : " + mContext);
            if (null != callBack) {
                callBack.onDataFail(0, "");
            }
            return;
        }

        // Guests are requested as user "0"; a logged-in user's id replaces it in the URL path.
        String userId = "0";
        if (ServiceLoaderHelper.getService(ILogin.class).isLogin()) {
            userId = ServiceLoaderHelper.getService(ILogin.class).getUserId();
        }
        RdcRecommendationNetHelper rdcRecommendationNetHelper = new RdcRecommendationNetHelper(mContext);
        // setValue must run before execute, because the helper builds its URL and Authorization
        // header from these fields.
        rdcRecommendationNetHelper.setValue(token, userId, type);
        rdcRecommendationNetHelper.setOnNetworkCallBack(callBack);
        rdcRecommendationNetHelper.execute();
    }

}
