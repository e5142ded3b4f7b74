package com.branoro.base.ui.toast;

import android.content.Context;

public class DisplayUtil {

    /** dp to px, rounded half up. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The screen's density: how many pixels one dp takes. */
    public static float getScreenPixelMultiplier(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
