// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: base of input components; its
// host view is a WXEditText. It takes the attributes "value" (the text) and "placeholder" (the hint).
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.utils.WXUtils;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                                 BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        return new WXEditText(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        WXEditText view = getHostView();
        switch (key) {
            case "value":
                if (view != null) {
                    view.setText(WXUtils.getString(param, ""));
                }
                return true;
            case "placeholder":
                if (view != null) {
                    view.setHint(WXUtils.getString(param, ""));
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }
}
