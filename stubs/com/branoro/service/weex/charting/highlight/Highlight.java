/*
 * Stand-in for the chart library's selected value (the app's charting package, not served by any
 * registry): which entry of which data set is selected, where it was touched, and where its marker
 * goes (setDraw, which the app's renderers call).
 */
package com.branoro.service.weex.charting.highlight;

import com.branoro.service.weex.charting.components.YAxis;

public class Highlight {

    private final float mX;
    private final float mY;
    private final float mXPx;
    private final float mYPx;
    private final int mDataSetIndex;
    private final int mStackIndex;
    private final YAxis.AxisDependency mAxis;
    /** Which part of combined data (see CombinedData.getAllData), -1 for plain data. */
    private int mDataIndex = -1;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, int stackIndex,
                     YAxis.AxisDependency axis) {
        mX = x;
        mY = y;
        mXPx = xPx;
        mYPx = yPx;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
        mAxis = axis;
        mDrawX = xPx;
        mDrawY = yPx;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getXPx() {
        return mXPx;
    }

    public float getYPx() {
        return mYPx;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    /** Part of a stacked bar, -1 for the whole bar. */
    public int getStackIndex() {
        return mStackIndex;
    }

    public YAxis.AxisDependency getAxis() {
        return mAxis;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public void setDataIndex(int dataIndex) {
        mDataIndex = dataIndex;
    }

    /** Pixel position where the marker of this highlight is drawn. */
    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    /** Same entry and part as the other highlight. */
    public boolean equalTo(Highlight h) {
        return h != null && h.mDataIndex == mDataIndex && h.mDataSetIndex == mDataSetIndex
                && h.mX == mX && h.mStackIndex == mStackIndex;
    }
}
