/*
 * Stand-in for the chart library's data set interface (the app's charting package, not served by
 * any registry): what the charts and renderers read from any data set.
 */
package com.branoro.service.weex.charting.interfaces.datasets;

import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.model.GradientColor;
import com.branoro.service.weex.charting.utils.MPPointF;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is nearest to x; among equals, the one nearest to closestToY (NaN: any). */
    T getEntryForXValue(float x, float closestToY);

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    boolean isHighlightEnabled();

    int getHighLightColor();

    int getColor();

    int getColor(int index);

    /** Gradient for the colour at index, null when the set has none. */
    GradientColor getGradientColor(int index);

    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter formatter);

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    int getValueTextColor();

    void setValueTextColor(int color);

    /** Value text size in pixels. */
    float getValueTextSize();

    /** Value text size in dp. */
    void setValueTextSize(float size);

    boolean isDrawIconsEnabled();

    MPPointF getIconsOffset();
}
