/*
 * Wraps a platform Switch so the page sees only the user's own toggles. The fromPage flag is set
 * around the programmatic setChecked and read by the change listener, which returns early while
 * the flag is set.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * On/off switch ("midea-switch"): "checked" sets it, "disabled" locks it. A toggle by the user is
 * reported as "change" with value true or false; setting "checked" reports nothing.
 */
public class MSmartWXSwitch extends WXComponent<Switch> {

    private boolean fromPage;

    public MSmartWXSwitch(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected Switch initComponentHostView(Context context) {
        Switch view = new Switch(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
            // CompoundButton.setChecked calls this listener synchronously, so the flag is still
            // set for page-driven changes.
            if (fromPage) {
                return;
            }
            Map<String, Object> params = new HashMap<>(2);
            params.put("value", isChecked);
            params.put("timeStamp", System.currentTimeMillis());
            fireEvent("change", params);
        });
        return view;
    }

    @WXComponentProp(name = "checked")
    public void setChecked(boolean checked) {
        // The flag must be cleared afterwards, or every later user toggle would go unreported.
        fromPage = true;
        getHostView().setChecked(checked);
        fromPage = false;
    }

    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        // The switch is disabled by disabling its host view.
        getHostView().setEnabled(!disabled);
    }
}
