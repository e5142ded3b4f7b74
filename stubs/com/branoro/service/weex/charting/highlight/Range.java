/*
 * Stand-in for the chart library's value range of one part of a stacked bar (the app's charting
 * package, not served by any registry).
 */
package com.branoro.service.weex.charting.highlight;

public final class Range {

    public final float from;
    public final float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }

    public boolean contains(float value) {
        return value > Math.min(from, to) && value <= Math.max(from, to);
    }
}
