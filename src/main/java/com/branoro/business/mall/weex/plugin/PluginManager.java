/*
 * Registry that maps plugin names to MidwayPlugin instances for one web view and sends each page
 * call to the right one. execute wraps the call in an ExecutionContext. It replies PluginNotFound
 * for an unknown name and InvalidAction for an action that is rejected or fails JSON parsing.
 * startInjectPluginJS asks every registered plugin to inject its scripts.
 */
package com.branoro.business.mall.weex.plugin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PluginManager {
    private Map<String, MidwayPlugin> plugins = new HashMap<String, MidwayPlugin>();
    private MidwayWebView webHost;

    public PluginManager(MidwayWebView webView) {
        this.webHost = webView;
    }

    public void addPlugin(String name, String className) {
        // An empty class name is ignored. A class that cannot be loaded or created is printed and
        // skipped.
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            Class<?> pluginClass = Class.forName(className);
            addPlugin(name, pluginClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPlugin(String name, Class<?> pluginClass) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            // Classes that do not extend MidwayPlugin are silently ignored. newInstance needs an
            // accessible no-argument constructor, otherwise the exception is printed.
            if (MidwayPlugin.class.isAssignableFrom(pluginClass)) {
                MidwayPlugin plugin = (MidwayPlugin) pluginClass.newInstance();
                addPlugin(name, plugin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPlugin(String name, MidwayPlugin plugin) {
        // onCreate runs before storing, so the plugin's scripts are queued for
        // startInjectPluginJS. A duplicate name replaces the earlier plugin without calling its
        // onDestroy.
        plugin.onCreate();
        plugins.put(name, plugin);
    }

    public void removePlugin(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        MidwayPlugin plugin = plugins.remove(name);
        if (plugin != null) {
            plugin.onDestroy();
        }
    }

    public void clearPlugins() {
        plugins.clear();
    }

    public MidwayPlugin getPlugin(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return plugins.get(name);
    }

    public void execute(String pluginName, String action, String args, String callId) {
        ExecutionContext ec = new ExecutionContext(this.webHost, callId);
        MidwayPlugin plugin = getPlugin(pluginName);
        if (plugin == null) {
            ec.sendResult(new PluginResult(PluginResult.Status.PluginNotFound));
            return;
        }

        try {
            // false means the plugin did not recognise the action; the action name is sent back as
            // the data. Exceptions other than JSONException are not caught here.
            boolean status = plugin.runAction(ec, action, args);
            if (!status) {
                ec.sendResult(new PluginResult(PluginResult.Status.InvalidAction, action));
            }
        } catch (JSONException e) {
            ec.sendResult(new PluginResult(PluginResult.Status.InvalidAction, e.getMessage()));
        }

    }

    final void startInjectPluginJS() {
        // HashMap order is unspecified, so plugin scripts have no fixed order relative to each
        // other.
        for (MidwayPlugin plugin : plugins.values()) {
            plugin.startInjectJs(webHost);
        }
    }
}
