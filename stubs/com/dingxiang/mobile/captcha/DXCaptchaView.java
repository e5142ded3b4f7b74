/*
 * Stand-in for the DingXiang captcha SDK's captcha view, which no registry serves: only the
 * members the app calls. No captcha service is here: startToLoad answers the listener with
 * DXCAPTCHA_FAIL and a "not available here" message. It never reports a pass.
 */
package com.dingxiang.mobile.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class DXCaptchaView extends WebView {

    private String mAppId;
    private Map<String, Object> mConfig;

    public DXCaptchaView(Context context) {
        super(context);
    }

    public DXCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String appId) {
        mAppId = appId;
    }

    public void initConfig(Map<String, Object> config) {
        mConfig = config;
    }

    /** The answer comes on the main thread, after the call has returned. */
    public void startToLoad(final DXCaptchaListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, String> data = new HashMap<>();
            data.put("code", "-1");
            data.put("msg", "Captcha verification is not available here");
            listener.handleEvent(this, DXCaptchaEvent.DXCAPTCHA_FAIL, data);
        });
    }
}
