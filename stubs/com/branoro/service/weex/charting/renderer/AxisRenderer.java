/*
 * Stand-in for the chart library's base of axis renderers (the app's charting package, not served
 * by any registry): label, grid and axis-line paints set from the axis.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.branoro.service.weex.charting.components.AxisBase;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    /** Sets the paints from the axis's colours, text size and grid opacity. */
    protected void applyAxisStyle(AxisBase axis) {
        mAxisLabelPaint.setColor(axis.getTextColor());
        mAxisLabelPaint.setTextSize(axis.getTextSize());
        mAxisLabelPaint.setFakeBoldText(false);
        int grid = axis.getGridColor();
        mGridPaint.setColor(Color.argb((int) (Color.alpha(grid) * axis.getGridAlpha()), Color.red(grid),
                Color.green(grid), Color.blue(grid)));
        mAxisLinePaint.setColor(axis.getAxisLineColor());
    }
}
