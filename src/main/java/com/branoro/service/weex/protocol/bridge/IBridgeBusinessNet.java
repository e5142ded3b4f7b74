/*
 * Declares two network request calls for the Weex bridge, each taking a parameter string and
 * answering through success or error callbacks.
 */
package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

public interface IBridgeBusinessNet {

    void sendCentralCloundRequest(String params, JSCallback success, JSCallback error);

    void requestDataTransmit(String params, JSCallback success, JSCallback error);
}
