/*
 * Cordova plugin with the single action unionPay, which sends a JSON payment string to PayHelper
 * on the union channel. It uses the same one-shot key_can_send flag as MideaCommonWallet, so only
 * one result is forwarded per payment. Before paying it registers itself for activity results, and
 * onActivityResult hands the result for the union request code to UnionPayHelper.
 */
package com.renvavex.mall;

import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.branoro.base.log.DOFLogUtil;
import com.renvavex.pay.PayHelper;
import com.renvavex.pay.PayResultCallback;
import com.renvavex.pay.constant.Constants;
import com.renvavex.pay.uppay.UnionPayHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:银联支付插件类
 */
public class UnionPayPlugin extends CordovaPlugin {
    private static final String TAG = UnionPayPlugin.class.getName();

    public UnionPayPlugin() {
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        return super.shouldAllowRequest(url);
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return super.shouldAllowBridgeAccess(url);
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        return super.shouldAllowNavigation(url);
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        return super.shouldOpenExternalUrl(url);
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    /**
     * Only unionPay is handled; an empty args array or any other action returns false, so Cordova
     * treats the call as unhandled.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (args == null || args.length() < 1) {
            if (callbackContext != null) {
                callbackContext.error("args的长度为空");
            }
            return false;
        }
        if ("unionPay".equals(action)) {
            String payInfo = args.getString(0);
            unionPay(payInfo, callbackContext);
            return true;
        } else {
            return false;
        }
    }

    private void unionPay(String payInfo, final CallbackContext callbackContext) {
        if (TextUtils.isEmpty(payInfo)) {
            if (callbackContext != null) {
                callbackContext.error("unionPay--->payInfo为空");
            }
            return;
        }
        try {
            // Malformed JSON lands in the catch before the activity-result callback is registered
            // or the flag is set.
            JSONObject parameters = new JSONObject(payInfo);
            SPUtils sp = SPUtils.getInstance("file_send_state");
            // The UnionPay screen answers the host activity, which hands the result to this plugin.
            cordova.setActivityResultCallback(this);
            // Only the first result that arrives while key_can_send is true reaches the page, and
            // delivering it clears the flag.
            PayHelper.getInstance(cordova.getContext()).Pay("union", parameters, new PayResultCallback() {
                @Override
                public void onPayResult(Object o) {
                    DOFLogUtil.e(TAG, "union pay " + o.toString());
                    if (sp.getBoolean("key_can_send")) {
                        sp.put("key_can_send", false);
                        if (callbackContext != null) {
                            callbackContext.success(o.toString());
                        }
                    }
                }
            });
            // Arms the flag only after Pay is called and tags the union channel in the same
            // preferences file.
            sp.put("key_can_send", true);
            sp.put("key_pay_type", "value_type_pay_union");
        } catch (JSONException e) {
            e.printStackTrace();
            if (callbackContext != null) {
                callbackContext.error("unionPay--->支付异常");
            }
        }
    }

    /**
     * The UnionPay screen's answer (extra pay_result: success, fail or cancel) reaches the pay
     * callback through UnionPayHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for any other request code are ignored.
        if (requestCode == Constants.UNION_PAY_REQUEST_CODE) {
            // A null intent is forwarded as null instead of being read.
            UnionPayHelper.getInstance().executeResult(intent == null ? null : intent.getStringExtra("pay_result"));
        }
    }
}
