/*
 * Line chart that draws with CustomLineChartRenderer and, after the normal chart drawing, paints
 * optional x and y unit labels described by an MChartUnit. setDefaultLineClick forwards a
 * preselected data index to that renderer. A flag lets the chart ask its parent not to intercept
 * touches during dispatch.
 */
package com.branoro.service.weex.component.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.branoro.service.weex.charting.charts.LineChart;
import com.branoro.service.weex.charting.customer.renderer.CustomLineChartRenderer;
import com.branoro.service.weex.component.barchart.MChartUnit;

public class MLineChart extends LineChart {

    private MChartUnit unit;
    boolean isNeedTouchEvent = false;

    public MLineChart(Context context) {
        super(context);
    }

    public MLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();

        // Replacing the renderer here is what lets setDefaultLineClick reach
        // CustomLineChartRenderer.
        mRenderer = new CustomLineChartRenderer(this, mAnimator, mViewPortHandler);

    }

    /**
     * 设置默认选中的数据list index
     *
     * @param index
     */
    public void setDefaultLineClick(int index) {

        // If the renderer is of another type, the index is ignored.
        if (mRenderer instanceof CustomLineChartRenderer) {

            ((CustomLineChartRenderer) mRenderer).setLastBarIndex(index);

        }

    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Units are drawn after the chart so they sit on top of it.
        if (unit != null) {

            drawUnit(canvas);

        }

    }

    private void drawUnit(Canvas canvas) {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        TextPaint paint = new TextPaint();

        if (!TextUtils.isEmpty(unit.getxLable())) {

            paint.setTextSize(unit.getxTextSize());
            paint.setColor(unit.getxLabelColor());

            // Right-aligns the x label: width 400 and text width 40 give x = 360.
            int x = (int) (width - paint.measureText(unit.getxLable()));

            // Offsets then shift it, e.g. right offset 10 and left offset 4 turn 360 into 366.
            x = x + unit.getxRightOffset() - unit.getxLeftOffset();
            // The baseline is measured up from the bottom edge: height 300, bottom offset 20 and
            // top offset 5 give 285.
            int y = height - unit.getxBottomOffset() + unit.getxTopOffset();

            canvas.drawText(unit.getxLable(), x, y, paint);

        }


        if (!TextUtils.isEmpty(unit.getyLable())) {

            paint.setTextSize(unit.getyTextSize());
            paint.setColor(unit.getyLabelColor());

            int x = 0;
            int y = 0;
            x = x + unit.getyLeftOffset();
            // Using the text size as the baseline puts the y label just below the top edge, e.g.
            // size 30 gives y = 30.
            y = (int) (y + unit.getyTextSize());

            canvas.drawText(unit.getyLable(), x, y, paint);

        }


    }

    public void setUnit(MChartUnit unit) {
        this.unit = unit;
    }


    public boolean isNeedTouchEvent() {
        return isNeedTouchEvent;
    }

    public void setNeedTouchEvent(boolean needTouchEvent) {
        isNeedTouchEvent = needTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //判断当前是否需要禁止父控件拦截触摸事件

        getParent().requestDisallowInterceptTouchEvent(isNeedTouchEvent);

        return super.dispatchTouchEvent(ev);

    }
}
