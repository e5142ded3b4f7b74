/*
 * Startup hook for images: onCreate initializes MImageLoader with the base context and 500,
 * onLowMemory only calls the parent, and getPriority returns 1.
 */
package com.branoro.base.image;

import android.content.Context;

import com.branoro.base.core.lifecycle.api.DefaultAppLike;

public class MImageAppLike extends DefaultAppLike {


    @Override
    public void onCreate(Context base) {
        MImageLoader.init(base,500);

    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
