// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: one page. The stand-in runs
// no JavaScript: render() checks that a template was given, makes the page's container view (an empty
// FrameLayout in the instance's context) and reports onViewCreated and onRenderSuccess to the render
// listener on the main thread, or onException with a WXErrorCode when the template is empty;
// renderByUrl() first loads the template from a file, an asset or over HTTP. The instance holds the
// modules and components the engine made for it (WXSDKEngine.createModule / createComponent) and
// forwards the activity lifecycle to them. Component and global events go to the host's
// EventListener (setEventListener), on the main thread.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXLogUtils;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WXSDKInstance {
    private static final String TAG = "WXSDKInstance";
    private static final AtomicInteger sInstanceIds = new AtomicInteger();
    private static OkHttpClient sHttpClient;

    private final String mInstanceId;
    private volatile Context mContext;
    private volatile String mBundleUrl;
    private volatile IWXRenderListener mRenderListener;
    private volatile EventListener mEventListener;
    private volatile View mRenderContainer;
    private volatile boolean mDestroyed;
    /** Kept only: the stand-in makes no component tracking reports. */
    private boolean mTrackComponent;
    private final Map<String, Serializable> mUserTrackParams = new HashMap<>();
    private final List<OnActivityResultHandler> mActivityResultHandlers = new CopyOnWriteArrayList<>();
    /** Modules made for this instance, by module name (filled by WXSDKEngine). */
    final Map<String, WXModule> mModules = new LinkedHashMap<>();
    /** Components made for this instance, by ref (filled by WXSDKEngine). */
    final Map<String, WXComponent> mComponents = new LinkedHashMap<>();

    public WXSDKInstance(Context context) {
        mInstanceId = String.valueOf(sInstanceIds.incrementAndGet());
        init(context);
        WXSDKManager.getInstance().addInstance(this);
    }

    /** Sets the context the page's views are made in. */
    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
    }

    /** The page's tracking parameters (device id and the like); never null. */
    public Map<String, Serializable> getUserTrackParams() {
        return mUserTrackParams;
    }

    public void addUserTrackParameter(String key, Serializable value) {
        mUserTrackParams.put(key, value);
    }

    public void setTrackComponent(boolean trackComponent) {
        mTrackComponent = trackComponent;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /** The view the last successful render made, or null. */
    public View getContainerView() {
        return mRenderContainer;
    }

    // ---- rendering ----

    /**
     * Renders the page from its template. options may carry "bundleUrl", taken as the bundle URL when
     * none is set yet. The listener is called later, on the main thread.
     */
    public void render(String pageName, final String template, Map<String, Object> options,
                       String jsonInitData, WXRenderStrategy flag) {
        if (mDestroyed) {
            WXLogUtils.e(TAG, "render on destroyed instance " + mInstanceId);
            return;
        }
        if (mBundleUrl == null && options != null && options.get("bundleUrl") instanceof String) {
            mBundleUrl = (String) options.get("bundleUrl");
        }
        WXLogUtils.d(TAG, "render start: instance " + mInstanceId + " page " + pageName + " bundle " + mBundleUrl);
        WXSDKManager.getInstance().uiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (TextUtils.isEmpty(template)) {
                    deliverException(WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED, "template is empty");
                    return;
                }
                FrameLayout container = new FrameLayout(mContext);
                mRenderContainer = container;
                IWXRenderListener listener = mRenderListener;
                if (listener != null) {
                    listener.onViewCreated(WXSDKInstance.this, container);
                }
                listener = mRenderListener;
                if (listener != null && !mDestroyed) {
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    listener.onRenderSuccess(WXSDKInstance.this, dm.widthPixels, dm.heightPixels);
                }
            }
        });
    }

    /**
     * Loads the page from url and renders it. http(s) URLs go through the IWXHttpAdapter given to
     * WXSDKEngine.initialize, or OkHttp when there is none; any other URL is read with
     * WXFileUtils.loadFileOrAsset (its query is dropped). A failed download is reported as
     * WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.
     */
    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        if (mDestroyed) {
            WXLogUtils.e(TAG, "renderByUrl on destroyed instance " + mInstanceId);
            return;
        }
        mBundleUrl = url;
        if (TextUtils.isEmpty(url)) {
            render(pageName, null, options, jsonInitData, flag);
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            String path;
            if ("file".equalsIgnoreCase(scheme)) {
                path = uri.getPath();
            } else {
                path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
            }
            render(pageName, WXFileUtils.loadFileOrAsset(path, mContext), options, jsonInitData, flag);
            return;
        }
        IWXHttpAdapter.OnHttpListener onFinish = new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpFinish(WXResponse response) {
                if (isSuccess(response)) {
                    render(pageName, new String(response.originalData, StandardCharsets.UTF_8), options, jsonInitData, flag);
                } else {
                    String msg = response == null ? "no response"
                            : "status " + response.statusCode + (response.errorMsg == null ? "" : ": " + response.errorMsg);
                    reportException(WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED, "cannot download " + url + ": " + msg);
                }
            }
        };
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        if (adapter != null) {
            adapter.sendRequest(request, onFinish);
        } else {
            fetch(request, onFinish);
        }
    }

    private static boolean isSuccess(WXResponse response) {
        if (response == null || response.originalData == null || response.statusCode == null) {
            return false;
        }
        try {
            int code = Integer.parseInt(response.statusCode.trim());
            return code >= 200 && code < 300;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static synchronized OkHttpClient httpClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        return sHttpClient;
    }

    private static void fetch(WXRequest request, final IWXHttpAdapter.OnHttpListener listener) {
        Request okRequest;
        try {
            okRequest = new Request.Builder().url(request.url).get().build();
        } catch (IllegalArgumentException e) {
            WXResponse failed = new WXResponse();
            failed.statusCode = "-1";
            failed.errorMsg = e.getMessage();
            listener.onHttpFinish(failed);
            return;
        }
        httpClient().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WXResponse failed = new WXResponse();
                failed.statusCode = "-1";
                failed.errorMsg = e.getMessage();
                listener.onHttpFinish(failed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                WXResponse result = new WXResponse();
                result.statusCode = String.valueOf(response.code());
                try (ResponseBody body = response.body()) {
                    result.originalData = body == null ? null : body.bytes();
                } catch (IOException e) {
                    result.errorMsg = e.getMessage();
                    result.originalData = null;
                }
                listener.onHttpFinish(result);
            }
        });
    }

    private void reportException(final WXErrorCode code, final String msg) {
        WXSDKManager.getInstance().uiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    deliverException(code, msg);
                }
            }
        });
    }

    private void deliverException(WXErrorCode code, String msg) {
        WXLogUtils.e(TAG, "instance " + mInstanceId + " exception " + code.getErrorCode() + ": " + msg);
        IWXRenderListener listener = mRenderListener;
        if (listener != null) {
            listener.onException(this, code.getErrorCode(), msg);
        }
    }

    // ---- events ----

    /**
     * Host entry point: receives what the page's script would get. The stand-in calls it on the main
     * thread. Both methods do nothing unless overridden.
     */
    public interface EventListener {
        /** A component event (WXComponent.fireEvent, WXSDKManager.fireEvent, fireEvent below). */
        default void onEvent(String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        }

        /** A global event (fireGlobalEventCallback). */
        default void onGlobalEvent(String eventName, Map<String, Object> params) {
        }
    }

    /** Host entry point: sets who receives this page's events (null: nobody). */
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        dispatchEvent(ref, type, data, null);
    }

    public void fireGlobalEventCallback(final String eventName, final Map<String, Object> params) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                EventListener listener = mEventListener;
                if (listener != null && !mDestroyed) {
                    listener.onGlobalEvent(eventName, params);
                }
            }
        });
    }

    void dispatchEvent(final String ref, final String type, final Map<String, Object> params,
                       final Map<String, Object> domChanges) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                EventListener listener = mEventListener;
                if (listener != null && !mDestroyed) {
                    listener.onEvent(ref, type, params, domChanges);
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            WXSDKManager.getInstance().uiHandler().post(runnable);
        }
    }

    // ---- components ----

    /** The component with this ref made for this instance, or null. */
    public WXComponent getComponent(String ref) {
        synchronized (mComponents) {
            return mComponents.get(ref);
        }
    }

    private List<WXModule> modules() {
        synchronized (mModules) {
            return new ArrayList<>(mModules.values());
        }
    }

    private List<WXComponent> components() {
        synchronized (mComponents) {
            return new ArrayList<>(mComponents.values());
        }
    }

    // ---- activity lifecycle ----

    public void onActivityCreate() {
        for (WXModule module : modules()) {
            module.onActivityCreate();
        }
    }

    /** No module or component reacts to start; nothing to forward. */
    public void onActivityStart() {
    }

    public void onActivityResume() {
        for (WXModule module : modules()) {
            module.onActivityResume();
        }
    }

    /** No module or component reacts to pause; nothing to forward. */
    public void onActivityPause() {
    }

    /** No module or component reacts to stop; nothing to forward. */
    public void onActivityStop() {
    }

    /** Tells the modules and components, then destroys the instance. */
    public void onActivityDestroy() {
        for (WXModule module : modules()) {
            module.onActivityDestroy();
        }
        for (WXComponent component : components()) {
            component.onActivityDestroy();
        }
        destroy();
    }

    /**
     * Offers the result to the registered handlers, newest registration last, until one returns true;
     * when none takes it, the modules get it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (OnActivityResultHandler handler : mActivityResultHandlers) {
            if (handler.onActivityResult(requestCode, resultCode, data, handler.tag)) {
                return;
            }
        }
        for (WXModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXComponent component : components()) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void registerOnActivityResultHandler(OnActivityResultHandler handler) {
        if (handler != null && !mActivityResultHandlers.contains(handler)) {
            mActivityResultHandlers.add(handler);
        }
    }

    public void unRegisterOnActivityResultHandler(OnActivityResultHandler handler) {
        mActivityResultHandlers.remove(handler);
    }

    /** Drops the page: it leaves WXSDKManager, destroys its components, forgets its modules, components and listeners. */
    public void destroy() {
        mDestroyed = true;
        WXSDKManager.getInstance().removeInstance(mInstanceId);
        synchronized (mModules) {
            mModules.clear();
        }
        for (WXComponent component : components()) {
            component.destroy();
        }
        synchronized (mComponents) {
            mComponents.clear();
        }
        mActivityResultHandlers.clear();
        mRenderListener = null;
        mEventListener = null;
        mRenderContainer = null;
    }

    /** Takes activity results for one request (see registerOnActivityResultHandler). */
    public static abstract class OnActivityResultHandler {
        private final String tag;

        public OnActivityResultHandler(String tag) {
            this.tag = tag;
        }

        /** Returns true when it took the result. */
        public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data, String tag);
    }
}
