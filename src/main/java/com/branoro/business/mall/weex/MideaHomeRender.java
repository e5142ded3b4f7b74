/*
 * Loads a Weex page bundle from a file path, an asset URL or a remote URL string and renders it
 * into a given WXSDKInstance. render normalizes the URL into a bundle URL and a load path, reads
 * the template with WXFileUtils, and shows a toast when reading runs out of memory.
 * setDeviceInfoToWeex copies device extras from an Intent into the instance's user track
 * parameters.
 */
package com.branoro.business.mall.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.toast.MToast;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

public class MideaHomeRender {
    private static final String TAG = "MideaHomeRender";
    /**
     * 渲染weex首页
     */
    public static void render(Activity activity, String jsRootUrl, WXSDKInstance wxSdkInstance) {
        // A finishing or missing activity skips rendering completely.
        if (activity == null || activity.isFinishing())
            return;
        DOFLogUtil.i(TAG, "render jsRootUrl ->" + jsRootUrl);
        Map<String, Object> options = new HashMap<>();
        Uri uri = Uri.parse(jsRootUrl);
        String url = uri.toString();
        String path;
        // A file: URI keeps only its path, which drops any query; other schemes keep the whole
        // string.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            path = uri.toString();
        }
        if (!url.startsWith("file:///android_asset/")) {
            url = path;
        } else {
            path = url.replace("file:///android_asset/", "");
        }
        if (path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        DOFLogUtil.i(TAG, "render url ->" + url + " path is ->" + path);
        // file_root is the url up to its last slash, e.g. "/sdcard/a" for "/sdcard/a/i.js"; url
        // must contain a '/'.
        wxSdkInstance.addUserTrackParameter("file_root", url.substring(0, url.lastIndexOf("/")));
        // The options keep the caller's original URL, while the instance gets the normalized one.
        options.put("bundleUrl", jsRootUrl);
        wxSdkInstance.setBundleUrl(url);
        String template;
        try {
            template = WXFileUtils.loadFileOrAsset(path, activity.getApplicationContext());
        } catch (OutOfMemoryError e) { //捕获内存不足问题
            showError(activity);
            return;
        }
        // 设置组件追踪
        wxSdkInstance.setTrackComponent(true);
        wxSdkInstance.render("", template, options, null,
                WXRenderStrategy.APPEND_ASYNC);
    }

    private static void showError(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The toast is shown directly on the main thread and posted to the UI thread otherwise.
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

    public static void setDeviceInfoToWeex(Intent intent, WXSDKInstance mWXSDKInstance) {
        // Missing extras become "" for deviceId, deviceSn, deviceName, deviceType and
        // deviceSubType, and the literal string "null" for isOnline, btMac and btToken.
        mWXSDKInstance.addUserTrackParameter("deviceId", intent.getStringExtra("deviceId") == null ? "" : intent.getStringExtra("deviceId"));
        mWXSDKInstance.addUserTrackParameter("deviceSn", (intent.hasExtra("deviceSn") && intent.getStringExtra("deviceSn") != null) ? intent.getStringExtra("deviceSn") : "");
        mWXSDKInstance.addUserTrackParameter("deviceName", intent.getStringExtra("deviceName") == null ? "" : intent.getStringExtra("deviceName"));
        mWXSDKInstance.addUserTrackParameter("deviceType", intent.getStringExtra("deviceType") == null ? "" : intent.getStringExtra("deviceType"));
        mWXSDKInstance.addUserTrackParameter("deviceSubType", intent.getStringExtra("deviceSubType") == null ? "" : intent.getStringExtra("deviceSubType"));
        mWXSDKInstance.addUserTrackParameter("isOnline", intent.getStringExtra("isOnline") == null ? "null" : intent.getStringExtra("isOnline"));
        mWXSDKInstance.addUserTrackParameter("deviceId", intent.getStringExtra("deviceId") == null ? "null" : intent.getStringExtra("deviceId"));
        mWXSDKInstance.addUserTrackParameter("btMac", intent.getStringExtra("btMac") == null ? "null" : intent.getStringExtra("btMac"));
        mWXSDKInstance.addUserTrackParameter("btToken", intent.getStringExtra("btToken") == null ? "null" : intent.getStringExtra("btToken"));
    }

}
