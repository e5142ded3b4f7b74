/*
 * Weex component that hosts a ColorWheelPicker and reports colour picks to JS. A custom
 * content-box measurement sizes the component by measuring a fresh picker under the layout's
 * width. Registering "changeColor" attaches one seek listener, which splits each picked colour
 * into red, green and blue values from 0 to 255 and fires them as the event payload.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.view.View;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.view.ColorWheelPicker;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class MSmartWXColorWheelPicker extends WXComponent<ColorWheelPicker> {
    /**
     * Event name that JS must register for listener setup to happen; it is also the name the
     * payload is fired under.
     */
    private final String EVENT_CHANGE_COLOR = "changeColor";

    /**
     * The other constructors chain here with type 0, so the measurement is always installed.
     */
    public MSmartWXColorWheelPicker(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        setContentBoxMeasurement(initContentBoxMeasurement(this));
    }

    public MSmartWXColorWheelPicker(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    public MSmartWXColorWheelPicker(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public MSmartWXColorWheelPicker(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    /**
     * Only measureInternal sets the size; the layout hooks only log.
     */
    private ContentBoxMeasurement initContentBoxMeasurement(WXComponent component) {
        return new ContentBoxMeasurement(component) {
            @Override
            public void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode) {
                DOFLogUtil.i("weex0.20.0.2", "measureInternal " + width + "," + height + "," + widthMeasureMode + "," + heightMeasureMode);
                try {
                    Context context = mComponent.getContext();
                    // A new picker is measured instead of the host view, so measuring has no side
                    // effects on the displayed one.
                    ColorWheelPicker v = new ColorWheelPicker(context);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    // NaN width means unconstrained. Otherwise the truncated width is an upper
                    // bound, for example 300.9 gives AT_MOST 300. Height is always unconstrained.
                    int widthSpec = Float.isNaN(width) ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            : View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.AT_MOST);
                    v.measure(widthSpec, heightSpec);

                    // Measured size becomes the component size. On a RuntimeException, the values
                    // are left as they were.
                    mMeasureWidth = v.getMeasuredWidth();
                    mMeasureHeight = v.getMeasuredHeight();

                } catch (RuntimeException measureE) {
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

    /**
     * Built once and reused across repeated registrations of the event.
     */
    private ColorWheelPicker.OnSeekColorListener mListener;

    @Override
    protected ColorWheelPicker initComponentHostView(Context context) {
        return new ColorWheelPicker(context);
    }

    @Override
    public void addEvent(String type) {
        // Every registration is logged with its type before filtering.
        DOFLogUtil.i("KKKK", "addEvent===============================type : " + type);
        super.addEvent(type);
        if (type != null && type.equals(EVENT_CHANGE_COLOR)) {
            if (getHostView() != null) {
                if (mListener == null) {
                    mListener = new ColorWheelPicker.OnSeekColorListener() {
                        @Override
                        public void onSeekColorListener(int color) {
                            // Masks drop the alpha byte before shifting. For example, 0xFF336699
                            // gives red 51, green 102 and blue 153.
                            int red = (color & 0xff0000) >> 16;
                            int green = (color & 0xff00) >> 8;
                            int blue = color & 0xff;
                            DOFLogUtil.i("KKKK", "onSeekColorListener color : " + color +" , R : " + red + " , G : " + green + " , B : " + blue);
                            Map<String, Object> params = new HashMap<>();
                            params.put("red", red);
                            params.put("green", green);
                            params.put("blue", blue);
                            // An empty map is passed as the DOM changes, so firing the event
                            // updates no attributes.
                            Map<String, Object> domChanges = new HashMap<>();
                            fireEvent(EVENT_CHANGE_COLOR, params, domChanges);
                        }
                    };
                }
                // Skipped when the host view is not created yet, so no colour events fire until a
                // later registration.
                getHostView().setOnSeekColorListener(mListener);
            }
        }
    }
}
