/*
 * Customises line-chart value labels for each entry and extends highlight drawing with the
 * sign-post cursor and a tap callback. drawValue applies a LineEntry's label colour, text size and
 * vertical offset, then restores the shared paint size. drawHighlighted lets the base class draw
 * first, then repeats the entry lookup to get pixel positions. The lastGroupIndex and lastBarIndex
 * fields persist across draws, so the listener fires once per new selection.
 */
package com.branoro.service.weex.charting.customer.renderer;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.branoro.service.weex.charting.animation.ChartAnimator;
import com.branoro.service.weex.charting.customer.data.LineEntry;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.interfaces.dataprovider.LineDataProvider;
import com.branoro.service.weex.charting.interfaces.datasets.ILineDataSet;
import com.branoro.service.weex.charting.renderer.LineChartRenderer;
import com.branoro.service.weex.charting.renderer.SignPostRender;
import com.branoro.service.weex.charting.utils.MPPointD;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public class CustomLineChartRenderer extends LineChartRenderer {
    public CustomLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Together with lastBarIndex, this is the last data set and point position reported to the
     * click listener.
     */
    int lastGroupIndex = 0;

    public int getLastBarIndex() {
        return lastBarIndex;
    }

    public void setLastBarIndex(int lastBarIndex) {
        this.lastBarIndex = lastBarIndex;
    }

    int lastBarIndex = 0;
    @Override
    public void drawValue(final Canvas c, final IValueFormatter formatter, final float value, final Entry entry,
                          final int dataSetIndex, final float x, float y, final int color) {
        // 替换默认的Paint

        int labelColor = color;
        // A value of -1 means the text size was left unchanged. Restoring the size afterwards
        // matters because mValuePaint is shared by every label drawn after this one.
        float lastSize = -1F;
        // Entries that are not LineEntry instances are drawn with the colour and position they
        // arrived with.
        if(entry instanceof LineEntry)
        {
            LineEntry lineEntry = (LineEntry)entry;

            // 设定画笔的颜色
            if(lineEntry.getLabelColor() != -1)
                labelColor = lineEntry.getLabelColor();

            // 设定画笔的文字大小
            if(lineEntry.getLabelSize() != -1)
            {
                lastSize = mValuePaint.getTextSize();
                mValuePaint.setTextSize(lineEntry.getLabelSize());
            }

            // The offset is added in pixels to the canvas y, so a positive value moves the label
            // down.
            y += lineEntry.getLabelOffset();
        }

        super.drawValue(c, formatter, value, entry, dataSetIndex, x, y, labelColor);

        // 还原画笔的文字大小
        if(lastSize != -1)
            mValuePaint.setTextSize(lastSize);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        super.drawHighlighted(c, indices);
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices)
        {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            Entry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set))
                continue;

            // The y value is scaled by the animation phase, so during an animation the cursor
            // follows the animated point. The result is stored on the highlight through setDraw.
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            // draw the lines
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);

            // Truncation gets a tolerance: x 4.999995 truncates to 4 and is bumped to 5, while x
            // 4.5 stays at 4.
            int position = (int)high.getX();
            if(high.getX() - position >= 0.99999f)
                position ++;

            mViewPortHandler.getSignPostRender().setCurrentClickBar(position);

            // 指示器
            mViewPortHandler.getSignPostRender().getEvent();
            // The cursor, with a fixed width of 10, is drawn only while the sign post reports no
            // highlight drawn, and drawHighLight is then called.
            if(!mViewPortHandler.getSignPostRender().isDrawHightLight())
            {
                if(mViewPortHandler.getSignPostRender().getOriginalAction() == MotionEvent.ACTION_UP
                        || mViewPortHandler.getSignPostRender().getOriginalAction() == MotionEvent.ACTION_CANCEL)
                {
                    float point = (float) pix.x;
                    mViewPortHandler.getSignPostRender().setCurtSorX(point);
                    mViewPortHandler.getSignPostRender().drawCursor(c, point, 10, mCursorPaint);
                }
                else{
                    mViewPortHandler.getSignPostRender().setCurtSorX(mViewPortHandler.getSignPostRender().getGetOriginalX());
                    mViewPortHandler.getSignPostRender().drawCursor(c, mViewPortHandler.getSignPostRender().getGetOriginalX(), 10, mCursorPaint);
                }
                mViewPortHandler.getSignPostRender().drawHighLight();
            }



            // 点击事件

            SignPostRender.OnBarClickListener listener = mViewPortHandler.getSignPostRender().getOnBarClickListener(mViewPortHandler);
            mViewPortHandler.getSignPostRender().setCurrentClickBar(position);
            // This uses the same change check as for bars: only a new data set or position reaches
            // onBarClick.
            if (listener != null && (lastGroupIndex != high.getDataSetIndex() || lastBarIndex != position)) {
                // 当前点击组
                listener.onBarClick(high.getDataSetIndex(), position);
                lastGroupIndex = high.getDataSetIndex();
                lastBarIndex = position;
            }

        }
    }
}
