package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 注释说明: Weex 协议Sys
 */
public interface IBridgeBaseSys {
    /**
     * 打开系统设置页面
     *
     * @param jsonObject {
     *                   type  @int   0:应用，    1:通知
     *                   }
     * @param callback
     * @param faildback
     */
    void openNativeSystemSetting(JSONObject jsonObject, JSCallback callback, JSCallback faildback);

    /***
     * call tel
     *
     * @param params
     * @param callback
     * @param faildback
     */
    void callTel(JSONObject params, JSCallback callback, JSCallback faildback);

    /***
     * call tel list
     *
     * @param params
     * @param callback
     * @param faildback
     */
    void callTelList(JSONObject params, JSCallback callback, JSCallback faildback);

    /**
     * 振动反馈
     * @param object {
     *               level   @string  振动强度，枚举类型，'light'：微弱震动  'medium'：中等强度震动  'heavy'：较强烈震动  'selection'：选中时微弱震动
     *               }
     * @param callback
     * @param error
     */
    void hapticFeedback(JSONObject object, JSCallback callback, JSCallback error);
}
