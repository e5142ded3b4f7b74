package com.branoro.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.branoro.base.ui.R;
import com.branoro.base.ui.view.pickerview.adapter.ArrayWheelAdapter;
import com.branoro.base.ui.view.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A time of day on two wheels, hours 00-23 and minutes 00-59 (layout wx_time_select, whose
 * wheels this view fills). When either wheel settles on another value, the OnTimeChangedListener
 * gets the time as "HH:mm".
 */
public class TimeSelectView extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(String time);
    }

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private OnTimeChangedListener listener;

    public TimeSelectView(Context context) {
        super(context);
    }

    public TimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hourWheel = findViewById(R.id.wx_time_select_hour);
        minuteWheel = findViewById(R.id.wx_time_select_minute);
        hourWheel.setAdapter(new ArrayWheelAdapter<>(numbers(24)));
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(numbers(60)));
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);
        hourWheel.setOnItemSelectedListener(index -> notifyTimeChanged());
        minuteWheel.setOnItemSelectedListener(index -> notifyTimeChanged());
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the time "HH:mm"; a part that is not a number in range leaves its wheel as it is. */
    public void setStartTime(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        if (parts.length > 0) {
            setWheel(hourWheel, parts[0], 24);
        }
        if (parts.length > 1) {
            setWheel(minuteWheel, parts[1], 60);
        }
    }

    private static void setWheel(WheelView wheel, String value, int count) {
        try {
            int n = Integer.parseInt(value.trim());
            if (n >= 0 && n < count) {
                wheel.setCurrentItem(n);
            }
        } catch (NumberFormatException e) {
            // not a number: the wheel keeps its value
        }
    }

    /**
     * What the wheels show. "time", hours and minutes, is the type the callers set and the only one
     * this view has, so the wheels stay as they are for any type.
     */
    public void setDataShowType(String type) {
    }

    /** The time shown, "HH:mm". */
    private String getTime() {
        return hourWheel.getCurrentText() + ":" + minuteWheel.getCurrentText();
    }

    private void notifyTimeChanged() {
        if (listener != null) {
            listener.onTimeChanged(getTime());
        }
    }
}
