/*
 * Stand-in for the chart library's two-colour gradient (the app's charting package, not served by
 * any registry). Bars fill from the start colour at the top to the end colour at the bottom.
 */
package com.branoro.service.weex.charting.model;

public class GradientColor {

    private final int mStartColor;
    private final int mEndColor;

    public GradientColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    public int getStartColor() {
        return mStartColor;
    }

    public int getEndColor() {
        return mEndColor;
    }
}
