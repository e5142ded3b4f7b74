/*
 * Declares account authorization calls a Weex bridge can expose; each takes a parameter string and
 * answers through either a success or an error callback.
 */
package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

public interface IBridgeBusinessAccount {

    void getAuthToken(String params, JSCallback success, JSCallback error);

    void authorizeUserControl(String params, JSCallback success, JSCallback error);

    void authorizeUserCancle(String params, JSCallback success, JSCallback error);

    void checkAuthorize(String params, JSCallback success, JSCallback error);
}
