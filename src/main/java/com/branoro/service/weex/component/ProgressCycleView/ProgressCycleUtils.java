package com.branoro.service.weex.component.ProgressCycleView;

import android.content.Context;

/**
 * Size helpers of the progress cycle.
 */
public class ProgressCycleUtils {

    /** dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
