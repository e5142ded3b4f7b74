/*
 * Extends the custom line chart so touches can be handed to a DraggingLineChartRenderer, which
 * init installs in place of the parent's renderer. onTouchEvent passes each event to that renderer
 * only while drag highlighting is on, and redraws when the renderer reports the event used.
 * paramsComplete copies the left axis limits into the renderer, so call it after the axis range is
 * set. dispatchTouchEvent can stop parent views from intercepting touches.
 */
package com.branoro.service.weex.component.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.branoro.service.weex.charting.customer.renderer.DraggingLineChartRenderer;
import com.branoro.service.weex.charting.highlight.Highlight;

/**
 * desc   : 可拖拽的自定义线图控件
 */
public class MDraggingLineChart extends MLineChart {

    private DraggingLineChartRenderer mDraggingLineChartRenderer = null;

    DraggingLineChartRenderer.DraggingListener draggingListener = null;

    boolean dragHightEnabled = false;
    boolean isNeedTouchEvent = false;

    public MDraggingLineChart(Context context) {
        super(context);
    }

    public MDraggingLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDraggingLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDraggingLineChartRenderer = new DraggingLineChartRenderer(this, mAnimator, mViewPortHandler);
        // Within this class the field is never assigned, so a listener normally reaches the
        // renderer through setDraggingListener instead.
        if (draggingListener != null) {
            mDraggingLineChartRenderer.setDraggingListener(draggingListener);
        }
        // Making the dragging renderer the chart's renderer is what lets the instanceof checks
        // below succeed.
        mRenderer = mDraggingLineChartRenderer;
    }

    public boolean isDragHightEnabled() {
        return dragHightEnabled;
    }

    public void setDragHightEnabled(boolean dragHightEnabled) {
        this.dragHightEnabled = dragHightEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchConsumed = false;
        // If the renderer throws, the trace is printed and the event counts as not consumed, so
        // the base handling below still runs.
        try {
            if (dragHightEnabled
                    && this.mRenderer instanceof DraggingLineChartRenderer) {
                touchConsumed = ((DraggingLineChartRenderer) mRenderer)
                        .onTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base chart always sees the event as well, so its own gestures keep working while
        // dragging is handled.
        super.onTouchEvent(event);
        if (touchConsumed) {
            invalidate();
        }
        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }

    /**
     * Pushes the current left axis range, e.g. 0 to 100, into the renderer; if the axis changes
     * later, call this again.
     */
    public void paramsComplete() {
        if (mRenderer instanceof DraggingLineChartRenderer) {
            ((DraggingLineChartRenderer) mRenderer).setMaxMum(getAxisLeft().getAxisMaximum());
            ((DraggingLineChartRenderer) mRenderer).setMinMum(getAxisLeft().getAxisMinimum());
        }
    }

    public void setDraggingMiniUnit(float unit) {
        if (mRenderer instanceof DraggingLineChartRenderer) {
            ((DraggingLineChartRenderer) mRenderer).setDraggingMiniUnit(unit);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Only drops the stored highlights without invalidating, so the change shows on the next
     * redraw.
     */
    public void clearHighLight() {
        this.mIndicesToHighlight = null;
    }

    public void writeHighlight(Highlight[] highlights) {
        this.mIndicesToHighlight = highlights;
    }


    /**
     * The listener goes straight to the current renderer and is not kept, so calls made before
     * init has set the renderer are lost.
     */
    public void setDraggingListener(DraggingLineChartRenderer.DraggingListener draggingListener) {
        if (mRenderer != null
                && mRenderer instanceof DraggingLineChartRenderer) {
            ((DraggingLineChartRenderer) mRenderer).setDraggingListener(draggingListener);
        }
    }


    @Override
    public boolean isNeedTouchEvent() {
        return isNeedTouchEvent;
    }

    @Override
    public void setNeedTouchEvent(boolean needTouchEvent) {
        isNeedTouchEvent = needTouchEvent;
    }

    /**
     * The request is made on every event before normal dispatch, so while the flag is true a
     * scrolling parent cannot take over the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //判断当前是否需要禁止父控件拦截触摸事件

        getParent().requestDisallowInterceptTouchEvent(isNeedTouchEvent);

        return super.dispatchTouchEvent(ev);

    }

}
