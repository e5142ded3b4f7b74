/*
 * Stand-in for the chart library's line chart view as seen by its renderer (the app's charting
 * package, not served by any registry).
 */
package com.branoro.service.weex.charting.interfaces.dataprovider;

import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.utils.Transformer;

public interface LineDataProvider {

    LineData getLineData();

    Transformer getTransformer(YAxis.AxisDependency axis);
}
