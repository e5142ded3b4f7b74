/*
 * Stand-in for the chart library's value label formatter (the app's charting package, not served
 * by any registry).
 */
package com.branoro.service.weex.charting.formatter;

import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    /** Text drawn for value, the y of entry in data set dataSetIndex. */
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
