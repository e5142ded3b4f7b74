/*
 * Stand-in for the chart library's bar chart view as seen by its renderer (the app's charting
 * package, not served by any registry).
 */
package com.branoro.service.weex.charting.interfaces.dataprovider;

import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.data.BarData;
import com.branoro.service.weex.charting.utils.Transformer;

public interface BarDataProvider {

    BarData getBarData();

    Transformer getTransformer(YAxis.AxisDependency axis);

    /** Whether a stacked bar is highlighted whole rather than by part. */
    boolean isHighlightFullBarEnabled();

    boolean isDrawBarShadowEnabled();
}
