/*
 * Stand-in for the chart library's line data set (the app's charting package, not served by any
 * registry): line, circle, fill and highlight style. Sizes are given in dp. The app's version adds
 * a highlight circle (ring, circle and hole) drawn at the highlighted point.
 */
package com.branoro.service.weex.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.branoro.service.weex.charting.interfaces.datasets.ILineDataSet;
import com.branoro.service.weex.charting.utils.ColorTemplate;
import com.branoro.service.weex.charting.utils.Utils;

import java.util.List;

/**
 * Adds line-chart style to the entries of DataSet: the draw mode, the line, point circles with
 * holes, the fill, the highlight lines, and a highlight circle made of a ring, a circle and a
 * hole. Every size setter converts its dp argument to pixels when it is called, so getters return
 * pixels and the defaults are stored already converted. The two dash setters are the exception:
 * they pass their lengths to a DashPathEffect of one dash and one gap without converting them, and
 * each effect stays null until its setter is called. setFillColor clears any fill drawable, but
 * setFillDrawable leaves the fill colour as it was. The highlight circle is off by default, and
 * its ring has zero width and a transparent colour until they are set.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {LINEAR, CUBIC_BEZIER}

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = Utils.convertDpToPixel(1f);
    private DashPathEffect mDashPathEffect;
    private boolean mDrawCircles = true;
    private int mCircleColor = ColorTemplate.DEFAULT_COLOR;
    private float mCircleRadius = Utils.convertDpToPixel(4f);
    private boolean mDrawCircleHole = true;
    private int mCircleHoleColor = Color.WHITE;
    private float mCircleHoleRadius = Utils.convertDpToPixel(2f);
    private boolean mDrawFilled = false;
    private int mFillColor = ColorTemplate.DEFAULT_COLOR;
    private int mFillAlpha = 85;
    private Drawable mFillDrawable;
    private boolean mDrawVerticalHighlightIndicator = true;
    private boolean mDrawHorizontalHighlightIndicator = true;
    private float mHighlightLineWidth = Utils.convertDpToPixel(0.5f);
    private DashPathEffect mHighlightDashPathEffect;
    private boolean mDrawHighlightCircles = false;
    private int mHighLightCircleColor = ColorTemplate.DEFAULT_COLOR;
    private float mHighLightCircleRadius = Utils.convertDpToPixel(5f);
    private int mHighLightCircleHoleColor = Color.WHITE;
    private float mHighLightCircleHoleRadius = Utils.convertDpToPixel(2.5f);
    private int mHighLightCircleOutsideColor = Color.TRANSPARENT;
    private float mHighLightCircleOutsideWidth = 0f;

    public LineDataSet(List<? extends Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override
    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    @Override
    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    @Override
    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    public void setCircleHoleRadius(float radius) {
        mCircleHoleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    public void setDrawFilled(boolean enabled) {
        mDrawFilled = enabled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    /** Fill colour; it takes the place of a fill drawable. */
    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    @Override
    public int getFillColor() {
        return mFillColor;
    }

    /** Fill opacity, 0 to 255. */
    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    @Override
    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    @Override
    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        mDrawVerticalHighlightIndicator = enabled;
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return mDrawVerticalHighlightIndicator;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlightIndicator;
    }

    @Override
    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        mHighlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override
    public DashPathEffect getDashPathEffectHighlight() {
        return mHighlightDashPathEffect;
    }

    public void setDrawHighlightCircles(boolean enabled) {
        mDrawHighlightCircles = enabled;
    }

    @Override
    public boolean isDrawHighlightCirclesEnabled() {
        return mDrawHighlightCircles;
    }

    public void setHighLightCircleColor(int color) {
        mHighLightCircleColor = color;
    }

    @Override
    public int getHighLightCircleColor() {
        return mHighLightCircleColor;
    }

    /** Radius in dp; 0 or less draws no circle. */
    public void setHighLightCircleRadius(float radius) {
        mHighLightCircleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getHighLightCircleRadius() {
        return mHighLightCircleRadius;
    }

    public void setHighLightCircleHoleColor(int color) {
        mHighLightCircleHoleColor = color;
    }

    @Override
    public int getHighLightCircleHoleColor() {
        return mHighLightCircleHoleColor;
    }

    /** Radius in dp; 0 or less draws no hole. */
    public void setHighLightCircleHoleRadius(float radius) {
        mHighLightCircleHoleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getHighLightCircleHoleRadius() {
        return mHighLightCircleHoleRadius;
    }

    public void setHighLightCircleOutsideColor(int color) {
        mHighLightCircleOutsideColor = color;
    }

    @Override
    public int getHighLightCircleOutsideColor() {
        return mHighLightCircleOutsideColor;
    }

    /** Width in dp of the ring around the highlight circle; 0 or less draws no ring. */
    public void setHighLightCircleOutsideWidth(float width) {
        mHighLightCircleOutsideWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getHighLightCircleOutsideWidth() {
        return mHighLightCircleOutsideWidth;
    }
}
