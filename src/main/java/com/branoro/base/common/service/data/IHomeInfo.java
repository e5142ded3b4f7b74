package com.branoro.base.common.service.data;

import android.graphics.drawable.Drawable;

import com.branoro.base.common.bean.HomeBackgroundInfo;
import com.branoro.base.common.bean.HomeInfo;

/**
 * The user's current home (looked up through ServiceLoaderHelper).
 */
public interface IHomeInfo {

    HomeInfo getCurrentHomeInfo();

    /** The current home's group id, as sent to the cloud in "homegroupId". */
    String getCurrentHomeId();

    /** The home page background cached on the device, or null. */
    HomeBackgroundInfo getCacheHomeBackgroundInfo();

    /** The built-in home page background, blurred when asked. */
    Drawable getDefaultHomeBackground(boolean blur);
}
