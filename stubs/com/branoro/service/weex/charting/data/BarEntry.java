/*
 * Stand-in for the chart library's bar (the app's charting package, not served by any registry).
 * A bar holds one value or a stack of values; a stack's y is its sum, positive parts stacked up
 * from 0 and negative parts down from 0. The app's version also has the share (getPercent) at
 * which a highlighted bar changes colour, 1 unless set otherwise.
 */
package com.branoro.service.weex.charting.data;

import com.branoro.service.weex.charting.highlight.Range;

public class BarEntry extends Entry {

    private float[] mYVals;
    private Range[] mRanges;
    private float mPositiveSum;
    private float mNegativeSum;
    private float mPercent = 1f;

    public BarEntry(float x, float y) {
        super(x, y);
        mPositiveSum = Math.max(0f, y);
        mNegativeSum = Math.max(0f, -y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
        mRanges = new Range[vals.length];
        float up = 0f;
        float down = 0f;
        for (int i = 0; i < vals.length; i++) {
            float v = vals[i];
            if (v >= 0f) {
                mRanges[i] = new Range(up, up + v);
                up += v;
            } else {
                mRanges[i] = new Range(down, down + v);
                down += v;
            }
        }
        mPositiveSum = up;
        mNegativeSum = -down;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        for (float v : vals) {
            total += v;
        }
        return total;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    /** The stack's values, null for a single value. */
    public float[] getYVals() {
        return mYVals;
    }

    /** Value range of each part of the stack, null for a single value. */
    public Range[] getRanges() {
        return mRanges;
    }

    /** Sum of the positive parts. */
    public float getPositiveSum() {
        return mPositiveSum;
    }

    /** Sum of the negative parts, as a positive number. */
    public float getNegativeSum() {
        return mNegativeSum;
    }

    /** Share of the bar, from its top, drawn in the data set's max-highlight colour. */
    public float getPercent() {
        return mPercent;
    }
}
