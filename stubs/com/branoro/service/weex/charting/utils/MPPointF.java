/*
 * Stand-in for the chart library's float point (the app's charting package, not served by any
 * registry).
 */
package com.branoro.service.weex.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
