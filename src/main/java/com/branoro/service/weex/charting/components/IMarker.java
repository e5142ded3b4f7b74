package com.branoro.service.weex.charting.components;

import android.graphics.Canvas;

import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.utils.MPPointF;

/**
 * Interface that provides everything there is to know about the marker that is
 * drawn when a value (Entry) is selected.
 *
 */
public interface IMarker {

    /**
     * @return The desired (general) offset you wish the Marker to have on the x- and y-axis.
     * By returning x: -(width / 2) you will center the Marker horizontally.
     * By returning y: -(height / 2) you will center the Marker vertically.
     */
    MPPointF getOffset();

    /**
     * @param xpos     the position on the x-axis in pixels where the Marker
     *                 should be drawn
     * @param ypos     the position on the y-axis in pixels where the Marker
     *                 should be drawn
     */
    MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos);

    /**
     * This method enables a specified custom IMarker to update it's content
     * every time the IMarker is redrawn according to the currently displayed
     * values at the marker position on the chart.
     *
     * @param e         The Entry the IMarker belongs to. This can also be any
     *                  subclass of Entry, like BarEntry or
     *                  CandleEntry, simply cast it at runtime.
     * @param highlight The highlight object contains information about the
     *                  highlighted value such as it's dataset-index, the
     *                  selected range or stack-index (only stacked bar entries).
     */
    void refreshContent(Entry e, Highlight highlight);

    /**
     * Draws the IMarker on the given position on the screen with the given
     * Canvas object.
     *
     * @param canvas
     * @param posx   the position on the x-axis in pixels where the marker
     *               should be drawn
     * @param posy   the position on the y-axis in pixels where the marker
     *               should be drawn
     */
    void draw(Canvas canvas, float posx, float posy);
}
