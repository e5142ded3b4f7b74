// Stand-in for BindingX's Weex plugin (com.alibaba.android.bindingx), which no registry serves: it
// binds gestures and animations to expressions that page scripts send. The stand-in runs no script;
// register() only registers its module, which has no methods, under the name "bindingx".
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public final class BindingX {

    private BindingX() {
    }

    public static void register() throws WXException {
        WXSDKEngine.registerModule("bindingx", WXBindingXModule.class);
    }

    /** The "bindingx" module. */
    public static class WXBindingXModule extends WXModule {
    }
}
