/*
 * Stand-in for the chart library's line chart data (the app's charting package, not served by any
 * registry).
 */
package com.branoro.service.weex.charting.data;

import com.branoro.service.weex.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
