/*
 * Fixes MSimpleTarget's result type to Bitmap; the no-argument form loads at SIZE_ORIGINAL, the
 * other at the given width and height.
 */
package com.branoro.base.image.mimage.targets;

import android.graphics.Bitmap;

/**
 * Receives the decoded bitmap (asBitmap() requests).
 */
public abstract class MBitmapSimpleTarget extends MSimpleTarget<Bitmap> {

    public MBitmapSimpleTarget() {
        super();
    }

    public MBitmapSimpleTarget(int width, int height) {
        super(width, height);
    }
}
