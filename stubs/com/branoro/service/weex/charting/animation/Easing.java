/*
 * Stand-in for the chart library's easing options (the app's charting package, not served by any
 * registry): only the curve the app names.
 */
package com.branoro.service.weex.charting.animation;

import android.animation.TimeInterpolator;

public enum Easing implements TimeInterpolator {

    /** Quadratic: speeds up over the first half, slows down over the second. */
    EaseInOutQuad;

    @Override
    public float getInterpolation(float t) {
        if (t < 0.5f) {
            return 2f * t * t;
        }
        float u = 1f - t;
        return 1f - 2f * u * u;
    }
}
