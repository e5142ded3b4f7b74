/*
 * Stand-in for the chart library's line chart view (the app's charting package, not served by any
 * registry).
 */
package com.branoro.service.weex.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.interfaces.dataprovider.LineDataProvider;
import com.branoro.service.weex.charting.renderer.LineChartRenderer;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }
}
