/*
 * Runs an Alipay payment using the order string in param's pay_info. pay starts a thread-pool task
 * that calls PayTask.payV2 and reports its resultStatus through the callback. At the same time it
 * registers aliPayReceiver for ACTION_PAY_RESULT broadcasts, which report to the stored
 * mPayResultCallback. The task and the receiver each unregister the receiver after delivering, so
 * one payment can notify the callback from either path.
 */
package com.renvavex.pay.alipay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.branoro.base.log.DOFLogUtil;
import com.renvavex.pay.PayResultCallback;
import com.renvavex.pay.constant.Constants;
import com.taldaren.common.utils.ThreadPoolUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付
 */
public class AliPayHelper {
    private final String TAG = AliPayHelper.class.getSimpleName();
    private static volatile AliPayHelper instance;

    /**
     * 回调
     */
    private PayResultCallback mPayResultCallback;


    private AliPayHelper() {
    }

    public static AliPayHelper getInstance() {
        if (instance == null) {
            synchronized (AliPayHelper.class) {
                instance = new AliPayHelper();
            }
        }
        return instance;
    }


    /**
     * context must be an Activity, because the task casts it for PayTask. The same context also
     * registers and unregisters the receiver.
     */
    public void pay(Context context, final JSONObject param, PayResultCallback payResultCallback) {
        DOFLogUtil.i(TAG, " AliPay");

        String orderInfo = param.optString("pay_info");
        // An absent or empty pay_info stops here, before any task or receiver is set up. It is
        // reported as a plain text message rather than as buildErrorMsg JSON.
        if (TextUtils.isEmpty(orderInfo)) {
            if (payResultCallback != null) {
                payResultCallback.onPayResult("pay_info为空");
            }
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // This runs inside the task handed to ThreadPoolUtil, so these callbacks are not
                // necessarily on the caller's thread.
                PayTask alipay = new PayTask((Activity) context);

                Map<String, String> result = alipay.payV2(orderInfo, true);
                if (result != null) {
                    String resultStatus = result.get("resultStatus");
                    DOFLogUtil.i(TAG, "AliPay result resultStatus " + resultStatus);

                    // Only resultStatus 9000 counts as success and yields errCode 0 with the whole
                    // result map attached. Any other status, including null when the key is
                    // missing, yields errCode -10001.
                    String errorMsg = "9000".equals(resultStatus) ?
                            buildErrorMsg(0, "", result) : buildErrorMsg(-10001, "支付失败");

                    if (payResultCallback != null) {
                        payResultCallback.onPayResult(errorMsg);
                    }
                } else {
                    if (payResultCallback != null) {
                        payResultCallback.onPayResult(buildErrorMsg(-10002, "支付异常"));
                    }
                }

                // The try is needed because unregisterReceiver throws if the receiver is not
                // registered. That happens if registration failed or the broadcast path already
                // unregistered it.
                if (aliPayReceiver != null && context != null) {
                    try {
                        context.unregisterReceiver(aliPayReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        // 必须异步调用
        ThreadPoolUtil.getInstance().execute(payRunnable);

        // The task reports through the captured parameter, but the receiver reads this field. A
        // later pay on this singleton replaces the field.
        this.mPayResultCallback = payResultCallback;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_PAY_RESULT);
        try {
            // From API 33 the flag form is used; RECEIVER_NOT_EXPORTED keeps broadcasts from other
            // apps out of this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(aliPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);// 注册支付监听
            } else {
                context.registerReceiver(aliPayReceiver, filter);// 注册支付监听
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The payment task is already running when this fires, so the callback can get this
            // error and then the task's own result.
            if (mPayResultCallback != null) {
                mPayResultCallback.onPayResult(buildErrorMsg(Constants.PayErrorCode.CODE_ERROR_REGISTER_RECEIVER, "注册阿里支付监听器异常"));
            }
        }


    }

    /**
     * 支付宝支付结果监听
     */
    private BroadcastReceiver aliPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            // A null action is turned into "" because switching on a null String throws
            // NullPointerException.
            if (TextUtils.isEmpty(action)) action = "";

            switch (action) {
                case Constants.ACTION_PAY_RESULT:
                    DOFLogUtil.i(TAG, "ali broadcast receiver: onReceive" +
                            intent.getStringExtra("errCode") + "\n" +
                            " errStr" + intent.getStringExtra("errStr"));

                    if (mPayResultCallback != null) {
                        // errCode is read as an int extra and falls back to -1 when absent; errStr
                        // may be null.
                        mPayResultCallback.onPayResult(buildErrorMsg(intent.getIntExtra("errCode", -1), intent.getStringExtra("errStr")));
                    }
                    if (aliPayReceiver != null && context != null) {
                        try {
                            context.unregisterReceiver(aliPayReceiver);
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
        // For example, (-10001, "支付失败") becomes {"errCode":-10001,"errStr":"支付失败"}.
        JSONObject errorCodeObj = new JSONObject();
        try {
            errorCodeObj.put("errCode", errCode);
            errorCodeObj.put("errStr", errStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return errorCodeObj.toString();
    }


    /**
     * 构建错误信息有支付宝返回结果
     */
    private String buildErrorMsg(int errCode, String errStr, Map<String, String> result) {
        // Same as the two-argument form, but it also puts the Alipay result map under the key
        // "result".
        JSONObject errorCodeObj = new JSONObject();
        try {
            errorCodeObj.put("errCode", errCode);
            errorCodeObj.put("errStr", errStr);
            errorCodeObj.put("result", result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return errorCodeObj.toString();
    }

}
