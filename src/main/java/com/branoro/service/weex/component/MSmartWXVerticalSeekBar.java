/*
 * Reuses the seek bar's properties, step arithmetic and SliderListener with a rotated SeekBar.
 * VerticalSeekBar swaps width and height for measuring and layout, and rotates the canvas for
 * drawing. It handles touches itself, turning the touch's y position into progress. It calls the
 * stored listener's start and stop tracking around a drag, so "change" is still reported on
 * release.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Vertical slider ("midea-vslider-bar"): the seek bar's properties and "change" event, with the
 * minimum at the bottom.
 */
public class MSmartWXVerticalSeekBar extends MSmartWXSeekBar {

    public MSmartWXVerticalSeekBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SeekBar initComponentHostView(Context context) {
        SeekBar seekBar = new VerticalSeekBar(context);
        // The slider fills the parent's height, which becomes the length of its track.
        seekBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        seekBar.setOnSeekBarChangeListener(new SliderListener(this));
        return seekBar;
    }

    /** A seek bar drawn turned a quarter to the left; a touch sets the progress from its height. */
    static class VerticalSeekBar extends SeekBar {

        VerticalSeekBar(Context context) {
            super(context);
        }

        @Override
        protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The specs are swapped so the base measures a horizontal bar whose length is the
            // height. The measured sizes are then swapped back.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The base lays out its track along h, the vertical size.
            super.onSizeChanged(h, w, oldh, oldw);
        }

        @Override
        protected synchronized void onDraw(Canvas canvas) {
            canvas.rotate(-90);
            // After the -90 degree rotation, drawing runs upward. The shift by -height brings it
            // back into the view, so progress 0 sits at the bottom.
            canvas.translate(-getHeight(), 0);
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A disabled slider consumes no touches, so they pass on to the views below it.
            if (!isEnabled()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // This stops a scrolling parent from taking the vertical drag for itself.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    onStartTrackingTouch();
                    setFromY(event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    setFromY(event.getY());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setFromY(event.getY());
                    onStopTrackingTouch();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /**
         * Kept here because the base SeekBar does not expose its listener, and the custom touch
         * path must call it directly.
         */
        private OnSeekBarChangeListener listener;

        @Override
        public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
            listener = l;
            super.setOnSeekBarChangeListener(l);
        }

        private void onStartTrackingTouch() {
            if (listener != null) {
                listener.onStartTrackingTouch(this);
            }
        }

        private void onStopTrackingTouch() {
            if (listener != null) {
                listener.onStopTrackingTouch(this);
            }
        }

        private void setFromY(float y) {
            // The usable height excludes the top and bottom padding. A zero or negative height
            // ignores the touch.
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            if (height <= 0) {
                return;
            }
            // Example: height 200, top padding 10 and y 60 give 1 - 50 / 200 = 0.75. With getMax()
            // 4 that rounds to progress 3.
            float fraction = 1f - (y - getPaddingTop()) / height;
            fraction = Math.max(0f, Math.min(1f, fraction));
            setProgress(Math.round(fraction * getMax()));
            // The swapped size pass is run again with the current size after the progress changes.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
    }
}
