/*
 * Runs the second step of the mall web login: it takes a one-time code from the server reply,
 * signs it with the mobile number and the current time, and makes the fragment's web view POST
 * these fields to the store's auth endpoint along with the page to return to. It reaches the
 * fragment and the mobile number only through the GetTokenCallback that created it. It writes the
 * fragment's mIsMallAutoLogining, mIsMallLogined and mLoginCallbackUrl fields, which the
 * fragment's web view client also uses.
 */
package com.branoro.business.mall.ui;

import android.text.TextUtils;

import com.branoro.business.mall.bean.GetCode;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot_common.constant.Constant;
import com.branoro.iot_common.util.HelperLog;
import com.branoro.iot_common.util.JsonResolver;
import com.branoro.iot_common.util.MD5Encoder;
import com.branoro.iot_common.util.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

class GetCodeCallback implements MideaDataCallback {
    final GetTokenCallback tokenCallback ;

    GetCodeCallback(GetTokenCallback tokenCallback){
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onError(MideaErrorMessage mideaErrorMessage) {
        tokenCallback.fragment.mIsMallAutoLogining = false;
        tokenCallback.fragment.mIsMallLogined = false;
        HelperLog.i(tokenCallback.fragment.TAG, "autoLoginTmall , SmartServerManager getCode onError : " +
                mideaErrorMessage.toString());
        UiUtils.showShortToast(tokenCallback.fragment.getActivity(), mideaErrorMessage.getErrorMessage());
    }

    @Override
    public void onComplete(Object o) {
        HelperLog.i(tokenCallback.fragment.TAG, "autoLoginTmall , SmartServerManager getCode onComplete");
        JsonResolver<GetCode> jsonResolver = new JsonResolver<>(GetCode.class);
        try {
            GetCode getCode = jsonResolver.resolverHttpRespData(o.toString());
            String code = getCode.getCode();
            long timeStamp = System.currentTimeMillis();
            // Two MD5 rounds: first over mobile, code and timestamp joined with no separator, then
            // over that digest with a fixed key appended. For mobile "m", code "c" and time 1000,
            // the inner input is "mc1000".
            String sign = MD5Encoder.encode32(MD5Encoder.encode32
                    (tokenCallback.mobile + code + timeStamp) + "YOUR_SIGN_KEY");
            String rurl = tokenCallback.fragment.mWebView.getUrl();
            // A page under the QR-code base URL is swapped for a fixed store page, which the
            // fragment's shouldOverrideUrlLoading then redirects to the AI mall H5 page.
            if (!TextUtils.isEmpty(rurl) && rurl.startsWith(Constant.URL_CONSTANT.URL_QRCODE_BASE)) {
                rurl = "http://store.example/shop/index?fsid=1002276770227367&mtag=30047.1.1";
            }
            // The stored value is unencoded, so it can be compared as-is with URLs the web view
            // later reports.
            tokenCallback.fragment.mLoginCallbackUrl = rurl;
            HelperLog.i(tokenCallback.fragment.TAG, "autoLoginTmall and mLurl : " + tokenCallback.fragment.mLoginCallbackUrl);
            try {
                // Percent-escaping ':', '/', '?', '&' and '=' keeps the page URL's own query from
                // splitting into extra form fields of the body.
                rurl = URLEncoder.encode(rurl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String postBody = "mobile=" + tokenCallback.mobile
                    + "&code=" + code + "&timestamp=" + timeStamp
                    + "&sign=" + sign + "&rurl=" + rurl;

            HelperLog.i(tokenCallback.fragment.TAG, "autoLoginTmall , mWebView.postUrl : " + "https://store.example/api/user_auth");
            tokenCallback.fragment.mWebView.postUrl("https://store.example/api/user_auth",
                    EncodingUtils.getBytes(postBody, "UTF-8"));

            // The fragment's onPageFinished sets mIsMallLogined back to false once the auth
            // endpoint page itself finishes loading.
            tokenCallback.fragment.mIsMallLogined = true;
            tokenCallback.fragment.mIsMallAutoLogining = false;
        } catch (Exception e) {
            e.printStackTrace();
            tokenCallback.fragment.mIsMallAutoLogining = false;
            tokenCallback.fragment.mIsMallLogined = false;
            HelperLog.i(tokenCallback.fragment.TAG, "autoLoginTmall , SmartServerManager getCode onComplete failed : " + e);
        }
    }
}
