// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The real bridge talks to the
// JavaScript engine; the stand-in runs no script, so it only keeps the global config string it is given.
package com.taobao.weex.bridge;

public class WXBridgeManager {
    private static volatile String sGlobalConfig;

    public static void updateGlobalConfig(String config) {
        sGlobalConfig = config;
    }
}
