/*
 * Stand-in for the chart library's data set (the app's charting package, not served by any
 * registry): a list of entries with a label, colours, value-label style, axis side and min/max.
 */
package com.branoro.service.weex.charting.data;

import android.graphics.Color;

import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.formatter.DefaultValueFormatter;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.interfaces.datasets.IDataSet;
import com.branoro.service.weex.charting.model.GradientColor;
import com.branoro.service.weex.charting.utils.ColorTemplate;
import com.branoro.service.weex.charting.utils.MPPointF;
import com.branoro.service.weex.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one series as a list of entries that it keeps from the caller, plus the style used to draw
 * it. setValues, which the constructor also calls, swaps in the list and recomputes the x and y
 * bounds through calcMinMax, whose lowestY and highestY hooks let a subclass widen an entry's y
 * range; in this code only setValues or an explicit calcMinMax call refresh the bounds, and an
 * empty list leaves each min at Float.MAX_VALUE and each max at -Float.MAX_VALUE. Colours and
 * gradients are picked by the absolute index modulo the list size, so index 5 with three colours
 * gives colour 2, and setColors never leaves the list empty. Without a formatter from the caller,
 * getValueFormatter scans every entry on each call: any y that is not whole, such as 2.5, gives
 * one decimal, otherwise none.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private List<T> mValues;
    private String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private List<GradientColor> mGradientColors;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private IValueFormatter mValueFormatter;
    private boolean mDrawValues = true;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = Utils.convertDpToPixel(10f);
    private boolean mDrawIcons = true;
    private MPPointF mIconsOffset = new MPPointF();
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public DataSet(List<? extends T> values, String label) {
        mColors.add(ColorTemplate.DEFAULT_COLOR);
        mLabel = label;
        setValues(values);
    }

    /** Takes the caller's list itself (null counts as empty) and works out min and max. */
    @SuppressWarnings("unchecked")
    public void setValues(List<? extends T> values) {
        mValues = values == null ? new ArrayList<T>() : (List<T>) values;
        calcMinMax();
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override
    public void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, lowestY(e));
            mYMax = Math.max(mYMax, highestY(e));
        }
    }

    /** Lowest y the entry reaches. */
    protected float lowestY(T e) {
        return e.getY();
    }

    /** Highest y the entry reaches. */
    protected float highestY(T e) {
        return e.getY();
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public T getEntryForXValue(float x, float closestToY) {
        T best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (T e : mValues) {
            float dx = Math.abs(e.getX() - x);
            float dy = Float.isNaN(closestToY) ? 0f : Math.abs(e.getY() - closestToY);
            if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                best = e;
                bestDx = dx;
                bestDy = dy;
            }
        }
        return best;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    /** One colour for the whole set. */
    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    /** Colours used in turn (per entry, or per part of a stack). */
    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
        if (mColors.isEmpty()) {
            mColors.add(ColorTemplate.DEFAULT_COLOR);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        mColors.addAll(colors);
        if (mColors.isEmpty()) {
            mColors.add(ColorTemplate.DEFAULT_COLOR);
        }
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(Math.abs(index) % mColors.size());
    }

    /** Gradients used in turn like the colours; they take the place of the colours when set. */
    public void setGradientColors(List<GradientColor> gradientColors) {
        mGradientColors = gradientColors;
    }

    @Override
    public GradientColor getGradientColor(int index) {
        if (mGradientColors == null || mGradientColors.isEmpty()) {
            return null;
        }
        return mGradientColors.get(Math.abs(index) % mGradientColors.size());
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The caller's formatter, or one with no decimals for whole values and one otherwise. */
    @Override
    public IValueFormatter getValueFormatter() {
        if (mValueFormatter != null) {
            return mValueFormatter;
        }
        for (T e : mValues) {
            if (e.getY() != Math.round(e.getY())) {
                return new DefaultValueFormatter(1);
            }
        }
        return new DefaultValueFormatter(0);
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    @Override
    public void setValueTextSize(float size) {
        mValueTextSize = Utils.convertDpToPixel(size);
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return mDrawIcons;
    }

    /** Shift in pixels of the entry icons from their points. */
    public void setIconsOffset(MPPointF offset) {
        mIconsOffset = offset;
    }

    @Override
    public MPPointF getIconsOffset() {
        return mIconsOffset;
    }
}
