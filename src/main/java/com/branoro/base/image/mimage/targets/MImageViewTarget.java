/*
 * Binds every target callback to one ImageView: the placeholder, the error drawable and the
 * cleared placeholder go straight into the view, and the result goes through the animation first.
 * Subclasses only say how a resource of their type is put into the view.
 */
package com.branoro.base.image.mimage.targets;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.branoro.base.image.mimage.animation.MAnimation;

/**
 * Shows the placeholder, the error image and the result in an ImageView; the image is loaded at
 * the view's size.
 */
public abstract class MImageViewTarget<R> extends MBaseTarget<R> {

    protected final ImageView view;

    public MImageViewTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    protected abstract void setResource(R resource);

    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(R resource, MAnimation<? super R> animation) {
        // A null animation, or one whose animate returns false, leaves the showing to setResource;
        // when animate returns true setResource is skipped, because the animation has already set
        // the view.
        if (animation == null || !animation.animate(resource, view)) {
            setResource(resource);
        }
    }
}
