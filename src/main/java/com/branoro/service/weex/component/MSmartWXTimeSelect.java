/*
 * Wraps a TimeSelectView as a Weex component. The wx_time_select layout is inflated twice: once as
 * the host view, and once as a separate copy that the layout engine measures to size the
 * component. The "value" and "type" properties go through setProperty into setTime and setType,
 * which pass them on to the host view. Registering the "change" event installs one shared listener
 * that re-fires each time change as a "change" event with a "time" entry.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.view.TimeSelectView;
import com.branoro.service.weex.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * weex 时间选择组件
 */
@Component(lazyload = false)
public class MSmartWXTimeSelect extends WXComponent<TimeSelectView> {

    /**
     * Built on the first "change" registration and reused by later ones, so repeated registrations
     * hand the host view the same listener instance.
     */
    private TimeSelectView.OnTimeChangedListener mListener;

    /**
     * The overloads form a chain where each drops an argument until the int-type constructor is
     * reached with type 0.
     */
    public MSmartWXTimeSelect(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, lazy, basicComponentData);
    }

    public MSmartWXTimeSelect(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public MSmartWXTimeSelect(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public MSmartWXTimeSelect(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        // Registers the callback that supplies this component's natural size to the layout pass.
        setContentBoxMeasurement(initContentBoxMeasurement(this));
    }

    private ContentBoxMeasurement initContentBoxMeasurement(WXComponent component) {
        return new ContentBoxMeasurement(component) {
            @Override
            public void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode) {
                // log info
                DOFLogUtil.i("weex0.20.0.2", "measureInternal " + width + "," + height + "," + widthMeasureMode + "," + heightMeasureMode);

                try {
                    LayoutInflater layoutInflater = LayoutInflater.from(mComponent.getContext());
                    // A fresh view is measured on its own rather than the host view; with a null
                    // parent it carries no layout params from a container.
                    TimeSelectView timeSelectView = (TimeSelectView) layoutInflater.inflate(R.layout.wx_time_select, null);
                    // Height is unconstrained so the view reports its full natural height.
                    int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    // A NaN width means the layout gives no width, so the width is left
                    // unconstrained too; otherwise the width is capped, so 320.7 becomes AT_MOST
                    // 320.
                    int wSpec = Float.isNaN(width) ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.AT_MOST);
                    timeSelectView.measure(wSpec, hSpec);
                    // These two fields are what the measurement hands back as the content size; if
                    // measuring throws a RuntimeException they keep their earlier values.
                    mMeasureWidth = timeSelectView.getMeasuredWidth();
                    mMeasureHeight = timeSelectView.getMeasuredHeight();
                } catch (RuntimeException e) {
                }
            }

            @Override
            public void layoutBefore() {
                DOFLogUtil.i("weex0.20.0.2", "layoutBefore ");
            }

            @Override
            public void layoutAfter(float width, float height) {
                DOFLogUtil.i("weex0.20.0.2", "layoutAfter " + width + "," + height);
            }
        };
    }

    @Override
    protected TimeSelectView initComponentHostView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return (TimeSelectView) layoutInflater.inflate(R.layout.wx_time_select, null);
    }

    @Override
    public void addEvent(String event) {
        super.addEvent(event);
        // The listener is attached only when the host view already exists and the event is exactly
        // "change"; other events are handled by the base class alone.
        if (event != null && event.equals("change") && getHostView() != null) {
            if (mListener == null) {
                mListener = new TimeSelectView.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(String time) {
                        Map<String, Object> extras = new HashMap<>(2);
                        extras.put("time", time);
                        // The time string reaches the page as extras.time on the "change" event.
                        fireEvent("change", extras);
                    }
                };
            }
            getHostView().setOnTimeChangedListener(mListener);
        }
    }

    @Override
    @WXComponentProp(name = "property")
    protected boolean setProperty(String key, Object value) {
        switch (key) {
            case "value":
                // A null value falls back to "00:00"; the "type" case below falls back to "time"
                // in the same way.
                String defaultValue = "00:00";
                setTime(WXUtils.getString(value, defaultValue));
                return true;
            case "type":
                defaultValue = "time";
                setType(WXUtils.getString(value, defaultValue));
                return true;
        }
        // Any key other than "value" or "type" is left to the base class.
        return super.setProperty(key, value);
    }

    @WXComponentProp(name = "value")
    public void setTime(String time) {
        TimeSelectView timeSelectView = getHostView();
        // Expects the host view to exist, since getHostView's result is used without a null check.
        timeSelectView.setStartTime(time);
    }

    @WXComponentProp(name = "type")
    public void setType(String value) {
        getHostView().setDataShowType(value);
    }
}
