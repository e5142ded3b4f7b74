/*
 * Stand-in for the chart library's value/pixel mapping (the app's charting package, not served by
 * any registry). Values map linearly onto the view port's content area: x grows to the right,
 * stretched by the zoom and shifted by the scroll; y grows upward.
 */
package com.branoro.service.weex.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mXRange = 1f;
    private float mYMin = 0f;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the value ranges shown across the content area; empty ranges count as 1. */
    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        mXMin = xMin;
        mXRange = xRange > 0f ? xRange : 1f;
        mYMin = yMin;
        mYRange = yRange > 0f ? yRange : 1f;
    }

    private float xScalePx() {
        return Math.max(1f, mViewPortHandler.contentWidth()) * mViewPortHandler.getScaleX() / mXRange;
    }

    private float yScalePx() {
        return Math.max(1f, mViewPortHandler.contentHeight()) / mYRange;
    }

    private float xToPixel(float x) {
        return mViewPortHandler.contentLeft() + mViewPortHandler.getTransX() + (x - mXMin) * xScalePx();
    }

    private float yToPixel(float y) {
        return mViewPortHandler.contentBottom() - (y - mYMin) * yScalePx();
    }

    /** Turns (x, y) value pairs into pixel pairs, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    /** Turns (x, y) pixel pairs into value pairs, in place. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXMin + (pixels[i] - mViewPortHandler.contentLeft() - mViewPortHandler.getTransX()) / xScalePx();
            pixels[i + 1] = mYMin + (mViewPortHandler.contentBottom() - pixels[i + 1]) / yScalePx();
        }
    }

    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(xToPixel(x), yToPixel(y));
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] pts = new float[]{x, y};
        pixelsToValue(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    /** Turns a rectangle of values into pixels, with top above bottom and left before right. */
    public void rectValueToPixel(RectF r) {
        r.set(xToPixel(r.left), yToPixel(r.top), xToPixel(r.right), yToPixel(r.bottom));
        r.sort();
    }
}
