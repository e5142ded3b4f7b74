package com.branoro.service.weex.component.combineChart;

import android.content.Context;
import android.util.AttributeSet;

import com.branoro.service.weex.charting.charts.CombinedChart;

/**
 * The combined chart of CombineChartView's layout (id chart1): bars and lines in one chart.
 */
public class MCombinedChart extends CombinedChart {

    public MCombinedChart(Context context) {
        super(context);
    }

    public MCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
