/*
 * Stand-in for the chart library's combined chart view (the app's charting package, not served by
 * any registry): bars and lines in one chart, drawn in the given order.
 */
package com.branoro.service.weex.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.branoro.service.weex.charting.data.BarData;
import com.branoro.service.weex.charting.data.CombinedData;
import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.interfaces.dataprovider.BarDataProvider;
import com.branoro.service.weex.charting.interfaces.dataprovider.LineDataProvider;
import com.branoro.service.weex.charting.renderer.CombinedChartRenderer;

public class CombinedChart extends BarLineChartBase<CombinedData> implements BarDataProvider, LineDataProvider {

    /** Kinds of data in the order they are drawn; the stand-in has only bars and lines. */
    public enum DrawOrder {BAR, BUBBLE, LINE, CANDLE, SCATTER}

    private DrawOrder[] mDrawOrder;
    private boolean mHighlightFullBarEnabled;
    private boolean mDrawBarShadow;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE,
                DrawOrder.SCATTER};
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /** Sets the draw order; null or empty is ignored. */
    public void setDrawOrder(DrawOrder[] order) {
        if (order == null || order.length == 0) {
            return;
        }
        mDrawOrder = order;
        if (mRenderer instanceof CombinedChartRenderer) {
            ((CombinedChartRenderer) mRenderer).createRenderers();
        }
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    @Override
    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    /** Whether a grey column is drawn behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }
}
