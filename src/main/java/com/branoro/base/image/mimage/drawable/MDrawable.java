/*
 * Wraps any Drawable so every loaded result has one type, and passes the Animatable calls on to
 * the wrapped drawable only when it animates. For a still image start and stop do nothing and
 * isRunning returns false, so a caller may call them on any result without checking its kind.
 */
package com.branoro.base.image.mimage.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * A loaded image (still or animated), as drawable requests hand it to listeners and targets.
 */
public class MDrawable extends DrawableWrapper implements Animatable {

    public MDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
    }
}
