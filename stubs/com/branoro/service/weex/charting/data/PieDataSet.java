/*
 * Stand-in for the chart library's pie data set (the app's charting package, not served by any
 * registry): the gap between slices, how far a selected slice moves out, and where the entry
 * labels go with their connecting line.
 */
package com.branoro.service.weex.charting.data;

import android.graphics.Color;

import com.branoro.service.weex.charting.utils.Utils;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {INSIDE_SLICE, OUTSIDE_SLICE}

    private float mSliceSpace = 0f;
    private float mSelectionShift = Utils.convertDpToPixel(12f);
    private int mValueLineColor = Color.BLACK;
    private float mValueLineWidth = 1f;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float space) {
        mSliceSpace = Utils.convertDpToPixel(space);
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** How far a highlighted slice reaches beyond the others, in dp. */
    public void setSelectionShift(float shift) {
        mSelectionShift = Utils.convertDpToPixel(shift);
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    /** Colour of the line from a slice to its outside label. */
    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    public int getValueLineColor() {
        return mValueLineColor;
    }

    /** Width in pixels of the line from a slice to its outside label. */
    public void setValueLineWidth(float width) {
        mValueLineWidth = width;
    }

    public float getValueLineWidth() {
        return mValueLineWidth;
    }

    /** Where the entry labels go. */
    public void setXValuePosition(ValuePosition position) {
        mXValuePosition = position;
    }

    public ValuePosition getXValuePosition() {
        return mXValuePosition;
    }
}
