/*
 * Stand-in for the chart library's formatter for stacked bars (the app's charting package, not
 * served by any registry). The bar renderer asks it once per part of a stack.
 */
package com.branoro.service.weex.charting.formatter;

import com.branoro.service.weex.charting.data.BarEntry;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

import java.util.Locale;

public class StackedValueFormatter implements IValueFormatter {

    private final boolean mDrawWholeStack;
    private final String mSuffix;
    private final int mDecimals;

    /**
     * @param drawWholeStack true: only the top part of a stack is labelled, with the stack's total;
     *                       false: every part is labelled with its own value
     * @param suffix         text put after each number
     * @param decimals       decimals of each number
     */
    public StackedValueFormatter(boolean drawWholeStack, String suffix, int decimals) {
        mDrawWholeStack = drawWholeStack;
        mSuffix = suffix == null ? "" : suffix;
        mDecimals = decimals;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (mDrawWholeStack && entry instanceof BarEntry && ((BarEntry) entry).isStacked()) {
            float[] vals = ((BarEntry) entry).getYVals();
            if (vals[vals.length - 1] != value) {
                return "";
            }
            value = entry.getY();
        }
        return String.format(Locale.US, "%." + mDecimals + "f", value) + mSuffix;
    }
}
