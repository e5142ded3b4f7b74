/*
 * Stand-in for the app's sign-post cursor of its chart library copy (the app's charting package,
 * not served by any registry). The chart hands it each touch event; the renderers ask it where the
 * cursor is, have it drawn over the selected bar or point, and report the selected bar to its
 * click listener. It starts hidden and with no listener.
 */
package com.branoro.service.weex.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.branoro.service.weex.charting.utils.ViewPortHandler;

public class SignPostRender {

    public interface OnBarClickListener {
        void onBarClick(int groupIndex, int barIndex);
    }

    private final ViewPortHandler mViewPortHandler;
    private boolean mShow = false;
    private OnBarClickListener mListener;
    private MotionEvent mEvent;
    private int mOriginalAction = MotionEvent.ACTION_UP;
    private float mOriginalX;
    private float mCursorX;
    private int mCurrentClickBar = -1;
    private boolean mDrawHighLight = false;
    private float mLastShakeLeft = Float.NaN;

    public SignPostRender(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Keeps a copy of the chart's latest touch event; a new touch lets the cursor be drawn again. */
    public void setEvent(MotionEvent event) {
        if (mEvent != null) {
            mEvent.recycle();
        }
        mEvent = MotionEvent.obtain(event);
        mOriginalAction = event.getActionMasked();
        mOriginalX = event.getX();
        mDrawHighLight = false;
    }

    public boolean isShow() {
        return mShow;
    }

    /** Whether the cursor is drawn over the selected bar or point. */
    public void setShow(boolean show) {
        mShow = show;
    }

    /** Told of the bar (or point) selected, once per new selection. */
    public void setOnBarClickListener(OnBarClickListener listener) {
        mListener = listener;
    }

    public MotionEvent getEvent() {
        return mEvent;
    }

    public int getOriginalAction() {
        return mOriginalAction;
    }

    /** x in pixels of the latest touch. */
    public float getGetOriginalX() {
        return mOriginalX;
    }

    public void setCurtSorX(float x) {
        mCursorX = x;
    }

    public void setCurrentClickBar(int index) {
        mCurrentClickBar = index;
    }

    /**
     * Draws the cursor while shown: a vertical line through the content at x with a pointer of the
     * given width on top.
     */
    public void drawCursor(Canvas c, float x, float width, Paint paint) {
        if (!mShow) {
            return;
        }
        float top = mViewPortHandler.contentTop();
        c.drawLine(x, top, x, mViewPortHandler.contentBottom(), paint);
        Path pointer = new Path();
        pointer.moveTo(x - width / 2f, top);
        pointer.lineTo(x + width / 2f, top);
        pointer.lineTo(x, top + width / 2f);
        pointer.close();
        c.drawPath(pointer, paint);
    }

    /**
     * True when the cursor has moved onto a new bar spanning left..right (the moment to give a
     * short shake); false while it stays on the same bar or lies outside it.
     */
    public boolean checkIsNeedToShake(float left, float right) {
        if (mCursorX < left || mCursorX > right || left == mLastShakeLeft) {
            return false;
        }
        mLastShakeLeft = left;
        return true;
    }

    public OnBarClickListener getOnBarClickListener(ViewPortHandler viewPortHandler) {
        return viewPortHandler == mViewPortHandler ? mListener : null;
    }

    /** Whether the highlight for the current touch has been drawn. */
    public boolean isDrawHightLight() {
        return mDrawHighLight;
    }

    /** Marks the highlight for the current touch as drawn. */
    public void drawHighLight() {
        mDrawHighLight = true;
    }
}
