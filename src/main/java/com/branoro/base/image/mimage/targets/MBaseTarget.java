/*
 * Gives every MTarget callback except onResourceReady an empty body, so a subclass must supply
 * only the result handling and overrides just the load and lifecycle callbacks it cares about.
 */
package com.branoro.base.image.mimage.targets;

import android.graphics.drawable.Drawable;

/**
 * An MTarget that ignores everything but the resource.
 */
public abstract class MBaseTarget<R> implements MTarget<R> {

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
