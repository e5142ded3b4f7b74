// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The real check asks whether
// the device's CPU can load the engine's native libraries; the stand-in has none, so every CPU will do.
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return true;
    }
}
