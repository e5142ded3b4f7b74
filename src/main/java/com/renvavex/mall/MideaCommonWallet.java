/*
 * Cordova plugin that handles three actions from web pages. aliPay and wechatPay parse a JSON
 * payment string, pass it to PayHelper with a channel name, and send a payment result back through
 * the Cordova callback. h5WalletResult checks a result's code, fires it as a global event on the
 * Weex instances and then closes the host activity one second later. Both payment paths share a
 * flag in the file_send_state preferences: it is set to true after each Pay call and cleared by
 * the first callback that forwards a result. A callback reaches the page only while that flag is
 * set.
 */
package com.renvavex.mall;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.branoro.base.log.DOFLogUtil;
import com.renvavex.pay.PayHelper;
import com.renvavex.pay.PayResultCallback;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:支付宝、微信的支付插件
 */
public class MideaCommonWallet extends CordovaPlugin {
    private static final String TAG = MideaCommonWallet.class.getName();
    /**
     * Used only to delay exit after the H5 broadcast; a no-argument Handler binds to the looper of
     * the thread that constructs the plugin.
     */
    private Handler handler = new Handler();

    public MideaCommonWallet() {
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
     * Each handled action reads its payload from args[0], and the chosen method answers through
     * the callback later. Returning false tells Cordova the action was not handled, which covers
     * unknown actions and an empty args array.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (args == null || args.length() < 1) {
            if (callbackContext != null) {
                callbackContext.error("args的长度为空");
            }
            return false;
        }
        if ("aliPay".equals(action)) {
            String payInfo = args.getString(0);
            aliPay(payInfo, callbackContext);
            return true;
        } else if ("wechatPay".equals(action)) {
            String payInfo = args.getString(0);
            wechatPay(payInfo, callbackContext);
            return true;
        } else if ("h5WalletResult".equals(action)) {
            String data = args.getString(0);
            h5WalletResult(data, callbackContext);
            return true;
        } else {
            return false;
        }
    }

    private void aliPay(String payInfo, final CallbackContext callbackContext) {
        if (TextUtils.isEmpty(payInfo)) {
            if (callbackContext != null) {
                callbackContext.error("aliPay--->payInfo为空");
            }
            return;
        }
        try {
            // Invalid JSON throws here, before PayHelper or the flag is touched, and ends in the
            // catch's error callback.
            JSONObject parameters = new JSONObject(payInfo);
            SPUtils sp = SPUtils.getInstance("file_send_state");
            // Forwards only while key_can_send is true and clears it at once, so any later result
            // is logged but not sent; SPUtils' getBoolean yields false for a key never written.
            PayHelper.getInstance(cordova.getContext()).Pay("ali", parameters, new PayResultCallback() {
                @Override
                public void onPayResult(Object o) {
                    DOFLogUtil.e(TAG, "ali pay " + o.toString());
                    if (sp.getBoolean("key_can_send")) {
                        sp.put("key_can_send", false);
                        if (callbackContext != null) {
                            callbackContext.success(o.toString());
                        }
                    }
                }
            });
            // Set only after Pay has been called, which arms the callback above for a single
            // delivery.
            sp.put("key_can_send", true);
            // Records the channel; the wechat and union paths write their own values under the
            // same key.
            sp.put("key_pay_type", "value_type_pay_ali");
        } catch (JSONException e) {
            e.printStackTrace();
            if (callbackContext != null) {
                callbackContext.error("aliPay--->支付异常");
            }
        }
    }

    private void wechatPay(String payInfo, final CallbackContext callbackContext) {
        if (TextUtils.isEmpty(payInfo)) {
            if (callbackContext != null) {
                callbackContext.error("wechatPay--->payInfo为空");
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            // A payload without a pay_info object throws JSONException here and gets the payment
            // error below.
            jsonObject = jsonObject.getJSONObject("pay_info");
            // Renames camel-case fields to lower-case keys, and optString gives an empty string
            // for a missing field instead of failing; e.g.
            // {"pay_info":{"appId":"a1","nonceStr":"n1"}} yields appid "a1", noncestr "n1" and
            // empty partnerid, prepayid, sign and timestamp.
            JSONObject rObject = new JSONObject();
            rObject.put("appid", jsonObject.optString("appId"));
            rObject.put("partnerid", jsonObject.optString("partnerId"));
            rObject.put("prepayid", jsonObject.optString("prepayId"));
            rObject.put("sign", jsonObject.optString("sign"));
            rObject.put("timestamp", jsonObject.optString("timeStamp"));
            rObject.put("noncestr", jsonObject.optString("nonceStr"));
            JSONObject json = new JSONObject();
            // The renamed object goes under data as a JSON string, not as a nested object.
            json.put("data", rObject.toString());
            SPUtils sp = SPUtils.getInstance("file_send_state");
            PayHelper.getInstance(cordova.getContext()).Pay("weixin", json, new PayResultCallback() {
                @Override
                public void onPayResult(Object o) {
                    DOFLogUtil.e(TAG, "weixin pay " + o.toString());
                    if (sp.getBoolean("key_can_send")) {
                        sp.put("key_can_send", false);
                        if (callbackContext != null) {
                            callbackContext.success(o.toString());
                        }
                    }
                }
            });
            sp.put("key_can_send", true);
            sp.put("key_pay_type", "value_type_pay_wechat");
        } catch (JSONException e) {
            e.printStackTrace();
            if (callbackContext != null) {
                callbackContext.error("wechatPay--->支付异常");
            }
        }
    }

    /**
     * 返回H5页面钱包支付结果,code不为空时传给H5页面并finish
     *
     * @param payInfo 支付结果信息
     */
    private void h5WalletResult(String payInfo, final CallbackContext callbackContext) {
        // Accepts only a JSON object with a non-empty code: {"code":"0"} passes, while {} or
        // {"code":""} gets the code error and nothing is broadcast.
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            String code = jsonObject.optString("code");
            if (TextUtils.isEmpty(code)) {
                if (callbackContext != null) {
                    callbackContext.error("code异常");
                }
                return;
            }
            if (callbackContext != null) {
                // The caller gets an empty success before the broadcast and the delayed finish.
                callbackContext.success();
            }
            sendH5PayResultCallback(payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callbackContext != null) {
                callbackContext.error("解析payInfo异常");
            }
        }
    }

    /**
     * 发送H5钱包支付结果给H5页面
     *
     * @param payInfo 支付结果信息
     */
    private void sendH5PayResultCallback(String payInfo) {
        // Copies each top-level key; nested objects or arrays stay as JSON values in the map. If
        // parsing fails the map stays empty or partial, yet the event below still fires.
        Map<String, Object> data = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            final Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                final Object ext = jsonObject.get(key);
                if (ext != null) {
                    data.put(key, ext);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event goes to every live Weex instance, not only the one that opened this page.
        for (WXSDKInstance instance : WXSDKManager.getInstance().getWXRenderManager().getAllInstances()) {
            instance.fireGlobalEventCallback("h5PayResultCallback", data);
        }
        // Finishing waits one second after the events are fired.
        handler.postDelayed(this::exit, 1000);
    }

    private void exit() {
        // Skips finish when the activity is already closing.
        if (!cordova.getActivity().isFinishing()) {
            cordova.getActivity().finish();
        }
    }
}
