package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 注释说明: Weex 协议Media
 */
public interface IBridgeBaseMedia {
    /**
     * 调用相机或者拍照
     *
     * @param object
     * @param callback
     * @param fault
     */
    void takePhoto(JSONObject object, JSCallback callback, JSCallback fault);

    /**
     * 单张选择相册或录像
     *
     * @param object
     * @param callback
     * @param fault
     */
    void choosePhoto(JSONObject object, JSCallback callback, JSCallback fault);

    /**
     * 多张选择相册或录像
     *
     * @param object
     * @param callback
     * @param faildback
     */
    void chooseMulPhoto(JSONObject object, JSCallback callback, JSCallback faildback);
}
