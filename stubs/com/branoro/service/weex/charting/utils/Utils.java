/*
 * Stand-in for the chart library's helpers (the app's charting package, not served by any
 * registry): unit conversion, text measuring and the platform level.
 */
package com.branoro.service.weex.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;

public abstract class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static float calcTextWidth(Paint paint, String text) {
        return text == null ? 0f : paint.measureText(text);
    }

    /** Height of one line of text in the paint's size (ascent to descent). */
    public static float calcTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
