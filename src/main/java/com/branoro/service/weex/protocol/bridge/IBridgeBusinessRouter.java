package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 注释说明:  Weex路由bridge 协议
 */
public interface IBridgeBusinessRouter {

    /**
     * 直接解析bundle 发送bundle地址，json字符串
     * @param object {
     *         json json字符串    @type string
     *         quite 是否跳转浏览器的时候 判断冷启动后直接跳转   @type boolean
     * }
     * @param callback
     * @param error
     */
    void weexBundleToWeb(JSONObject object, JSCallback callback, JSCallback error);

    /**
     * Takes the app id as a plain String, unlike weexBundleToWeb, whose arguments arrive in a
     * JSONObject. The outcome returns through callback or error.
     */
    void launchMiniProgram(String appId, JSCallback callback, JSCallback error);

    /**
     * 控制面板跳转协议
     * 跳转各个weex页面，url为native页面地址，params为参数，content为跳转协议
     * @param params
     * @param callback
     * @param error
     */
    void showControlPanelPage(String params, JSCallback callback, JSCallback error);
}
