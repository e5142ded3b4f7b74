/*
 * Loads a Weex JS bundle from a file, an asset or another URL and renders it into a given
 * WXSDKInstance. It also copies device extras from an Intent into the instance's user-track
 * parameters. From one URL, render derives bundleUrl for setBundleUrl, jsPath for
 * WXFileUtils.loadFileOrAsset, and the bundle's folder, recorded as file_root. If memory runs out
 * while loading, a toast is shown and nothing is rendered.
 */
package com.rentara.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.branoro.base.ui.toast.MToast;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

public class MideaHomeRender {

    private static final String TAG = "MideaHomeRender";

    public static void render(final Activity activity, String url, WXSDKInstance mWXSDKInstance) {

        // A missing or finishing activity stops the render before any parameter is set on the
        // instance.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeexDOFLog.i(TAG, "render jsRootUrl ->" + url);

        Map<String, Object> options = new HashMap<>();
        Uri uri = Uri.parse(url);
        String bundleUrl = uri.toString();
        String jsPath;
        if ("file".equals(uri.getScheme())) {
            jsPath = uri.getPath();
        } else {
            jsPath = uri.toString();
        }
        if (bundleUrl.startsWith("file:///android_asset/")) {
            jsPath = bundleUrl.replace("file:///android_asset/", "");
        } else {
            bundleUrl = jsPath;
        }
        if (jsPath.contains("?")) {
            jsPath = jsPath.substring(0, jsPath.indexOf("?"));
        }
        WeexDOFLog.i(TAG, "render url ->" + bundleUrl + " path is ->" + jsPath);
        String returnUrl = bundleUrl;
        if (returnUrl.contains("?")) {
            returnUrl = returnUrl.substring(0, returnUrl.indexOf("?"));
        }
        String fileRoot = returnUrl.substring(0, returnUrl.lastIndexOf("/"));
        mWXSDKInstance.addUserTrackParameter("file_root", fileRoot);
        // options keeps the raw url with its query, while setBundleUrl gets the derived bundleUrl.
        options.put("bundleUrl", url);
        mWXSDKInstance.setBundleUrl(bundleUrl);

        String content;
        // Only OutOfMemoryError is caught here. It ends the render after the toast, and any other
        // throwable propagates to the caller.
        try {
            content = WXFileUtils.loadFileOrAsset(jsPath, activity.getApplicationContext());
        } catch (OutOfMemoryError e) {
            showError(activity);
            return;
        }
        mWXSDKInstance.setTrackComponent(true);
        mWXSDKInstance.render("", content, options, null, WXRenderStrategy.APPEND_ASYNC);

    }

    /**
     * Shows the out-of-memory toast on the UI thread. It shows directly when already on the main
     * looper and otherwise goes through runOnUiThread.
     */
    private static void showError(final Activity activity) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            MToast.shortShow(activity, "内存不足，页面打开失败！");
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast.shortShow(activity, "内存不足，页面打开失败！");
                }
            });
        }
    }


    /**
     * Adds nothing when the key is absent. When the key is present with a null or empty value, def
     * is used instead. For example, an empty "deviceId" is recorded as the text "null".
     */
    public static void addDeviceInfoToWeex(Intent intent, WXSDKInstance mWXSDKInstance, String key, String def) {
        if (intent.hasExtra(key)) {
            String info = intent.getStringExtra(key);
            info = TextUtils.isEmpty(info) ? def : info;
            mWXSDKInstance.addUserTrackParameter(key, info);
        }
    }

    /**
     * Fallbacks for present but empty extras: deviceId, isOnline, btMac and btToken get the string
     * "null", and the other keys get an empty string.
     */
    public static void setDeviceInfoToWeex(Intent intent, WXSDKInstance mWXSDKInstance) {

        addDeviceInfoToWeex(intent, mWXSDKInstance, "deviceId", "null");
        addDeviceInfoToWeex(intent, mWXSDKInstance, "deviceSn", "");
        addDeviceInfoToWeex(intent, mWXSDKInstance, "deviceName", "");
        addDeviceInfoToWeex(intent, mWXSDKInstance, "deviceType", "");
        addDeviceInfoToWeex(intent, mWXSDKInstance, "deviceSubType", "");
        addDeviceInfoToWeex(intent, mWXSDKInstance, "isOnline", "null");
        addDeviceInfoToWeex(intent, mWXSDKInstance, "btMac", "null");
        addDeviceInfoToWeex(intent, mWXSDKInstance, "btToken", "null");
    }


}
