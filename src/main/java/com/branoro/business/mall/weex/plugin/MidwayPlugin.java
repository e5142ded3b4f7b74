/*
 * Base class for native plugins that page JavaScript calls through PluginManager. Subclasses list
 * their asset scripts in onCreate, which runs when the plugin is registered. They handle actions
 * in runAction, returning false for unknown ones. PluginManager later calls startInjectJs to load
 * the listed scripts into the web view.
 */
package com.branoro.business.mall.weex.plugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class MidwayPlugin {
    protected MidwayPlugin() {

    }

    protected List<String> injectJsFiles;

    protected void addInjectJsFiles(String fileName) {
        // The list is created on first use, so plugins without scripts keep it null.
        if (injectJsFiles == null)
            injectJsFiles = new ArrayList<String>();
        injectJsFiles.add(fileName);
    }

    protected void onCreate() {

    }

    protected void onDestroy() {

    }

    /**
     * Return false for an unknown action; a JSONException is reported to the page as
     * InvalidAction.
     */
    public abstract boolean runAction(ExecutionContext context, String action, String args) throws JSONException;

    final void startInjectJs(MidwayWebView webView) {
        if (injectJsFiles != null && !injectJsFiles.isEmpty()) {
            // Scripts are injected in the order they were added.
            for (String fileName : injectJsFiles) {
                webView.injectJS(fileName);
            }
        }
    }
}
