package com.branoro.service.weex.component.combineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branoro.service.weex.charting.charts.Chart;
import com.branoro.service.weex.charting.components.IMarker;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.utils.MPPointF;

/**
 * A marker made from a layout. It is drawn at getOffset() from the selected point; where that
 * would run past the chart's right edge it is drawn at getOffsetRight() instead (on the left of
 * the point), and it is never drawn above the chart's top.
 */
public class MarkerViewNew extends RelativeLayout implements IMarker {

    private Chart<?> mChart;

    public MarkerViewNew(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(Chart<?> chart) {
        mChart = chart;
    }

    public Chart<?> getChartView() {
        return mChart;
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** Offset used near the right edge of the chart. */
    public MPPointF getOffsetRight() {
        return new MPPointF(-getWidth(), 0);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        MPPointF offset = getOffset();
        if (mChart != null && xpos + offset.x + getWidth() > mChart.getWidth()) {
            offset = getOffsetRight();
        }
        if (xpos + offset.x < 0) {
            offset = new MPPointF(-xpos, offset.y);
        }
        if (ypos + offset.y < 0) {
            offset = new MPPointF(offset.x, -ypos);
        }
        return offset;
    }

    /** Subclasses fill their views, then call this to size the marker to its content. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        MPPointF offset = getOffsetForDrawingAtPoint(posx, posy);
        int save = canvas.save();
        canvas.translate(posx + offset.x, posy + offset.y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
