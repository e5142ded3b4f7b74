/*
 * with(config) rejects a null config and creates a service. Its constructor hands the config to
 * a.a and keeps the returned object for the service's lifetime.
 */
package com.tencent.tmf.hotpatchsupport.api;

import qbnitdutkb.a;

public class HotpatchPushService {
    private a mHotpatchPushImpl;

    public static HotpatchPushService with(HotpatchPushConfig hotpatchPushConfig) {
        if (hotpatchPushConfig == null) {
            throw new RuntimeException("HotpatchPushConfig can not be null");
        }
        return new HotpatchPushService(hotpatchPushConfig);
    }

    private HotpatchPushService(HotpatchPushConfig hotpatchPushConfig) {
        this.mHotpatchPushImpl = a.a(hotpatchPushConfig);
    }

}
