package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 注释说明: Weex 协议Router
 */
public interface IBridgeBaseRouter {
    /**
     * Weex 页面返回
     */
    void backToNative();

    /**
     * Weex 跳转界面
     *
     * @param object
     * @param callback
     * @param fault
     */
    void jumpNativePage(JSONObject object, JSCallback callback, JSCallback fault);

    /**
     * 弹出界面
     *
     * @param object
     * @param callback
     * @param fault
     */
    void popNativePage(JSONObject object, JSCallback callback, JSCallback fault);

    /**
     * 扫码
     *
     * @param object
     * @param callback
     * @param fault
     */
    void scanCode(JSONObject object, JSCallback callback, JSCallback fault);

    /**
     * Uses the same pair as the methods above: callback reports success and fault reports failure.
     */
    void shareMsg(JSONObject parma, JSCallback callback, JSCallback fault);
}
