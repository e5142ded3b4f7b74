package com.service.weex.impl.bridge;

import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;

/**
 * Slot for business commands that belong to no other bridge. BridgeModule registers it with the
 * dispatcher; it adds no command of its own yet, so the dispatcher passes over it.
 */
public class BridgeBusinessOther extends BaseBridge {

    public BridgeBusinessOther(WXSDKInstance wxSdkInstance) {
        super(wxSdkInstance);
    }
}
