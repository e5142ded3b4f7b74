// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: told how a page render went.
// The stand-in calls it on the main thread.
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    /** errCode is a WXErrorCode's decimal code. */
    void onException(WXSDKInstance instance, String errCode, String msg);
}
