/*
 * Extends the base UI bridge contract with one more operation, showing a captcha, which takes JSON
 * parameters and two JavaScript callbacks.
 */
package com.service.weex.myInterface;

import com.branoro.service.weex.protocol.bridge.IBridgeBaseUi;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

public interface INewBridgeBaseUi extends IBridgeBaseUi {

    /**
     * 显示验证码
     */
    void showCaptcha(JSONObject jsonParams, JSCallback jsCallback, JSCallback jsCallback2);
}
