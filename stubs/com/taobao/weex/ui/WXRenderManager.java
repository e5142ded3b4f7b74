// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: finds live pages and their
// components (reached through WXSDKManager.getWXRenderManager).
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;

public class WXRenderManager {

    /** The component with this ref in the live instance with this id, or null. */
    public WXComponent getWXComponent(String instanceId, String ref) {
        if (instanceId == null || ref == null) {
            return null;
        }
        WXSDKInstance instance = WXSDKManager.getInstance().getAllInstanceMap().get(instanceId);
        return instance == null ? null : instance.getComponent(ref);
    }

    public List<WXSDKInstance> getAllInstances() {
        return new ArrayList<>(WXSDKManager.getInstance().getAllInstanceMap().values());
    }
}
