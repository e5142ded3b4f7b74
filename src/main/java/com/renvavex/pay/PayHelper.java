/*
 * Routes a pay request to the WeChat, Alipay or UnionPay helper according to the payType string.
 * Pay wraps each helper's pay call in a lambda and passes it to JumpAppUtil.confirm along with the
 * target app's package, so the helper runs only when confirm invokes that lambda. Every helper
 * receives the single context stored in this singleton.
 */
package com.renvavex.pay;

import android.content.Context;

import com.branoro.base.log.DOFLogUtil;
import com.renvavex.pay.alipay.AliPayHelper;
import com.renvavex.pay.constant.Constants;
import com.renvavex.pay.uppay.UnionPayHelper;
import com.renvavex.pay.wxpay.WXPayHelper;
import com.taldaren.common.utils.AppPkg;
import com.taldaren.common.utils.JumpAppUtil;

import org.json.JSONObject;

/**
 * 按支付类型（微信、支付宝、银联）分发支付
 */
public class PayHelper {
    private final String TAG = PayHelper.class.getSimpleName();
    private static volatile PayHelper instance;

    private Context mContext;

    /**
     * Only the context from the first call is kept. The WeChat and Alipay helpers cast it to
     * Activity, so that first context must be an Activity.
     */
    public static PayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PayHelper.class) {
                instance = new PayHelper(context);
            }
        }
        return instance;
    }


    private PayHelper(Context context) {
        this.mContext = context;
    }


    public void Pay(String payType, final JSONObject param, PayResultCallback payResultCallback) {
        DOFLogUtil.i(TAG, "payType is " + payType);
        // A payType that matches no case does nothing and never calls the callback. A null payType
        // throws NullPointerException from the string switch.
        switch (payType) {
            case Constants.PayType.TYPE_WEIXIN:
                JumpAppUtil.confirm(AppPkg.WECHAT, () -> {
                    WXPayHelper.getInstance().pay(mContext, param, payResultCallback);
                    return null;
                });
                break;
            case Constants.PayType.TYPE_ALI:
                JumpAppUtil.confirm(AppPkg.ALIPAY, () -> {
                    AliPayHelper.getInstance().pay(mContext, param, payResultCallback);
                    return null;
                });
                break;
            case Constants.PayType.TYPE_UNIONPAY:
                JumpAppUtil.confirm(AppPkg.UNIONPAY, () -> {
                    UnionPayHelper.getInstance().pay(mContext, param, payResultCallback);
                    return null;
                });
                break;

        }

    }

}
