package com.branoro.service.weex.protocol.device;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 设备的订阅协议类，目前就一个功能
 */
public interface IBridgeBusinessDevice {

    /**
     * 在jsb直接使用，用于订阅与框架JS的消息，每条消息都会进行一次回调处理，框架JS就可以对所有的消息进行独立的处理
     *
     * @param data       消息订阅相关数据
     */
    void subscribeMessage(JSONObject data, final JSCallback onSuccess, final JSCallback onFailure);

}
