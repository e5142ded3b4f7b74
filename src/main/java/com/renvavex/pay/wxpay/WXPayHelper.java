/*
 * Starts a WeChat payment from order fields carried as a JSON string under param's data key. pay
 * resolves the app id, checks that WeChat is installed, then builds and sends the request through
 * WXPayUtils. Only after sending does it register WXPayReceiver for ACTION_PAY_RESULT. That
 * broadcast becomes buildErrorMsg JSON for the stored mPayResultCallback, and the receiver then
 * unregisters itself. Early failures call the callback directly and register nothing.
 */
package com.renvavex.pay.wxpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.branoro.base.log.DOFLogUtil;
import com.renvavex.pay.PayResultCallback;
import com.renvavex.pay.constant.Constants;
import com.renvavex.pay.util.WXPayUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WXPayHelper {

    private final String TAG = WXPayHelper.class.getSimpleName();

    /**
     * 回调
     */
    private PayResultCallback mPayResultCallback;

    private static volatile WXPayHelper instance;


    private WXPayHelper() {
    }

    public static WXPayHelper getInstance() {
        if (instance == null) {
            synchronized (WXPayHelper.class) {
                instance = new WXPayHelper();
            }
        }
        return instance;
    }


    /**
     * context must be an Activity, because it is cast for toWXPayNotSign. The same context
     * registers the receiver.
     */
    public void pay(Context context, JSONObject param, PayResultCallback payResultCallback) {
        DOFLogUtil.i(TAG, " WXPay,param is ->" + param);

        JSONObject payDataObj = null;

        String appId = null;
        if (param != null) {
            // optString returns "" when data is missing, so parsing fails and payDataObj stays
            // null, just as it does for non-JSON text.
            String payData = param.optString("data");
            try {
                payDataObj = new JSONObject(payData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An appid that is present but empty is used as is; only a null appId falls back to
            // PAY_APP_ID.
            if (payDataObj != null && payDataObj.has("appid")) {
                appId = payDataObj.optString("appid");
            }
        }

        if (appId == null) {
            appId = Constants.PAY_APP_ID;
        }

        // The install check comes before the data check, so bad data on a device without WeChat is
        // reported as code 1001, not -1000.
        boolean wechatInstalled = isWxAppInstalledAndSupported(appId);
        if (!wechatInstalled) {
            DOFLogUtil.i(TAG, " 未安装微信");
            if (payResultCallback != null) {
                payResultCallback.onPayResult(buildErrorMsg(Constants.PayErrorCode.CODE_NOT_INSTALL_WEIXIN, "未安装微信"));
            }
            return;
        }


        if (payDataObj == null) {
            if (payResultCallback != null) {
                payResultCallback.onPayResult(buildErrorMsg(Constants.PayErrorCode.CODE_ERROR_DATA_FORMAT, "数据格式不正确"));
            }
            return;
        }

        // Keys missing from data become "" through optString instead of stopping the payment.
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
        builder.setAppId(appId)
                .setPartnerId(payDataObj.optString("partnerid"))
                .setPrepayId(payDataObj.optString("prepayid"))
                .setSign(payDataObj.optString("sign"))
                .setTimeStamp(payDataObj.optString("timestamp"))
                .setNonceStr(payDataObj.optString("noncestr"));
        // The request is sent before the receiver is registered.
        builder.build().toWXPayNotSign((Activity) context, appId);

        // This is a singleton field, so a later pay replaces the callback that the receiver will
        // call.
        this.mPayResultCallback = payResultCallback;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_PAY_RESULT);
        try {
            // From API 33 the flag form is used; RECEIVER_NOT_EXPORTED keeps broadcasts from other
            // apps out of this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(WXPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);// 注册支付监听
            } else {
                context.registerReceiver(WXPayReceiver, filter);// 注册支付监听
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The pay request has already been sent when registration fails, so the result
            // broadcast for it will not reach this receiver.
            if (mPayResultCallback != null) {
                mPayResultCallback.onPayResult(buildErrorMsg(Constants.PayErrorCode.CODE_ERROR_REGISTER_RECEIVER, "注册微信支付监听器异常"));
            }
        }

    }

    /**
     * Builds its own IWXAPI on the application context from Utils.getApp and registers the given
     * id. It returns only isWXAppInstalled, so nothing beyond installation is checked.
     */
    private boolean isWxAppInstalledAndSupported(String payAppId) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(Utils.getApp(), null);
        msgApi.registerApp(payAppId);
        return msgApi.isWXAppInstalled();
    }

    /**
     * 微信支付结果监听
     */
    private BroadcastReceiver WXPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            // A null action becomes "" so the string switch does not throw NullPointerException.
            if (TextUtils.isEmpty(action)) action = "";

            switch (action) {
                case Constants.ACTION_PAY_RESULT:
                    DOFLogUtil.i(TAG, "wx broadcast receiver: onReceive" +
                            intent.getStringExtra("errCode") + "\n" +
                            " errStr" + intent.getStringExtra("errStr"));

                    if (mPayResultCallback != null) {
                        // errCode is read as an int extra and defaults to -1 when absent.
                        mPayResultCallback.onPayResult(buildErrorMsg(intent.getIntExtra("errCode", -1), intent.getStringExtra("errStr")));
                    }
                    if (WXPayReceiver != null && context != null) {
                        try {
                            context.unregisterReceiver(WXPayReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Passes the result extra through as errStr with code -1002, then unregisters the
                // receiver just like the pay branch.
                case Constants.ACTION_RECOGNIZE_RESULT:
                    // 识别结果广播
                    String recognitionText = intent.getStringExtra("result");
                    if (mPayResultCallback != null) {
                        mPayResultCallback.onPayResult(buildErrorMsg(Constants.PayErrorCode.CODE_ACTION_RECOGNIZE_RESULT, recognitionText));
                    }
                    if (WXPayReceiver != null && context != null) {
                        try {
                            context.unregisterReceiver(WXPayReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    };


    /**
     * 构建错误信息
     */
    private String buildErrorMsg(int errCode, String errStr) {
        // For example, (1001, "未安装微信") becomes {"errCode":1001,"errStr":"未安装微信"}.
        JSONObject errorCodeObj = new JSONObject();
        try {
            errorCodeObj.put("errCode", errCode);
            errorCodeObj.put("errStr", errStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return errorCodeObj.toString();
    }


}
