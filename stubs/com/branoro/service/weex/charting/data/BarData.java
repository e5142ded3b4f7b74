/*
 * Stand-in for the chart library's bar chart data (the app's charting package, not served by any
 * registry): the sets plus the bar width in x units.
 */
package com.branoro.service.weex.charting.data;

import com.branoro.service.weex.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** Bar width in x units (1 fills the space between two whole x values). */
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
