/*
 * Stand-in for the Umeng share and sign-in SDK (UMShareAPI), which no registry serves: only the
 * members the app calls. No share or sign-in service is here: install checks ask the
 * PackageManager, and every sign-in call answers its listener with onStart, then onError with a
 * "not available here" error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    static final String NOT_AVAILABLE = "Umeng share and sign-in are not available here";

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;

    private static final String PKG_WECHAT = "com.tencent.mm";
    private static final String PKG_QQ = "com.tencent.mobileqq";
    private static final String PKG_QZONE = "com.qzone";
    private static final String PKG_WEIBO = "com.sina.weibo";

    private static UMShareAPI sInstance;
    private static Handler sMain;

    private UMShareConfig mConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** True when the platform's own app is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (activity == null || platform == null) {
            return false;
        }
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return installed(activity, PKG_WECHAT);
            case QQ:
                return installed(activity, PKG_QQ);
            case QZONE:
                return installed(activity, PKG_QQ) || installed(activity, PKG_QZONE);
            case SINA:
                return installed(activity, PKG_WEIBO);
            default:
                return false;
        }
    }

    /** No sign-in ever succeeds here, so no platform is authorized. */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        refuse(platform, ACTION_AUTHORIZE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        refuse(platform, ACTION_DELETE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        refuse(platform, ACTION_GET_INFO, listener);
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    /** This stand-in starts no screen, so no activity result is its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void refuse(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        post(() -> {
            listener.onStart(platform);
            listener.onError(platform, action, new UnsupportedOperationException(NOT_AVAILABLE));
        });
    }

    /** Answers go back on the main thread, after the call has returned. */
    static synchronized void post(Runnable answer) {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        sMain.post(answer);
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
