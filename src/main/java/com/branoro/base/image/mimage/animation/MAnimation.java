package com.branoro.base.image.mimage.animation;

import android.widget.ImageView;

/**
 * The animation that shows a loaded resource (the cross fade of drawable requests).
 */
public interface MAnimation<R> {

    /**
     * Shows current in the view with the animation.
     *
     * @return false when the animation did not set it, so the caller sets it itself
     */
    boolean animate(R current, ImageView view);
}
