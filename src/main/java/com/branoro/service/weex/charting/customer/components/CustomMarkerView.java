/*
 * Shows the y value of a highlighted chart entry as a small box next to that entry. The chart
 * first calls refreshContent, which fills the text and then measures and lays out the view at its
 * wrapped size. The chart then calls draw, which asks getOffsetForDrawingAtPoint for the box
 * position. That position starts from getOffset and is pulled back inside the chart that was
 * passed to setChartView. The label and the number of fraction digits are read again on every
 * refresh, so a change to either shows at the next highlight.
 */
package com.branoro.service.weex.charting.customer.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.service.weex.charting.charts.Chart;
import com.branoro.service.weex.charting.components.IMarker;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.utils.MPPointF;

import java.text.DecimalFormat;

/**
 * 折线图选中点的提示框: 显示选中点的 y 值 (按最大小数位数格式化) 加刻度单位。
 * The layout's first TextView shows the text. The box sits centred above the point and is kept
 * inside the chart it is set on.
 */
public class CustomMarkerView extends RelativeLayout implements IMarker {

    /**
     * Null when the inflated layout holds no TextView. refreshContent then sets no text but still
     * measures the view.
     */
    private final TextView tvContent;

    /**
     * While this is null, only the left and top edges are clamped.
     */
    private Chart<?> chartView;

    private String markerGraduationLabel = "";

    private int markerMaximumFractionDigits = 2;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Takes the first TextView in a depth-first search from this view, so a nested TextView
        // counts and the earlier of two siblings wins.
        tvContent = findTextView(this);
    }

    /**
     * Returns view itself when it is a TextView, otherwise the first TextView found among its
     * descendants in child order, or null.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setChartView(Chart<?> chart) {
        this.chartView = chart;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    /** 刻度单位, 加在数值后面; null 不加 */
    public void setMarkerGraduationLabel(String markerGraduationLabel) {
        this.markerGraduationLabel = markerGraduationLabel == null ? "" : markerGraduationLabel;
    }

    /** 数值最多保留的小数位数 */
    public void setMarkermaximumFractionDigits(int markerMaximumFractionDigits) {
        // A negative count becomes 0, which shows whole numbers only.
        this.markerMaximumFractionDigits = Math.max(0, markerMaximumFractionDigits);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (tvContent != null) {
            DecimalFormat format = new DecimalFormat();
            // Without this, 12345 would show as "12,345".
            format.setGroupingUsed(false);
            format.setMaximumFractionDigits(markerMaximumFractionDigits);
            // Example: y 3.14159, two digits and label "℃" give "3.14℃".
            tvContent.setText(format.format(e.getY()) + markerGraduationLabel);
        }
        // Measuring with UNSPECIFIED lets the view take the size of the new text. The layout then
        // sets getWidth and getHeight, which getOffset and the clamping read, so this must come
        // before draw.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public MPPointF getOffset() {
        // With width 100 and height 40 the offset is (-50, -40), which puts the box's bottom
        // centre on the point.
        return new MPPointF(-getWidth() / 2f, -getHeight());
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        // getOffset returns a new point on each call, so changing it here affects nothing else.
        MPPointF offset = getOffset();
        // Width 100, x 30: 30 - 50 < 0, so offset.x becomes -30 and the box starts at 0. Chart
        // width 300, x 280: 280 - 50 + 100 = 330 > 300, so offset.x becomes -80 and the box spans
        // 200 to 300.
        if (xpos + offset.x < 0) {
            offset.x = -xpos;
        } else if (chartView != null && xpos + offset.x + getWidth() > chartView.getWidth()) {
            offset.x = chartView.getWidth() - xpos - getWidth();
        }
        // With y 10 and height 40 the box would start at -30, so offset.y becomes -10 and the box
        // top sits at 0, covering the point.
        if (ypos + offset.y < 0) {
            offset.y = -ypos;
        } else if (chartView != null && ypos + offset.y + getHeight() > chartView.getHeight()) {
            offset.y = chartView.getHeight() - ypos - getHeight();
        }
        return offset;
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        MPPointF offset = getOffsetForDrawingAtPoint(posx, posy);
        // Saving and restoring keeps the translation from reaching what the chart draws
        // afterwards.
        int save = canvas.save();
        canvas.translate(posx + offset.x, posy + offset.y);
        // Draws this view's own content at the translated origin.
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
