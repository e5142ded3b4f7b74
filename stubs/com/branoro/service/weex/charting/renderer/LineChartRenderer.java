/*
 * Stand-in for the chart library's line renderer (the app's charting package, not served by any
 * registry). Each set is drawn as a path through its points (straight or smoothed), optionally
 * filled down to the bottom of the content, with circles, icons and value labels at the points.
 * A highlight gets indicator lines and, in the app's version, a highlight circle.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.branoro.service.weex.charting.animation.ChartAnimator;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.data.LineDataSet;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.interfaces.dataprovider.LineDataProvider;
import com.branoro.service.weex.charting.interfaces.datasets.ILineDataSet;
import com.branoro.service.weex.charting.utils.MPPointD;
import com.branoro.service.weex.charting.utils.MPPointF;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.Utils;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

/**
 * Every pass builds the shown points of a set with pointsOf, which keeps only the entries the x
 * animation has reached, scales y by the y phase and maps them to pixels. Because the line, the
 * circles and icons, and the value labels all come from pointsOf, they sit on the same points. A
 * highlight maps its entry the same way and stores that pixel as the marker position. It then
 * draws the indicator lines and the highlight circle there.
 */
public class LineChartRenderer extends DataRenderer {

    protected LineDataProvider mChart;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    /** Pixel positions (x, y pairs) of the entries the animation shows. */
    private float[] pointsOf(ILineDataSet set) {
        int count = visibleCount(set);
        float[] pts = new float[count * 2];
        for (int j = 0; j < count; j++) {
            Entry e = set.getEntryForIndex(j);
            pts[j * 2] = e.getX();
            pts[j * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        float[] pts = pointsOf(set);
        if (pts.length < 2) {
            return;
        }
        Path line = new Path();
        line.moveTo(pts[0], pts[1]);
        for (int i = 2; i + 1 < pts.length; i += 2) {
            float prevX = pts[i - 2];
            float prevY = pts[i - 1];
            // In this stub only CUBIC_BEZIER is smoothed, with both control points at the midpoint
            // x; every other mode is joined by straight segments.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float midX = (prevX + pts[i]) / 2f;
                line.cubicTo(midX, prevY, midX, pts[i + 1], pts[i], pts[i + 1]);
            } else {
                line.lineTo(pts[i], pts[i + 1]);
            }
        }

        if (set.isDrawFilledEnabled()) {
            float bottom = mViewPortHandler.contentBottom();
            Path filled = new Path(line);
            filled.lineTo(pts[pts.length - 2], bottom);
            filled.lineTo(pts[0], bottom);
            filled.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                drawFilledPath(c, filled, drawable);
            } else {
                drawFilledPath(c, filled, set.getFillColor(), set.getFillAlpha());
            }
        }

        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setPathEffect(set.getDashPathEffect());
        c.drawPath(line, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    /** Fills the path with fillColor at opacity fillAlpha (0-255). */
    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((fillColor & 0xffffff) | (fillAlpha << 24));
        c.drawPath(filledPath, paint);
    }

    /** Fills the path with the drawable, stretched over the content area. */
    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    /** Circles and icons at the points. */
    @Override
    public void drawExtras(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        mCirclePaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : data.getDataSets()) {
            float[] pts = pointsOf(set);
            for (int j = 0; j + 1 < pts.length; j += 2) {
                float x = pts[j];
                float y = pts[j + 1];
                if (set.isDrawCirclesEnabled()) {
                    mCirclePaint.setColor(set.getCircleColor());
                    c.drawCircle(x, y, set.getCircleRadius(), mCirclePaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        mCirclePaint.setColor(set.getCircleHoleColor());
                        c.drawCircle(x, y, set.getCircleHoleRadius(), mCirclePaint);
                    }
                }
                Drawable icon = set.getEntryForIndex(j / 2).getIcon();
                if (icon != null && set.isDrawIconsEnabled()) {
                    MPPointF offset = set.getIconsOffset();
                    int w = icon.getIntrinsicWidth();
                    int h = icon.getIntrinsicHeight();
                    int left = (int) (x + offset.x - w / 2f);
                    int top = (int) (y + offset.y - h / 2f);
                    icon.setBounds(left, top, left + w, top + h);
                    icon.draw(c);
                }
            }
        }
    }

    /** Value labels just above the points. */
    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            mValuePaint.setTextSize(set.getValueTextSize());
            IValueFormatter formatter = set.getValueFormatter();
            float lift = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + Utils.convertDpToPixel(4f);
            float[] pts = pointsOf(set);
            for (int j = 0; j + 1 < pts.length; j += 2) {
                Entry e = set.getEntryForIndex(j / 2);
                drawValue(c, formatter, e.getY(), e, i, pts[j], pts[j + 1] - lift, set.getValueTextColor());
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (Highlight high : indices) {
            ILineDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            MPPointD pix = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            float x = (float) pix.x;
            float y = (float) pix.y;
            high.setDraw(x, y);
            drawHighlightLines(c, x, y, set);
            drawHighlightCircle(c, x, y, set);
        }
    }

    /** Vertical and/or horizontal line through the highlighted point, across the content. */
    protected void drawHighlightLines(Canvas c, float x, float y, ILineDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            Path path = new Path();
            path.moveTo(x, mViewPortHandler.contentTop());
            path.lineTo(x, mViewPortHandler.contentBottom());
            c.drawPath(path, mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            Path path = new Path();
            path.moveTo(mViewPortHandler.contentLeft(), y);
            path.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(path, mHighlightPaint);
        }
        mHighlightPaint.setPathEffect(null);
    }

    /** The highlight circle: a ring, the circle and its hole, each left out when its size is 0. */
    private void drawHighlightCircle(Canvas c, float x, float y, ILineDataSet set) {
        if (!set.isDrawHighlightCirclesEnabled() || set.getHighLightCircleRadius() <= 0f) {
            return;
        }
        float radius = set.getHighLightCircleRadius();
        mCirclePaint.setStyle(Paint.Style.FILL);
        if (set.getHighLightCircleOutsideWidth() > 0f) {
            mCirclePaint.setColor(set.getHighLightCircleOutsideColor());
            c.drawCircle(x, y, radius + set.getHighLightCircleOutsideWidth(), mCirclePaint);
        }
        mCirclePaint.setColor(set.getHighLightCircleColor());
        c.drawCircle(x, y, radius, mCirclePaint);
        float hole = set.getHighLightCircleHoleRadius();
        if (hole > 0f && hole < radius) {
            mCirclePaint.setColor(set.getHighLightCircleHoleColor());
            c.drawCircle(x, y, hole, mCirclePaint);
        }
    }
}
