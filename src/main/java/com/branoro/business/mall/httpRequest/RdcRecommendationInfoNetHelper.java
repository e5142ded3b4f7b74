/*
 * Posts an item-id string to the recommendation detail endpoint and turns the result member of the
 * JSON reply into a list of RdcRecommendationBean. setValues and setOnNetworkCallBack must be
 * called before execute, because the request parameters and both response handlers read those
 * fields.
 */
package com.branoro.business.mall.httpRequest;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.business.mall.bean.RdcRecommendationBean;
import com.branoro.iot_common.okhttpfinal.BaseNetHelper;
import com.branoro.iot_common.okhttpfinal.RequestParams;
import com.branoro.iot_common.util.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RdcRecommendationInfoNetHelper extends BaseNetHelper {
    private String mItemIds;
    private OnNetworkCallBack<List<RdcRecommendationBean>> mOnNetDataCallBack;

    public RdcRecommendationInfoNetHelper(Context mCtx) {
        super(mCtx, RequestEnum.POST);
    }


    @Override
    public String initUrl() {
        return "http://msmart.example:8080/api/rdc";

    }

    @Override
    public RequestParams initParameters() {
        // The base class's default parameters are extended with the itemsid field.
        RequestParams params = getDefaultRequestParams();
        params.addFormDataPart("itemsid", mItemIds);
        return params;
    }

    @Override
    public void onSuccessResponse(String strResponse) {
        // A blank body, unparsable JSON or a missing result member all leave the list null, and
        // that null is still delivered through onDataSuccess rather than onDataFail.
        Object resultValue = null;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                jsonObject = new JSONObject(strResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                resultValue = jsonObject.opt("result");
            }
        }
        String result = null;
        if (resultValue != null) {
            // toString turns a JSON array back into its JSON text so JSONHelper can parse it as a
            // list.
            result = resultValue.toString();
        }
        List<RdcRecommendationBean> list = null;
        if (!TextUtils.isEmpty(result)) {
            list = JSONHelper.getList(result, RdcRecommendationBean.class);
        }

        mOnNetDataCallBack.onDataSuccess(list);
    }

    @Override
    public void onFailResponse(int errorCode, String strMsg) {
        mOnNetDataCallBack.onDataFail(errorCode, strMsg);
    }

    /**
     * The raw parameter type accepts any OnNetworkCallBack, but the value it receives is a list of
     * RdcRecommendationBean.
     */
    public void setOnNetworkCallBack(OnNetworkCallBack callBack) {
        mOnNetDataCallBack = callBack;
    }

    public void setValues(String itemIds) {
        mItemIds = itemIds;
    }
}
