/*
 * Stand-in for the chart library's double point (the app's charting package, not served by any
 * registry).
 */
package com.branoro.service.weex.charting.utils;

public class MPPointD {

    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
