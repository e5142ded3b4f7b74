/*
 * Stand-in for the chart library's base of charts with axes (the app's charting package, not
 * served by any registry): an x axis, a left and a right y axis, one value/pixel mapping per y
 * axis, and the draw order grid - data - highlights - axes - values - markers. When zoomed in along
 * x (setVisibleXRangeMaximum, or the view port's refreshXScale) a drag scrolls the content.
 * Pinch-zoom is not offered.
 */
package com.branoro.service.weex.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.branoro.service.weex.charting.components.XAxis;
import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.data.BarEntry;
import com.branoro.service.weex.charting.data.ChartData;
import com.branoro.service.weex.charting.data.CombinedData;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.highlight.Range;
import com.branoro.service.weex.charting.interfaces.dataprovider.BarDataProvider;
import com.branoro.service.weex.charting.interfaces.datasets.IDataSet;
import com.branoro.service.weex.charting.renderer.XAxisRenderer;
import com.branoro.service.weex.charting.renderer.YAxisRenderer;
import com.branoro.service.weex.charting.utils.MPPointD;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Every draw reruns calculateOffsets, which redoes the axis ranges, the content area and both
 * value/pixel mappings before any painting. Touches go through Chart first, so a drag only acts on
 * events the base class handled. Unlike MPAndroidChart, this stub draws neither the legend nor the
 * description text, even though Chart holds both.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected Paint mGridBackgroundPaint;
    private boolean mDrawGridBackground = false;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDragEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mLastX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Kept; the stand-in offers no zooming by touch. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Kept; the stand-in offers no zooming by touch. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Whether a drag scrolls the content while zoomed in. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Whether a drag (when it does not scroll) moves the highlight along. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** At most this many x units are shown at once; more are reached by scrolling. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        calculateOffsets();
        invalidate();
    }

    /** Back to no zoom and no scroll. */
    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        calculateOffsets();
    }

    /** Works out the axis ranges and labels, then the content area and the mappings. */
    protected void calculateOffsets() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));

        // The base margin here is 5 dp and no room is left for the legend. MPAndroidChart's
        // default minimum offset is 15 dp, and it adds the legend's size to these offsets.
        float base = Utils.convertDpToPixel(5f);
        float left = mExtraLeftOffset + base + yLabelRoom(mAxisLeft);
        float right = mExtraRightOffset + base + yLabelRoom(mAxisRight);
        float top = mExtraTopOffset + base;
        float bottom = mExtraBottomOffset + base;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float room = mXAxis.getTextSize() * 1.2f + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += room;
            } else {
                top += room;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);

        float xRange = mXAxis.getAxisRange();
        mViewPortHandler.setMinimumScaleX(xRange > mVisibleXRangeMaximum ? xRange / mVisibleXRangeMaximum : 1f);
        mLeftAxisTransformer.prepare(mXAxis.getAxisMinimum(), xRange, mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisRange());
        mRightAxisTransformer.prepare(mXAxis.getAxisMinimum(), xRange, mAxisRight.getAxisMinimum(), mAxisRight.getAxisRange());
    }

    /** Width the labels of a y axis take outside the content. */
    private float yLabelRoom(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        Paint paint = new Paint();
        paint.setTextSize(axis.getTextSize());
        return Utils.calcTextWidth(paint, axis.getLongestLabel()) + axis.getXOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas)) {
            return;
        }
        calculateOffsets();
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(save);

        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);

        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        drawMarkers(canvas);
    }

    /**
     * The entry nearest to the touch along x, then along y, over all highlightable sets; for a
     * stacked bar the part under the touch unless whole bars are highlighted.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        boolean combined = mData instanceof CombinedData;
        List<? extends ChartData<?>> parts = combined
                ? ((CombinedData) mData).getAllData() : Collections.singletonList(mData);
        boolean byPart = this instanceof BarDataProvider && !((BarDataProvider) this).isHighlightFullBarEnabled();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int d = 0; d < parts.size(); d++) {
            ChartData<?> data = parts.get(d);
            for (int i = 0; i < data.getDataSetCount(); i++) {
                IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
                if (!set.isHighlightEnabled() || set.getEntryCount() == 0) {
                    continue;
                }
                Transformer trans = getTransformer(set.getAxisDependency());
                MPPointD value = trans.getValuesByTouchPoint(x, y);
                Entry e = set.getEntryForXValue((float) value.x, (float) value.y);
                MPPointD pix = trans.getPixelForValues(e.getX(), e.getY());
                float dx = (float) Math.abs(pix.x - x);
                float dy = (float) Math.abs(pix.y - y);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    int stackIndex = -1;
                    if (byPart && e instanceof BarEntry && ((BarEntry) e).isStacked()) {
                        stackIndex = stackIndexAt((BarEntry) e, (float) value.y);
                    }
                    best = new Highlight(e.getX(), e.getY(), (float) pix.x, (float) pix.y, i, stackIndex,
                            set.getAxisDependency());
                    if (combined) {
                        best.setDataIndex(d);
                    }
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best;
    }

    /** Index of the part of the stack that holds value, or of the nearest part. */
    private static int stackIndexAt(BarEntry e, float value) {
        Range[] ranges = e.getRanges();
        int nearest = 0;
        float nearestDistance = Float.MAX_VALUE;
        for (int k = 0; k < ranges.length; k++) {
            if (ranges[k].contains(value)) {
                return k;
            }
            float distance = Math.min(Math.abs(value - ranges[k].from), Math.abs(value - ranges[k].to));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = k;
            }
        }
        return nearest;
    }

    /** Taps as in Chart; a drag scrolls while zoomed in, or else may move the highlight. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (!handled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && mViewPortHandler.getScaleX() > 1f) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    mViewPortHandler.translateX(event.getX() - mLastX);
                    invalidate();
                } else if (mHighlightPerDragEnabled && mData != null && !isTap(event)) {
                    highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), false);
                }
                mLastX = event.getX();
                break;
            default:
                break;
        }
        return true;
    }
}
