package com.branoro.service.weex.component.piechart;

import com.branoro.service.weex.charting.components.AxisBase;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.formatter.IAxisValueFormatter;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

/**
 * Formats axis labels and values through one method, getFormattedValue(float); subclasses override
 * it. By default the value is written as it is.
 */
public class ValueFormatter implements IAxisValueFormatter, IValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }
}
