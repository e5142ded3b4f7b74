package com.branoro.base.ui.view.pickerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branoro.base.ui.view.pickerview.adapter.ArrayWheelAdapter;
import com.branoro.base.ui.view.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time picker with up to six wheels: year, month, day, hour, minute, second (setType
 * picks which are shown). Every wheel only offers values that keep the date inside the range
 * (setRangDate, 1900-01-01 00:00:00 to 2100-12-31 23:59:59 by default): e.g. with the range
 * ending on 2019-11-28, choosing 2019 limits the months to 1..11, and November then limits the
 * days to 1..28. Changing a wheel keeps the lower wheels' values where they still fit and moves
 * them to the nearest bound where they don't. The first date (setDate, now by default) is the
 * range's first or last date when it lies before or after the range; fields without a wheel
 * keep its value.
 */
public class TimePickerView extends StyledPickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);

        void onCancel();

        void onError();
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final int[] values = new int[FIELDS.length];
    private final int[] mins = new int[FIELDS.length];
    private final WheelView[] wheels = new WheelView[FIELDS.length];

    private TimePickerView(Builder builder) {
        super(builder);
        this.listener = builder.listener;
        this.start = builder.start;
        this.end = builder.end.before(builder.start) ? builder.start : builder.end;
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        if (date.before(start)) {
            date = start;
        } else if (date.after(end)) {
            date = end;
        }
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = date.get(FIELDS[i]);
        }
        LinearLayout picker = inflateLayout(builder);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type.length > i && builder.type[i]) {
                WheelView wheel = new WheelView(context);
                wheel.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                wheel.setCyclic(builder.cyclic);
                wheel.isCenterLabel(builder.centerLabel);
                if (builder.labels.length > i && !TextUtils.isEmpty(builder.labels[i])) {
                    wheel.setLabel(builder.labels[i]);
                }
                wheel.setTextColorCenter(builder.textColorCenter);
                wheel.setDividerColor(builder.lineColor);
                if (hasTitle(builder)) {
                    wheel.setTopPadding(0);
                }
                final int field = i;
                wheel.setOnItemSelectedListener(index -> {
                    values[field] = mins[field] + index;
                    refresh(field + 1);
                });
                picker.addView(wheel);
                wheels[i] = wheel;
            }
        }
        refresh(0);
    }

    /**
     * Recomputes the range of every field from index from on, given the fields above it, moves
     * each value into its range and refills the wheels.
     */
    private void refresh(int from) {
        for (int i = from; i < FIELDS.length; i++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= values[j] == start.get(FIELDS[j]);
                atEnd &= values[j] == end.get(FIELDS[j]);
            }
            int min = atStart ? start.get(FIELDS[i]) : lowest(i);
            int max = atEnd ? end.get(FIELDS[i]) : highest(i);
            values[i] = Math.max(min, Math.min(values[i], max));
            mins[i] = min;
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = min; v <= max; v++) {
                    items.add(format(i, v));
                }
                wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
                wheels[i].setCurrentItem(values[i] - min);
            }
        }
    }

    private int lowest(int i) {
        return FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int highest(int i) {
        switch (FIELDS[i]) {
            case Calendar.MONTH:
                return Calendar.DECEMBER;
            case Calendar.DAY_OF_MONTH:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1], 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    /** Months are shown from 1; hours, minutes and seconds with two digits. */
    private static String format(int i, int value) {
        switch (FIELDS[i]) {
            case Calendar.YEAR:
            case Calendar.DAY_OF_MONTH:
                return String.valueOf(value);
            case Calendar.MONTH:
                return String.valueOf(value + 1);
            default:
                return String.format(Locale.US, "%02d", value);
        }
    }

    @Override
    protected void returnData() {
        if (listener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        listener.onTimeSelect(c.getTime(), clickView);
    }

    @Override
    protected void returnCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static class Builder extends StyledPickerView.Builder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {};
        private boolean centerLabel = true;
        private Calendar date;
        private Calendar start = at(1900, Calendar.JANUARY, 1, 0, 0, 0);
        private Calendar end = at(2100, Calendar.DECEMBER, 31, 23, 59, 59);

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            if (type != null) {
                this.type = type;
            }
            return this;
        }

        /** Labels of the year .. second wheels; null or empty shows none. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** The date shown first (now when not set). */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The range of dates offered; a null bound keeps the default. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            if (startDate != null) {
                this.start = startDate;
            }
            if (endDate != null) {
                this.end = endDate;
            }
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }

        private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, day, hour, minute, second);
            return c;
        }
    }
}
