package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 注释说明: Weex 协议Account
 */
public interface IBridgeBaseAccount {
    /***
     * 获取登陆基本信息
     *
     * @param params
     * @param callback
     * @param faildback
     */
    void getLoginInfo(JSONObject params, JSCallback callback, JSCallback faildback);

    /**
     * 获取用户信息
     *
     * @param params
     * @param callback
     * @param faildback
     */
    void getUserInfo(JSONObject params, JSCallback callback, JSCallback faildback);

    /**
     * 获取登陆信息
     * @param object
     * @param callback
     * @param faildback
     */
    void getLogonInfo(JSONObject object, JSCallback callback, JSCallback faildback);
}
