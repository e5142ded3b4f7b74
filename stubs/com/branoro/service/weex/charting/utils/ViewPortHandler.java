/*
 * Stand-in for the chart library's view port (the app's charting package, not served by any
 * registry). It holds the chart size, the content area inside the axis offsets, and a horizontal
 * zoom (scale) and scroll (translation); the app's version also owns the sign-post cursor.
 */
package com.branoro.service.weex.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.branoro.service.weex.charting.renderer.SignPostRender;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mScaleX = 1f;
    private float mMinScaleX = 1f;
    private float mTransX = 0f;
    private final SignPostRender mSignPostRender = new SignPostRender(this);

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    /** Sets the content area from the space kept free on each side. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
        limitTranslation();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    /** The smallest horizontal zoom allowed (1 shows everything); the zoom is raised to it. */
    public void setMinimumScaleX(float minScaleX) {
        mMinScaleX = Math.max(1f, minScaleX);
        if (mScaleX < mMinScaleX) {
            mScaleX = mMinScaleX;
        }
        limitTranslation();
    }

    /** Scrolls the content by dx pixels, kept within the zoomed content. */
    public void translateX(float dx) {
        mTransX += dx;
        limitTranslation();
    }

    /** Back to no zoom and no scroll. */
    public void fitScreen() {
        mScaleX = mMinScaleX;
        mTransX = 0f;
    }

    /**
     * Takes a new horizontal zoom: xScale becomes the zoom and the matrix's x translation the
     * scroll. The chart, when given and asked to, is redrawn.
     */
    public void refreshXScale(Matrix newMatrix, float xScale, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        mScaleX = Math.max(mMinScaleX, xScale);
        mTransX = values[Matrix.MTRANS_X];
        limitTranslation();
        if (invalidate && chart != null) {
            chart.invalidate();
        }
    }

    public SignPostRender getSignPostRender() {
        return mSignPostRender;
    }

    private void limitTranslation() {
        float minTrans = -contentWidth() * (mScaleX - 1f);
        if (mTransX < minTrans) {
            mTransX = minTrans;
        }
        if (mTransX > 0f) {
            mTransX = 0f;
        }
    }
}
