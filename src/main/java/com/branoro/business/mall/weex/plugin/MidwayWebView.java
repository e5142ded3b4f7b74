/*
 * WebView that hosts the midway bridge. Its constructors enable JavaScript, create a
 * PluginManager, register default plugins and expose the JsApi object to page code as "midwayApi".
 * startInjectJS then loads the core scripts, each plugin's scripts and the bridge facade from
 * assets. Native replies go through executeJS, which moves itself onto the main thread.
 */
package com.branoro.business.mall.weex.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MidwayWebView extends WebView {
    private static final String TAG = MidwayWebView.class.getSimpleName();

    protected JsApi jsApi;
    protected PluginManager pluginManager;

    public MidwayWebView(Context context) {
        super(context);
        setup();
    }

    public MidwayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MidwayWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public void addPlugin(String name, String className) {
        pluginManager.addPlugin(name, className);
    }

    public void addPlugin(String name, Class<?> pluginClass) {
        pluginManager.addPlugin(name, pluginClass);
    }

    public void addPlugin(String name, MidwayPlugin plugin) {
        pluginManager.addPlugin(name, plugin);
    }

    public void executeJS(String js) {
        // Calls from other threads are re-posted to the main looper, and the posted call takes the
        // main-thread branch.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            final String statement = js;
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    executeJS(statement);
                }
            });
        } else {
            if (!js.startsWith("javascript:")) {
                // For example, "foo();" is loaded as "javascript:foo();".
                js = "javascript:" + js;
            }
            loadUrl(js);
        }
    }

    protected void runOnUIThread(Runnable r) {
        mainThreadHandler.post(r);
    }


    /**
     * Order matters: plugins register against the new PluginManager, and JsApi is built on it
     * before being exposed. Subclass overrides of initSettings and initPlugins run inside this
     * constructor, before the subclass's own field initializers.
     */
    @SuppressLint("NewApi")
    private void setup() {
        initSettings();

        pluginManager = new PluginManager(this);

        initPlugins();

        jsApi = new JsApi(pluginManager);

        injectJSApi();
    }

    /**
     * Initialised before any constructor body runs, so it is ready when setup or executeJS uses
     * it.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());


    protected void initPlugins() {
        // Registered by class, so it needs a public no-argument constructor.
        addPlugin("logPlugin", LogPlugin.class); //add log plugin to webview on default

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initSettings() {
        getSettings().setJavaScriptEnabled(true);
    }

    private String readJsFromAssets(String fileName) throws IOException {
        String s = null;
        InputStream is = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {

            AssetManager assets = getContext().getAssets();
            is = assets.open(fileName);
            in = new InputStreamReader(is,"UTF-8");
            reader = new BufferedReader(in, 512);

            StringBuilder jsSb = new StringBuilder();
            String line = null;
            // Each line is trimmed, lines starting with "//" are dropped, and the rest are joined
            // with no separator, so asset scripts must still work as a single line.
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("//")) {
                    continue;
                }
                jsSb.append(line);
            }
            s = jsSb.toString();
        } finally {
            // The streams are closed in reverse order of opening, even when reading fails.
            if (reader != null) {
                reader.close();
            }
            if (in != null) {
                in.close();
            }
            if (is != null) {
                is.close();
            }
        }
        return s;
    }

    protected void injectJS(String fileName) {
        String js = null;
        try {
            js = readJsFromAssets(fileName);
        } catch (IOException e) {
            // A missing or unreadable asset is printed and skipped without stopping the other
            // injections.
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(js)) {
            loadUrl("javascript:" + js);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void injectJSApi() {
        /* Jelly Bean 4.2(API level 17) 以上添加 @JavascriptInterface 注解获得安全方案 */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.i(TAG, "Disabled addJavascriptInterface() before Android 4.2");
            return;
        }

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                && (Build.MANUFACTURER.equals("unknown"))) {
            Log.i(TAG, "Disabled addJavascriptInterface() on the 2.3 emulator");
            return;
        }

        // Page scripts reach the JsApi object under the global name midwayApi.
        addJavascriptInterface(jsApi, "midwayApi");
    }

    /**
     * 添加注入的js
     */
    public void startInjectJS() {
        // Injection order: midway.js, then appNativeInterface.js, then every plugin's scripts,
        // then the bridge facade. Each is loaded as a javascript: URL into the current document.
        injectJS("js/midway.js");
        injectJS("js/appNativeInterface.js");

        pluginManager.startInjectPluginJS();

        //注入JSBridge
        onStartInjectJS();

    }

    /**
     * MDJSBridge
     **/
    protected void onStartInjectJS() {
        // Subclasses can override this to inject a different facade after the plugin scripts.
        injectJS("js/facade/MDJSBridge.js");
        injectJS("js/facade/MDJSBridgeAPI.js");
    }
}
