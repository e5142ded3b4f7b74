/*
 * Stand-in for the chart library's pie renderer (the app's charting package, not served by any
 * registry). Slices are arcs from the chart's rotation angle, with a gap between them; then the
 * see-through ring, the hole and the centre text; then entry labels (inside, or outside with a
 * connecting line) and value labels.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.branoro.service.weex.charting.animation.ChartAnimator;
import com.branoro.service.weex.charting.charts.PieChart;
import com.branoro.service.weex.charting.data.PieData;
import com.branoro.service.weex.charting.data.PieDataSet;
import com.branoro.service.weex.charting.data.PieEntry;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.utils.MPPointF;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {

    protected PieChart mChart;
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        drawSlices(c, data.getDataSet(), mChart.getCircleBox(), -1);
    }

    /** Draws every slice, or only slice onlyIndex when it is 0 or more, inside the oval. */
    private void drawSlices(Canvas c, PieDataSet set, RectF oval, int onlyIndex) {
        float[] angles = mChart.getSliceAngles();
        float radius = oval.width() / 2f;
        float gap = radius > 0f ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0f;
        float start = mChart.getRotationAngle();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < angles.length; j++) {
            float sweep = angles[j];
            if ((onlyIndex < 0 || onlyIndex == j) && sweep > 0f) {
                mRenderPaint.setColor(set.getColor(j));
                float drawn = Math.max(0f, sweep - gap);
                c.drawArc(oval, start + (sweep - drawn) / 2f, drawn, true, mRenderPaint);
            }
            start += sweep;
        }
    }

    /** Draws each highlighted slice larger by the set's selection shift. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        RectF box = mChart.getCircleBox();
        RectF bigger = new RectF(box);
        bigger.inset(-set.getSelectionShift(), -set.getSelectionShift());
        for (Highlight high : indices) {
            int index = (int) high.getX();
            if (index < 0 || index >= set.getEntryCount()) {
                continue;
            }
            drawSlices(c, set, bigger, index);
            MPPointF mid = pointAt(midAngle(index), mChart.getRadius());
            high.setDraw(mid.x, mid.y);
        }
    }

    /** The see-through ring, the hole and the centre text. */
    @Override
    public void drawExtras(Canvas c) {
        if (mChart.getData() == null) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        if (mChart.isDrawHoleEnabled()) {
            if (mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
                int color = mChart.getTransparentCircleColor();
                mHolePaint.setColor(Color.argb(mChart.getTransparentCircleAlpha(), Color.red(color),
                        Color.green(color), Color.blue(color)));
                c.drawCircle(center.x, center.y, radius * mChart.getTransparentCircleRadius() / 100f, mHolePaint);
            }
            mHolePaint.setColor(mChart.getHoleColor());
            c.drawCircle(center.x, center.y, radius * mChart.getHoleRadius() / 100f, mHolePaint);
        }
        if (mChart.isDrawCenterTextEnabled() && !TextUtils.isEmpty(mChart.getCenterText())) {
            // In this stub the centre text is black and takes the entry label text size, whatever
            // the chart is set to; the library draws it with its own centre text paint, whose
            // colour and size the chart sets apart from the entry labels.
            mLabelPaint.setColor(Color.BLACK);
            mLabelPaint.setTextSize(mChart.getEntryLabelTextSize());
            drawLines(c, mChart.getCenterText().toString(), center.x, center.y);
        }
    }

    /** Entry labels and value labels of the slices. */
    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float radius = mChart.getRadius();
        float holeRadius = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float inside = holeRadius + (radius - holeRadius) / 2f;
        float sum = data.getYValueSum();
        IValueFormatter formatter = set.getValueFormatter();
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            if (e.getValue() == 0f) {
                continue;
            }
            float angle = midAngle(j);
            String label = e.getLabel();
            if (!TextUtils.isEmpty(label)) {
                mLabelPaint.setColor(mChart.getEntryLabelColor());
                mLabelPaint.setTextSize(mChart.getEntryLabelTextSize());
                if (set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                    MPPointF from = pointAt(angle, radius);
                    // Outside labels here hang on one straight line out to 1.2 times the radius;
                    // the library draws a bent two-part line whose lengths come from the data
                    // set's value line settings.
                    MPPointF to = pointAt(angle, radius * 1.2f);
                    mLinePaint.setColor(set.getValueLineColor());
                    mLinePaint.setStrokeWidth(set.getValueLineWidth());
                    c.drawLine(from.x, from.y, to.x, to.y, mLinePaint);
                    MPPointF at = pointAt(angle, radius * 1.2f + mLabelPaint.getTextSize());
                    drawLines(c, label, at.x, at.y);
                } else {
                    MPPointF at = pointAt(angle, inside);
                    drawLines(c, label, at.x, at.y);
                }
            }
            if (set.isDrawValuesEnabled()) {
                float value = mChart.isUsePercentValuesEnabled() && sum != 0f ? e.getValue() / sum * 100f : e.getValue();
                mValuePaint.setTextSize(set.getValueTextSize());
                MPPointF at = pointAt(angle, inside);
                drawValue(c, formatter, value, e, 0, at.x, at.y + mValuePaint.getTextSize() / 3f,
                        set.getValueTextColor());
            }
        }
    }

    /** Angle in degrees of the middle of slice index. */
    private float midAngle(int index) {
        float[] angles = mChart.getSliceAngles();
        float start = mChart.getRotationAngle();
        for (int j = 0; j < index; j++) {
            start += angles[j];
        }
        return start + angles[index] / 2f;
    }

    private MPPointF pointAt(float angleDegrees, float distance) {
        MPPointF center = mChart.getCenterCircleBox();
        double rad = Math.toRadians(angleDegrees);
        return new MPPointF((float) (center.x + distance * Math.cos(rad)), (float) (center.y + distance * Math.sin(rad)));
    }

    /** Draws text centred on (x, y), one line per line break. */
    private void drawLines(Canvas c, String text, float x, float y) {
        String[] lines = text.replace("\r", "").split("\n");
        float lineHeight = mLabelPaint.getTextSize() * 1.2f;
        float baseline = y - lineHeight * (lines.length - 1) / 2f + mLabelPaint.getTextSize() / 3f;
        for (String line : lines) {
            c.drawText(line, x, baseline, mLabelPaint);
            baseline += lineHeight;
        }
    }
}
