/*
 * Stand-in for the chart library's axis base (the app's charting package, not served by any
 * registry). It holds the axis range (from the data or set by the caller), works out the label
 * values and their decimals, and formats the labels. The app's version tells a formatter which
 * label it is formatting (getCurrentLabelIndex).
 */
package com.branoro.service.weex.charting.components;

import android.graphics.Color;

import com.branoro.service.weex.charting.formatter.DefaultAxisValueFormatter;
import com.branoro.service.weex.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private static final int MAX_LABELS = 100;

    /** Label values, first mEntryCount of them in use. */
    public float[] mEntries = new float[0];
    public int mEntryCount = 0;
    /** Decimals the label values need. */
    public int mDecimals = 0;

    private IAxisValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.LTGRAY;
    private float mGridAlpha = 1f;
    private int mAxisLineColor = Color.GRAY;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;
    private float mCustomMin;
    private float mCustomMax;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;
    private int mCurrentLabelIndex = -1;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /** Opacity of the grid lines, 0 (none) to 1 (full). */
    public void setGridAlpha(float alpha) {
        mGridAlpha = Math.max(0f, Math.min(1f, alpha));
    }

    public float getGridAlpha() {
        return mGridAlpha;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** About this many labels, placed on round steps. */
    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(1, Math.min(MAX_LABELS, count));
        mForceLabels = force;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mCustomMin = min;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mCustomMax = max;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public float getAxisRange() {
        return mAxisMaximum - mAxisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /** The caller's formatter, or one that prints the label decimals. */
    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter != null ? mAxisValueFormatter : new DefaultAxisValueFormatter(mDecimals);
    }

    /** Index of the label being formatted, -1 outside label formatting. */
    public int getCurrentLabelIndex() {
        return mCurrentLabelIndex;
    }

    /**
     * Sets the range from the data's minimum and maximum, where the caller gave none; a range of
     * nothing is widened by 1 on each side. Then works out the labels.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mCustomMin : dataMin;
        float max = mCustomAxisMax ? mCustomMax : dataMax;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        addSpace();
        computeEntries();
    }

    /** Widens mAxisMinimum..mAxisMaximum before the labels are worked out; none here. */
    protected void addSpace() {
    }

    /** Works out the label values from the range, the label count and the granularity. */
    protected void computeEntries() {
        float min = mAxisMinimum;
        float range = mAxisMaximum - mAxisMinimum;
        if (mLabelCount < 2 || !(range > 0f) || Float.isInfinite(range)) {
            mEntries = new float[]{min};
            mEntryCount = 1;
            mDecimals = 0;
            return;
        }
        float interval;
        if (mForceLabels) {
            interval = range / (mLabelCount - 1);
            mEntryCount = mLabelCount;
            mEntries = new float[mEntryCount];
            for (int i = 0; i < mEntryCount; i++) {
                mEntries[i] = min + i * interval;
            }
        } else {
            interval = roundStep(range / (mLabelCount - 1));
            if (mGranularityEnabled && interval < mGranularity) {
                interval = mGranularity;
            }
            double first = Math.ceil(min / interval - 1e-6) * interval;
            double last = Math.floor(mAxisMaximum / interval + 1e-6) * interval;
            int count = (int) Math.round((last - first) / interval) + 1;
            mEntryCount = Math.max(0, Math.min(MAX_LABELS, count));
            mEntries = new float[mEntryCount];
            for (int i = 0; i < mEntryCount; i++) {
                double value = first + i * (double) interval;
                mEntries[i] = Math.abs(value) < interval * 1e-6 ? 0f : (float) value;
            }
        }
        mDecimals = interval < 1f ? (int) Math.ceil(-Math.log10(interval) - 1e-6) : 0;
    }

    /** 1, 2 or 5 times a power of ten, at least the given step. */
    private static float roundStep(float step) {
        double power = Math.pow(10, Math.floor(Math.log10(step)));
        double mantissa = step / power;
        double nice = mantissa <= 1 ? 1 : mantissa <= 2 ? 2 : mantissa <= 5 ? 5 : 10;
        return (float) (nice * power);
    }

    /** Formatted text of label index. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) {
            return "";
        }
        mCurrentLabelIndex = index;
        try {
            String text = getValueFormatter().getFormattedValue(mEntries[index], this);
            return text == null ? "" : text;
        } finally {
            mCurrentLabelIndex = -1;
        }
    }

    /** The widest label text, for working out the room the labels need. */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntryCount; i++) {
            String text = getFormattedLabel(i);
            if (text.length() > longest.length()) {
                longest = text;
            }
        }
        return longest;
    }
}
