/*
 * Stand-in for the chart library's combined renderer (the app's charting package, not served by
 * any registry): a bar and a line renderer run in the chart's draw order. The stand-in has no
 * bubble, candle or scatter data, so those places in the order draw nothing.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;

import com.branoro.service.weex.charting.animation.ChartAnimator;
import com.branoro.service.weex.charting.charts.CombinedChart;
import com.branoro.service.weex.charting.data.ChartData;
import com.branoro.service.weex.charting.data.CombinedData;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {

    private final CombinedChart mChart;
    private final List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        createRenderers();
    }

    /** Builds the renderers again in the chart's draw order. */
    public void createRenderers() {
        mRenderers.clear();
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            if (order == CombinedChart.DrawOrder.BAR) {
                mRenderers.add(new BarChartRenderer(mChart, mAnimator, mViewPortHandler));
            } else if (order == CombinedChart.DrawOrder.LINE) {
                mRenderers.add(new LineChartRenderer(mChart, mAnimator, mViewPortHandler));
            }
        }
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawValues(c);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawExtras(c);
        }
    }

    /** Hands each renderer the highlights of its own data. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CombinedData data = mChart.getData();
        if (data == null) {
            return;
        }
        List<ChartData<?>> all = data.getAllData();
        for (DataRenderer renderer : mRenderers) {
            ChartData<?> own = renderer instanceof BarChartRenderer ? data.getBarData() : data.getLineData();
            int dataIndex = all.indexOf(own);
            List<Highlight> mine = new ArrayList<>();
            for (Highlight high : indices) {
                if (own != null && high.getDataIndex() == dataIndex) {
                    mine.add(high);
                }
            }
            if (!mine.isEmpty()) {
                renderer.drawHighlighted(c, mine.toArray(new Highlight[0]));
            }
        }
    }
}
