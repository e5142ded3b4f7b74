/*
 * Stand-in for the chart library's bar data set interface (the app's charting package, not served
 * by any registry). The app's version adds rounded bar corners, a border type and a second
 * highlight colour.
 */
package com.branoro.service.weex.charting.interfaces.datasets;

import com.branoro.service.weex.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Colour of the upper share of a highlighted bar (see BarEntry.getPercent). */
    int getMaxHighLightColor();

    /** How bars are painted: BarDataSet.BORDER_FILL or BarDataSet.BORDER_STROKE. */
    int getBorderType();

    /** Radius in pixels of the top corners. */
    int getRadius();

    /** Radius in pixels of the bottom corners. */
    int getBottomRadius();

    int getBarShadowColor();
}
