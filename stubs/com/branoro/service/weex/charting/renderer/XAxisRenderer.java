/*
 * Stand-in for the chart library's x axis renderer (the app's charting package, not served by any
 * registry): labels under (or above) the content, vertical grid lines and the axis line. The app's
 * x axis can emphasise the labels of chosen values and shift labels and grid by a pixel offset.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.branoro.service.weex.charting.components.XAxis;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.Utils;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {

    protected final XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Pixel x of label index, or NaN when it lies outside the content. */
    private float labelX(int index) {
        float x = (float) mTrans.getPixelForValues(mXAxis.mEntries[index], 0f).x + mXAxis.getScaleOffset();
        if (x < mViewPortHandler.contentLeft() - 1f || x > mViewPortHandler.contentRight() + 1f) {
            return Float.NaN;
        }
        return x;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyAxisStyle(mXAxis);
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() + mXAxis.getYOffset() + mAxisLabelPaint.getTextSize()
                : mViewPortHandler.contentTop() - mXAxis.getYOffset();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = labelX(i);
            if (Float.isNaN(x)) {
                continue;
            }
            boolean chosen = mXAxis.isChosenValue(mXAxis.mEntries[i]);
            mAxisLabelPaint.setFakeBoldText(chosen && mXAxis.isBoldText());
            mAxisLabelPaint.setColor(chosen ? mXAxis.getBoldTextColor() : mXAxis.getTextColor());
            c.drawText(mXAxis.getFormattedLabel(i), x, y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        applyAxisStyle(mXAxis);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = labelX(i);
            if (!Float.isNaN(x)) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        applyAxisStyle(mXAxis);
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }
}
