package com.branoro.service.weex.component.barchart;

import android.content.Context;
import android.util.AttributeSet;

import com.branoro.service.weex.charting.charts.BarChart;
import com.branoro.service.weex.charting.customer.renderer.CustomBarChartRenderer;
import com.branoro.service.weex.charting.customer.renderer.CustomBarXAxisRenderer;

/**
 * Bar chart of the bar chart component: a selected bar is drawn by CustomBarChartRenderer (split
 * colour, sign-post cursor, click report).
 */
public class MBarChart extends BarChart {

    public MBarChart(Context context) {
        super(context);
    }

    public MBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new CustomBarChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new CustomBarXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }
}
