/*
 * Stand-in for the chart library's colour helpers (the app's charting package, not served by any
 * registry).
 */
package com.branoro.service.weex.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Colour given to a data set until the caller sets its own. */
    public static final int DEFAULT_COLOR = Color.rgb(64, 137, 230);

    /** Opaque colour from "#rrggbb" (the leading '#' may be left out). */
    public static int rgb(String hex) {
        int value = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb((value >> 16) & 0xff, (value >> 8) & 0xff, value & 0xff);
    }
}
