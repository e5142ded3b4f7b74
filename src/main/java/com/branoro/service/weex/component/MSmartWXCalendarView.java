/*
 * Weex component that hosts a CalendarView inflated from a layout and bridges it to JS. A custom
 * content-box measurement sizes the component by measuring a separate throwaway calendar.
 * Registering the "change" event attaches one day-selection listener that fires the event with the
 * tapped tag, its state and all checked tags. The "value" property parses a JSON array of objects
 * with a "date" field into selected days, and "activeColor" sets the highlight colour.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.view.CalendarView;
import com.branoro.service.weex.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * lazyload is false, so the framework creates the component eagerly instead of deferring it.
 */
@Component(lazyload = false)
public class MSmartWXCalendarView extends WXComponent<CalendarView> {

    /**
     * The overloaded constructors drop their extra arguments and chain down to the four-argument
     * form with type 0, so every path installs the measurement.
     */
    public MSmartWXCalendarView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    public MSmartWXCalendarView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public MSmartWXCalendarView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public MSmartWXCalendarView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        // Installed in the constructor so that layout measures the calendar's natural size instead
        // of treating it as an empty box.
        setContentBoxMeasurement(initContentBoxMeasurement(this));
    }

    /**
     * Builds the measurement used by Weex layout; only measureInternal affects the size, and the
     * two layout hooks just log.
     */
    private ContentBoxMeasurement initContentBoxMeasurement(WXComponent component) {
        return new ContentBoxMeasurement(component) {
            @Override
            public void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode) {
                DOFLogUtil.i("weex0.20.0.2", "measureInternal " + width + "," + height + "," + widthMeasureMode + "," + heightMeasureMode);
                try {
                    // A fresh calendar is inflated from the same layout as the host view, so the
                    // measured size matches what will be displayed without touching the live view.
                    CalendarView v = (CalendarView) LayoutInflater.from(mComponent.getContext()).inflate(R.layout.wx_material_calendar, null);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    // NaN width means the layout has no constraint. Otherwise the width is
                    // truncated and used as an upper bound, so 360.7 becomes AT_MOST 360. Height
                    // is always unconstrained, so the calendar chooses its own height.
                    int widthSpec = Float.isNaN(width) ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            : View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.AT_MOST);
                    v.measure(widthSpec, heightSpec);

                    // These become the component's size. If measuring throws, the catch leaves
                    // them at whatever the base class holds.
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
     * Created once and reused, so adding "change" again reattaches the same listener instead of
     * building a new one.
     */
    private CalendarView.OnDaySelectedListener mListener;

    @Override
    protected CalendarView initComponentHostView(Context context) {
        return (CalendarView) LayoutInflater.from(context).inflate(R.layout.wx_material_calendar, null);
    }


    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        // Only "change" gets the native listener; other event types are left to the base class. If
        // the host view does not exist yet, no listener is attached.
        if (type != null && type.equals("change")) {
            if (getHostView() != null) {
                if (mListener == null) {
                    mListener = new CalendarView.OnDaySelectedListener() {
                        @Override
                        public void onDaySelected(String curTag, boolean checked, List<String> checkedList) {
                            // Copies the list into an array so the event payload carries
                            // checkedList as a plain array.
                            String[] lists = new String[checkedList.size()];
                            for (int i = 0; i < checkedList.size(); i++) {
                                lists[i] = checkedList.get(i);
                            }
                            Map<String, Object> param = new HashMap<>();
                            param.put("curTag", curTag);
                            param.put("checked", checked);
                            param.put("checkedList", lists);
                            fireEvent("change", param);
                        }
                    };
                }
                getHostView().setOnDaySelectedListener(mListener);
            }
        }
    }

    @WXComponentProp(name = "activeColor")
    public void setActiveColor(String color) {
        getHostView().setActiveColor(color);
    }

    @Override
    @WXComponentProp(name = "property")
    protected boolean setProperty(String key, Object prop) {
        switch (key) {
            case "value":
                List<String> selectDays = new ArrayList<>();
                try {
                    // A missing or non-string prop falls back to "[]", which gives an empty
                    // selection.
                    String string = WXUtils.getString(prop, "[]");
                    JSONArray jsonArray = new JSONArray(string);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry must be an object with a "date" string. A bad entry throws
                        // and stops the loop, but dates read before it are still applied:
                        // [{"date":"a"},{}] selects only "a".
                        JSONObject object = jsonArray.getJSONObject(i);
                        String date = object.getString("date");
                        if (date != null)
                            selectDays.add(date);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even after a parse error, so a fully invalid value clears the selection
                // by passing an empty or partial list.
                setSelectDays(selectDays);
                return true;
            case "activeColor":
                // Without a usable value, the colour falls back to the fixed default shown here.
                setActiveColor(WXUtils.getString(prop, "#FF00B9EF"));
                return true;
            default:
                return super.setProperty(key, prop);
        }
    }

    @WXComponentProp(name = "value")
    public void setSelectDays(List<String> days) {
        getHostView().setSelectDays(days);
    }
}
