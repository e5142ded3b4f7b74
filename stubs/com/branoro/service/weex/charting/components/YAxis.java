/*
 * Stand-in for the chart library's y axis (the app's charting package, not served by any
 * registry). Beyond the range, it keeps a share of space above and below the data.
 */
package com.branoro.service.weex.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {LEFT, RIGHT}

    public enum YAxisLabelPosition {OUTSIDE_CHART, INSIDE_CHART}

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;

    public YAxis(AxisDependency axis) {
        mAxisDependency = axis;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** Space above the range, in percent of the range. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    /** Space below the range, in percent of the range. */
    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    /** Adds the top and bottom space to the range. */
    @Override
    protected void addSpace() {
        float range = getAxisRange();
        mAxisMinimum -= range * mSpacePercentBottom / 100f;
        mAxisMaximum += range * mSpacePercentTop / 100f;
    }
}
