/*
 * Stand-in for the Sina Weibo SDK's (4.x API) share handler, which no registry serves: only the
 * members the app calls. No Weibo service is here and the app passes no callback, so a share is
 * only logged as not available.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static final String TAG = "WbShareHandler";

    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public void registerApp() {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.w(TAG, "Weibo share is not available here; nothing was shared");
    }
}
