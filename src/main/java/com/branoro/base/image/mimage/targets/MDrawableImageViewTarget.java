/*
 * Shows a drawable result in its ImageView and then starts it when it animates, so an animated
 * image, or an MDrawable wrapping one, plays once it is set.
 */
package com.branoro.base.image.mimage.targets;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class MDrawableImageViewTarget extends MImageViewTarget<Drawable> {

    public MDrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Drawable resource) {
        view.setImageDrawable(resource);
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
    }
}
