package com.branoro.picture.lib.utils;

import android.content.Context;

public class Utils {

    /** Height of the status bar in pixels, 0 where the system defines none. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
