/*
 * Stand-in for the chart library's line data set interface (the app's charting package, not
 * served by any registry). Sizes are in pixels. The app's version adds the highlight circle.
 */
package com.branoro.service.weex.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.data.LineDataSet;

public interface ILineDataSet extends IDataSet<Entry> {

    LineDataSet.Mode getMode();

    float getLineWidth();

    DashPathEffect getDashPathEffect();

    boolean isDrawCirclesEnabled();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    int getCircleHoleColor();

    float getCircleHoleRadius();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    Drawable getFillDrawable();

    boolean isVerticalHighlightIndicatorEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();

    float getHighlightLineWidth();

    DashPathEffect getDashPathEffectHighlight();

    boolean isDrawHighlightCirclesEnabled();

    int getHighLightCircleColor();

    float getHighLightCircleRadius();

    int getHighLightCircleHoleColor();

    float getHighLightCircleHoleRadius();

    int getHighLightCircleOutsideColor();

    float getHighLightCircleOutsideWidth();
}
