/*
 * Stand-in for the chart library's bar renderer (the app's charting package, not served by any
 * registry). Each bar is a rectangle (stacks as one rectangle per part), coloured or filled with a
 * top-to-bottom gradient; the app's version rounds the top and bottom corners and keeps paints for
 * a second highlight colour and the sign-post cursor.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.branoro.service.weex.charting.animation.ChartAnimator;
import com.branoro.service.weex.charting.data.BarData;
import com.branoro.service.weex.charting.data.BarDataSet;
import com.branoro.service.weex.charting.data.BarEntry;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.highlight.Range;
import com.branoro.service.weex.charting.interfaces.dataprovider.BarDataProvider;
import com.branoro.service.weex.charting.interfaces.datasets.IBarDataSet;
import com.branoro.service.weex.charting.model.GradientColor;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.Utils;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

/**
 * Draws each bar set by taking every entry the x animation has reached, scaling its value
 * rectangle by the y phase and mapping it to pixels with the transformer of the set's axis. It
 * then paints the rectangle with drawBar, which shrinks the corner radii to fit the bar and clips
 * to the content area. Highlights repaint the chosen bar, or one part of a stack, in the set's
 * highlight colour and set the marker at the middle of its top.
 */
public class BarChartRenderer extends DataRenderer {

    protected BarDataProvider mChart;
    /** Pixel rectangle of the bar being drawn or highlighted. */
    protected RectF mBarRect = new RectF();
    /** Paint of the upper share of a highlighted bar. */
    protected Paint mMaxHighlightPaint;
    protected Paint mShadowPaint;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mMaxHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        for (IBarDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawDataSet(c, set, data.getBarWidth() / 2f);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet set, float halfWidth) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        int count = visibleCount(set);
        for (int j = 0; j < count; j++) {
            BarEntry e = set.getEntryForIndex(j);
            float x = e.getX();
            if (mChart.isDrawBarShadowEnabled()) {
                mBarRect.set(x - halfWidth, 0f, x + halfWidth, 0f);
                trans.rectValueToPixel(mBarRect);
                mShadowPaint.setColor(set.getBarShadowColor());
                c.drawRect(mBarRect.left, mViewPortHandler.contentTop(), mBarRect.right,
                        mViewPortHandler.contentBottom(), mShadowPaint);
            }
            // In this stub, stacked parts are drawn with no corner radius, while single bars and
            // highlighted bars use the set's top and bottom radii.
            if (e.isStacked()) {
                Range[] ranges = e.getRanges();
                for (int k = 0; k < ranges.length; k++) {
                    mBarRect.set(x - halfWidth, ranges[k].to * phaseY, x + halfWidth, ranges[k].from * phaseY);
                    trans.rectValueToPixel(mBarRect);
                    applyColor(mRenderPaint, set.getColor(k), set.getGradientColor(k), mBarRect);
                    drawBar(c, mRenderPaint, mBarRect.left, mBarRect.top, mBarRect.right, mBarRect.bottom,
                            0, 0, set.getBorderType(), true);
                }
            } else {
                mBarRect.set(x - halfWidth, e.getY() * phaseY, x + halfWidth, 0f);
                trans.rectValueToPixel(mBarRect);
                applyColor(mRenderPaint, set.getColor(j), set.getGradientColor(j), mBarRect);
                drawBar(c, mRenderPaint, mBarRect.left, mBarRect.top, mBarRect.right, mBarRect.bottom,
                        set.getRadius(), set.getBottomRadius(), set.getBorderType(), true);
            }
        }
        mRenderPaint.setShader(null);
    }

    private static void applyColor(Paint paint, int color, GradientColor gradient, RectF bar) {
        paint.setColor(color);
        if (gradient != null) {
            paint.setShader(new LinearGradient(0f, bar.top, 0f, bar.bottom, gradient.getStartColor(),
                    gradient.getEndColor(), Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
    }

    /** Value labels above each bar, or in the middle of each part of a stack. */
    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        float halfWidth = data.getBarWidth() / 2f;
        float gap = Utils.convertDpToPixel(4f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            IValueFormatter formatter = set.getValueFormatter();
            mValuePaint.setTextSize(set.getValueTextSize());
            int count = visibleCount(set);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e.isStacked()) {
                    float[] vals = e.getYVals();
                    Range[] ranges = e.getRanges();
                    for (int k = 0; k < vals.length; k++) {
                        mBarRect.set(e.getX() - halfWidth, ranges[k].to * mAnimator.getPhaseY(),
                                e.getX() + halfWidth, ranges[k].from * mAnimator.getPhaseY());
                        trans.rectValueToPixel(mBarRect);
                        drawValue(c, formatter, vals[k], e, i, mBarRect.centerX(),
                                mBarRect.centerY() + mValuePaint.getTextSize() / 3f, set.getValueTextColor());
                    }
                } else {
                    mBarRect.set(e.getX() - halfWidth, e.getY() * mAnimator.getPhaseY(), e.getX() + halfWidth, 0f);
                    trans.rectValueToPixel(mBarRect);
                    float y = e.getY() >= 0f ? mBarRect.top - gap : mBarRect.bottom + gap + mValuePaint.getTextSize();
                    drawValue(c, formatter, e.getY(), e, i, mBarRect.centerX(), y, set.getValueTextColor());
                }
            }
        }
    }

    /** Redraws each highlighted bar (or part of a stack) in the set's highlight colour. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        for (Highlight high : indices) {
            IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            float top;
            float bottom;
            if (e.isStacked() && high.getStackIndex() >= 0 && !mChart.isHighlightFullBarEnabled()) {
                Range range = e.getRanges()[high.getStackIndex()];
                top = range.to;
                bottom = range.from;
            } else if (e.isStacked()) {
                top = e.getPositiveSum();
                bottom = -e.getNegativeSum();
            } else {
                top = e.getY();
                bottom = 0f;
            }
            prepareBarHighlight(e.getX(), top, bottom, data.getBarWidth() / 2f,
                    mChart.getTransformer(set.getAxisDependency()));
            setHighlightDrawPos(high, mBarRect);
            mHighlightPaint.setColor(set.getHighLightColor());
            drawBar(c, mHighlightPaint, mBarRect.left, mBarRect.top, mBarRect.right, mBarRect.bottom,
                    set.getRadius(), set.getBottomRadius(), set.getBorderType(), true);
        }
    }

    /** Puts the pixel rectangle of the bar at x from y1 to y2 (values) into mBarRect. */
    protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
        float phaseY = mAnimator.getPhaseY();
        mBarRect.set(x - barWidthHalf, y1 * phaseY, x + barWidthHalf, y2 * phaseY);
        trans.rectValueToPixel(mBarRect);
    }

    /** The marker of a highlighted bar goes at the middle of its top. */
    protected void setHighlightDrawPos(Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }

    /**
     * Draws a bar with its top and bottom corners rounded by the given radii (each at most half the
     * width, and together at most the height), filled or outlined by borderType, optionally kept
     * inside the content area.
     */
    protected void drawBar(Canvas c, Paint paint, float left, float top, float right, float bottom,
                           int topRadius, int bottomRadius, int borderType, boolean clipToContent) {
        float width = right - left;
        float height = bottom - top;
        if (width <= 0f || height <= 0f) {
            return;
        }
        float rt = Math.max(0f, Math.min(topRadius, Math.min(width / 2f, height)));
        float rb = Math.max(0f, Math.min(bottomRadius, Math.min(width / 2f, height - rt)));
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom),
                new float[]{rt, rt, rt, rt, rb, rb, rb, rb}, Path.Direction.CW);
        Paint.Style style = paint.getStyle();
        paint.setStyle(borderType == BarDataSet.BORDER_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
        int save = c.save();
        if (clipToContent) {
            c.clipRect(mViewPortHandler.getContentRect());
        }
        c.drawPath(path, paint);
        c.restoreToCount(save);
        paint.setStyle(style);
    }

    /** Draws a piece of a bar whose top corners are rounded by radius. */
    protected void drawTopFragmentCircle(Canvas c, Paint paint, float left, float top, float right, float bottom,
                                         int radius) {
        drawBar(c, paint, left, top, right, bottom, radius, 0, BarDataSet.BORDER_FILL, false);
    }

    /** Draws a piece of a bar whose bottom corners are rounded by radius. */
    protected void drawBottomFragmentCircle(Canvas c, Paint paint, float left, float top, float right, float bottom,
                                            int radius) {
        drawBar(c, paint, left, top, right, bottom, 0, radius, BarDataSet.BORDER_FILL, false);
    }
}
