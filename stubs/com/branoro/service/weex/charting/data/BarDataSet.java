/*
 * Stand-in for the chart library's bar data set (the app's charting package, not served by any
 * registry). The app's version adds rounded corners, a border type and a second highlight colour.
 */
package com.branoro.service.weex.charting.data;

import android.graphics.Color;

import com.branoro.service.weex.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    /** Bars are filled. */
    public static final int BORDER_FILL = 0;
    /** Bars are outlined only. */
    public static final int BORDER_STROKE = 1;

    private String[] mStackLabels = new String[0];
    private int mMaxHighLightColor = Color.rgb(255, 120, 60);
    private int mBorderType = BORDER_FILL;
    private int mRadius = 0;
    private int mBottomRadius = 0;
    private int mBarShadowColor = Color.rgb(215, 215, 215);

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    protected float lowestY(BarEntry e) {
        return e.isStacked() ? -e.getNegativeSum() : e.getY();
    }

    @Override
    protected float highestY(BarEntry e) {
        return e.isStacked() ? e.getPositiveSum() : e.getY();
    }

    /** Names of the parts of a stack. */
    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    @Override
    public int getMaxHighLightColor() {
        return mMaxHighLightColor;
    }

    @Override
    public int getBorderType() {
        return mBorderType;
    }

    @Override
    public int getRadius() {
        return mRadius;
    }

    @Override
    public int getBottomRadius() {
        return mBottomRadius;
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }
}
