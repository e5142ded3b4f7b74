/*
 * Stand-in for the DingXiang captcha SDK's event callback, which no registry serves: the method
 * the app implements.
 */
package com.dingxiang.mobile.captcha;

import android.webkit.WebView;

import java.util.Map;

public interface DXCaptchaListener {

    void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> data);
}
