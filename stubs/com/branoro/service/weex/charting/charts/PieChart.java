/*
 * Stand-in for the chart library's pie chart view (the app's charting package, not served by any
 * registry): a circle of slices centred in the view, with an optional hole, a see-through ring and
 * centre text. A tap highlights the slice under it. Turning the pie by touch is not offered.
 */
package com.branoro.service.weex.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.data.PieData;
import com.branoro.service.weex.charting.data.PieDataSet;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.renderer.PieChartRenderer;
import com.branoro.service.weex.charting.utils.MPPointF;
import com.branoro.service.weex.charting.utils.Utils;

public class PieChart extends Chart<PieData> {

    private final RectF mCircleBox = new RectF();
    private boolean mUsePercentValues = false;
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = Utils.convertDpToPixel(13f);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        calculateOffsets();
    }

    /** The content area inside the offsets, and the largest circle centred in it. */
    protected void calculateOffsets() {
        float base = Utils.convertDpToPixel(5f);
        mViewPortHandler.restrainViewPort(mExtraLeftOffset + base, mExtraTopOffset + base,
                mExtraRightOffset + base, mExtraBottomOffset + base);
        float shift = mData == null ? 0f : mData.getDataSet().getSelectionShift();
        float radius = Math.max(0f, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f - shift);
        MPPointF c = getCenterCircleBox();
        mCircleBox.set(c.x - radius, c.y - radius, c.x + radius, c.y + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawNoData(canvas)) {
            return;
        }
        calculateOffsets();
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        drawMarkers(canvas);
    }

    /** Sweep in degrees of each slice, grown by the y animation. */
    public float[] getSliceAngles() {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float[] angles = new float[set.getEntryCount()];
        for (int j = 0; j < angles.length; j++) {
            float value = Math.abs(set.getEntryForIndex(j).getValue());
            angles[j] = sum == 0f ? 0f : value / Math.abs(sum) * 360f * mAnimator.getPhaseY();
        }
        return angles;
    }

    /** The slice under (x, y), by its angle from the centre, if the point lies on the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        MPPointF c = getCenterCircleBox();
        float dx = x - c.x;
        float dy = y - c.y;
        if (Math.sqrt(dx * dx + dy * dy) > getRadius()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float[] angles = getSliceAngles();
        float start = 0f;
        for (int j = 0; j < angles.length; j++) {
            if (angle >= start && angle < start + angles[j]) {
                float value = mData.getDataSet().getEntryForIndex(j).getValue();
                return new Highlight(j, value, x, y, 0, -1, YAxis.AxisDependency.LEFT);
            }
            start += angles[j];
        }
        return null;
    }

    public RectF getCircleBox() {
        return mCircleBox;
    }

    public MPPointF getCenterCircleBox() {
        return new MPPointF(mViewPortHandler.getContentRect().centerX(), mViewPortHandler.getContentRect().centerY());
    }

    public float getRadius() {
        return mCircleBox.width() / 2f;
    }

    /** Values are shown as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public int getTransparentCircleColor() {
        return mTransparentCircleColor;
    }

    /** Opacity of the see-through ring, 0 to 255. */
    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public int getTransparentCircleAlpha() {
        return mTransparentCircleAlpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** Radius of the see-through ring in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    /** Where the first slice starts, in degrees clockwise from the 3 o'clock position. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Kept; the stand-in does not turn the pie by touch. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public int getEntryLabelColor() {
        return mEntryLabelColor;
    }

    /** Entry label size in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = Utils.convertDpToPixel(size);
    }

    /** Entry label size in pixels. */
    public float getEntryLabelTextSize() {
        return mEntryLabelTextSize;
    }
}
