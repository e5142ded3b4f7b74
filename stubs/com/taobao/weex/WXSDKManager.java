// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the engine's hub. It knows
// every live WXSDKInstance (by instance id), keeps the adapters given to WXSDKEngine.initialize, posts
// work to the main thread, and hands component events to the instance they belong to (the host sees
// them through WXSDKInstance.setEventListener).
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXAccessibilityRoleAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.taobao.weex.ui.WXRenderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private final WXRenderManager mRenderManager = new WXRenderManager();
    private volatile InitConfig mInitConfig;
    private volatile IWXAccessibilityRoleAdapter mAccessibilityRoleAdapter;

    private WXSDKManager() {
    }

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    void setInitConfig(InitConfig config) {
        mInitConfig = config;
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(String instanceId) {
        mInstances.remove(instanceId);
    }

    /** Live instances by instance id; an instance leaves the map when it is destroyed. */
    public Map<String, WXSDKInstance> getAllInstanceMap() {
        return mInstances;
    }

    public WXRenderManager getWXRenderManager() {
        return mRenderManager;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Sends a component event to its instance, which hands it to the host's event listener. Events
     * for an unknown or destroyed instance are dropped.
     */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params,
                          Map<String, Object> domChanges) {
        WXSDKInstance instance = instanceId == null ? null : mInstances.get(instanceId);
        if (instance != null) {
            instance.dispatchEvent(ref, type, params, domChanges);
        }
    }

    public void setAccessibilityRoleAdapter(IWXAccessibilityRoleAdapter adapter) {
        mAccessibilityRoleAdapter = adapter;
    }

    public IWXAccessibilityRoleAdapter getAccessibilityRoleAdapter() {
        return mAccessibilityRoleAdapter;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        InitConfig config = mInitConfig;
        return config == null ? null : config.imgAdapter;
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        InitConfig config = mInitConfig;
        return config == null ? null : config.httpAdapter;
    }

    public URIAdapter getURIAdapter() {
        InitConfig config = mInitConfig;
        return config == null ? null : config.uriAdapter;
    }

    public IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
        InitConfig config = mInitConfig;
        return config == null ? null : config.jsExceptionAdapter;
    }

    public IWebSocketAdapterFactory getIWebSocketAdapterFactory() {
        InitConfig config = mInitConfig;
        return config == null ? null : config.webSocketAdapterFactory;
    }

    /** A handler on the main looper (made per call, so it never outlives a test's looper). */
    Handler uiHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
