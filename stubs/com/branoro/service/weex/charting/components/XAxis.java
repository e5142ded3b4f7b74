/*
 * Stand-in for the chart library's x axis (the app's charting package, not served by any
 * registry). The app's version can draw the labels of chosen x values emphasised (bold and/or in
 * their own colour) and shift the labels by a pixel offset.
 */
package com.branoro.service.weex.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition {TOP, BOTTOM}

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private boolean mIsBoldText = false;
    private Integer mBoldTextColor = null;
    private float mScaleOffset = 0f;
    private final List<Float> mValues = new ArrayList<>();

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Whether the labels of the chosen x values (setValue) are drawn bold. */
    public void setIsBoldText(boolean isBoldText) {
        mIsBoldText = isBoldText;
    }

    public boolean isBoldText() {
        return mIsBoldText;
    }

    /** Colour of the labels of the chosen x values. */
    public void setBoldTextColor(int color) {
        mBoldTextColor = color;
    }

    /** Colour of the chosen labels, or the axis text colour when none was set. */
    public int getBoldTextColor() {
        return mBoldTextColor != null ? mBoldTextColor : getTextColor();
    }

    /** Pixels by which the labels and grid lines are shifted along x. */
    public void setScaleOffset(float offset) {
        mScaleOffset = offset;
    }

    public float getScaleOffset() {
        return mScaleOffset;
    }

    /** The x values whose labels are emphasised; null or empty chooses none. */
    public void setValue(List<? extends Number> values) {
        mValues.clear();
        if (values != null) {
            for (Number value : values) {
                if (value != null) {
                    mValues.add(value.floatValue());
                }
            }
        }
    }

    /** Whether the label at x is one of the chosen values. */
    public boolean isChosenValue(float x) {
        for (Float value : mValues) {
            if (Math.abs(value - x) < 1e-4f) {
                return true;
            }
        }
        return false;
    }
}
