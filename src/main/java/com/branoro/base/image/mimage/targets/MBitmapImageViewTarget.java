/*
 * Shows a bitmap result with setImageBitmap, reached through MImageViewTarget only when no
 * animation has already shown it.
 */
package com.branoro.base.image.mimage.targets;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class MBitmapImageViewTarget extends MImageViewTarget<Bitmap> {

    public MBitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
