/*
 * Stand-in for the chart library's default axis label formatter (the app's charting package, not
 * served by any registry): the value with a fixed number of decimals.
 */
package com.branoro.service.weex.charting.formatter;

import com.branoro.service.weex.charting.components.AxisBase;

import java.util.Locale;

public class DefaultAxisValueFormatter implements IAxisValueFormatter {

    private final int mDigits;

    public DefaultAxisValueFormatter(int digits) {
        mDigits = digits;
    }

    /** Formats with getDecimalDigits() decimals, so a subclass may change them. */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int digits = Math.max(0, getDecimalDigits());
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    public int getDecimalDigits() {
        return mDigits;
    }
}
