/*
 * Stand-in for the chart library's base of data renderers (the app's charting package, not served
 * by any registry): the paints and the steps a chart asks of its renderer on each draw.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.branoro.service.weex.charting.animation.ChartAnimator;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.interfaces.datasets.IDataSet;
import com.branoro.service.weex.charting.utils.Utils;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public abstract class DataRenderer {

    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    /** Paint of the data itself. */
    protected final Paint mRenderPaint;
    /** Paint of highlighted values. */
    protected final Paint mHighlightPaint;
    /** Paint of the value labels. */
    protected final Paint mValuePaint;
    /** Paint of the sign-post cursor. */
    protected final Paint mCursorPaint;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
        mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCursorPaint.setColor(Color.GRAY);
        mCursorPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** Draws the data (inside the content area). */
    public abstract void drawData(Canvas c);

    /** Draws the value labels. */
    public abstract void drawValues(Canvas c);

    /** Draws what goes over the data and axes, such as point circles. */
    public void drawExtras(Canvas c) {
    }

    /** Draws the highlighted values and sets where their markers go. */
    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /** Draws one value label, centred on x with its baseline at y. */
    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex,
                          float x, float y, int color) {
        mValuePaint.setColor(color);
        String text = formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        if (text != null) {
            c.drawText(text, x, y, mValuePaint);
        }
    }

    /** How many entries of the set the x animation shows so far. */
    protected int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
    }

    /** Whether the entry exists and the x animation has reached it. */
    protected boolean isInBoundsX(Entry e, IDataSet<?> set) {
        if (e == null) {
            return false;
        }
        float shownTo = set.getXMin() + (set.getXMax() - set.getXMin()) * mAnimator.getPhaseX();
        return e.getX() <= shownTo;
    }
}
