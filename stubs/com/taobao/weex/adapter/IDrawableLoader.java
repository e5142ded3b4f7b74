// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: loader of drawables, here
// only as the home of DrawableTarget.
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

public interface IDrawableLoader {
    /** Receives a loaded drawable. */
    interface DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }
}
