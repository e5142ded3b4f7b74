package com.branoro.base.common.service.data;

import android.graphics.drawable.Drawable;

import com.branoro.base.common.bean.HomeBackgroundInfo;
import com.branoro.base.common.bean.HomeInfo;

/**
 * The user's current home and its background picture.
 */
public interface IHomeInfo {

    HomeInfo getCurrentHomeInfo();

    String getCurrentHomeId();

    /** The cached background of the current home, or null when none was loaded. */
    HomeBackgroundInfo getCacheHomeBackgroundInfo();

    Drawable getDefaultHomeBackground(boolean isBlur);
}
