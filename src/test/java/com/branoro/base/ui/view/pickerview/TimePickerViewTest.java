/*
 * Builds a date picker limited to 2013-01-01 through 2019-11-28. It checks that a start date past
 * the range, and a move to the last year, both end at the range's last day.
 */
package com.branoro.base.ui.view.pickerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.base.ui.R;
import com.branoro.base.ui.view.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Written by the select callback when the submit button is clicked.
     */
    private String result;

    /**
     * The picker is shown before it is returned, so tests can click its buttons or turn its wheels
     * at once.
     */
    private TimePickerView picker(String date) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar value = Calendar.getInstance(), min = Calendar.getInstance(), max = Calendar.getInstance();
        value.setTime(sdf.parse(date));
        min.setTime(sdf.parse("2013-01-01"));
        max.setTime(sdf.parse("2019-11-28"));
        TimePickerView picker = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            public void onTimeSelect(Date d, View v) { result = sdf.format(d); }
            public void onCancel() { }  public void onError() { }
        }).setDate(value).setRangDate(min, max).build();
        picker.show();
        return picker;
    }

    @Test
    public void dateAfterTheRangeIsBroughtToItsEnd() throws Exception {
        TimePickerView picker = picker("2020-05-10");
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("2019-11-28", result);
    }

    @Test
    public void choosingTheLastYearNarrowsMonthAndDay() throws Exception {
        TimePickerView picker = picker("2016-12-30");
        ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.optionspicker);
        WheelView year = (WheelView) wheels.getChildAt(0);
        // The year wheel starts at 2013, so index 6 is 2019.
        year.setCurrentItem(6);
        year.getOnItemSelectedListener().onItemSelected(6);
        // In 2019 only January to November are left, and for November only days 1 to 28, so the
        // December 30 start is pulled down to November 28.
        assertEquals(11, ((WheelView) wheels.getChildAt(1)).getItemsCount());
        assertEquals(28, ((WheelView) wheels.getChildAt(2)).getItemsCount());
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("2019-11-28", result);
    }
}
