/*
 * Stand-in for the chart library's y axis renderer (the app's charting package, not served by any
 * registry): labels beside the content on the axis's side, horizontal grid lines and the axis line.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.Utils;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {

    protected final YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mYAxis = yAxis;
    }

    private boolean onLeft() {
        return mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyAxisStyle(mYAxis);
        boolean outside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x;
        if (onLeft()) {
            mAxisLabelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? mViewPortHandler.contentLeft() - mYAxis.getXOffset()
                    : mViewPortHandler.contentLeft() + mYAxis.getXOffset();
        } else {
            mAxisLabelPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? mViewPortHandler.contentRight() + mYAxis.getXOffset()
                    : mViewPortHandler.contentRight() - mYAxis.getXOffset();
        }
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            float y = (float) mTrans.getPixelForValues(0f, mYAxis.mEntries[i]).y;
            // Labels here are shifted only by a third of the text size, and every entry is drawn;
            // the library also adds the axis's y offset and can leave out the top entry when that
            // is turned off.
            c.drawText(mYAxis.getFormattedLabel(i), x, y + mAxisLabelPaint.getTextSize() / 3f, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        applyAxisStyle(mYAxis);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            float y = (float) mTrans.getPixelForValues(0f, mYAxis.mEntries[i]).y;
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        applyAxisStyle(mYAxis);
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        float x = onLeft() ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
