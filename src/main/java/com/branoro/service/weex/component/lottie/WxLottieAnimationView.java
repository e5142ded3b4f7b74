/*
 * Lottie view that keeps errors from escaping: a NullPointerException while setting a composition
 * and any exception while drawing are printed instead of thrown. A failed call leaves the view as
 * it was, and a failed frame is simply not drawn.
 */
package com.branoro.service.weex.component.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

/**
 * desc   : 捕获lottie设置动画和绘制时抛出的异常
 */
public class WxLottieAnimationView extends LottieAnimationView {

    public WxLottieAnimationView(Context context) {
        super(context);
    }

    public WxLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WxLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setComposition(LottieComposition composition) {

        // Only NullPointerException is caught here; other exceptions from setting the composition
        // still propagate.
        try {

            super.setComposition(composition);

        } catch (NullPointerException e) {

            e.printStackTrace();

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {

            super.onDraw(canvas);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }
}
