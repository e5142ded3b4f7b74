package com.branoro.business.mall.weex.plugin;

import android.webkit.JavascriptInterface;

/**
 * The object page script reaches as midwayApi in a MidwayWebView: each call goes to the named
 * plugin through the plugin manager, which answers through ExecutionContext.
 */
public class JsApi {
    private final PluginManager pluginManager;

    public JsApi(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @JavascriptInterface
    public void exec(String plugin, String action, String args, String callId) {
        pluginManager.execute(plugin, action, args, callId);
    }
}
