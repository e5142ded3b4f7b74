/*
 * Sends one WeChat payment request from order fields the server has already signed. The builder
 * collects the fields, and build() wraps that builder in a WXPayUtils. toWXPayNotSign then
 * registers the app id with the WeChat API and sends one PayReq. Fields left unset stay null and
 * are sent as null.
 */
package com.renvavex.pay.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付请求：参数由服务端下单时给出（含签名），这里只组装并发给微信
 */
public class WXPayUtils {

    /**
     * Fixed package value of an app payment request.
     */
    private static final String PACKAGE_VALUE = "Sign=WXPay";

    /**
     * The builder is held by reference, so setters called on it after build() still change what a
     * later toWXPayNotSign sends.
     */
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sends the payment request as built, with the server's sign; nothing is signed here. The
     * answer comes back to the app's wxapi.WXPayEntryActivity.
     */
    public void toWXPayNotSign(Activity activity, String appId) {
        // The id registered here is the method's argument, while the request carries
        // builder.appId. The two are separate inputs.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(appId);

        PayReq request = new PayReq();
        request.appId = builder.appId;
        request.partnerId = builder.partnerId;
        request.prepayId = builder.prepayId;
        request.packageValue = PACKAGE_VALUE;
        request.nonceStr = builder.nonceStr;
        request.timeStamp = builder.timeStamp;
        request.sign = builder.sign;
        // sendReq's boolean result is not used, so the app learns the outcome only through the
        // payment answer.
        api.sendReq(request);
    }

    /**
     * Each setter returns the builder for chaining. No field is checked, and a later call to the
     * same setter overwrites the earlier value.
     */
    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * build() accepts any subset of the fields, including none.
         */
        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
