/*
 * Declares device calls for script callers, namely opening an app page, registering and
 * unregistering status notifications, and sending data, each taking JSON parameters and success
 * and error callbacks.
 */
package com.branoro.service.weex.protocol.device;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

public interface IBoshengDevice {

    void jumpBoshengAppPage(JSONObject param, JSCallback success, JSCallback error);

    void registerBoshengStausNotify(JSONObject param, JSCallback success, JSCallback error);

    void unRegisterBoshengStausNotify(JSONObject param, JSCallback success, JSCallback error);

    void sendBoshengData(JSONObject param, JSCallback success, JSCallback error);
}
