// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: base of a module that page
// scripts call. The engine makes one through the public no-arg constructor and sets mWXSDKInstance
// (WXSDKEngine.createModule); the instance forwards its activity lifecycle to its modules.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
