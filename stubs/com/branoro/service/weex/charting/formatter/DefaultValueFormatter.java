/*
 * Stand-in for the chart library's default value label formatter (the app's charting package, not
 * served by any registry): the value with a fixed number of decimals. Used for data sets that were
 * given no formatter.
 */
package com.branoro.service.weex.charting.formatter;

import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

import java.util.Locale;

public class DefaultValueFormatter implements IValueFormatter {

    private final int mDigits;

    public DefaultValueFormatter(int digits) {
        mDigits = digits;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.format(Locale.US, "%." + mDigits + "f", value);
    }
}
