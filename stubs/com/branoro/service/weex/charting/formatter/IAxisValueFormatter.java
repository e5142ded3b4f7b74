/*
 * Stand-in for the chart library's axis label formatter (the app's charting package, not served
 * by any registry).
 */
package com.branoro.service.weex.charting.formatter;

import com.branoro.service.weex.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** Text of the axis label at value. */
    String getFormattedValue(float value, AxisBase axis);
}
