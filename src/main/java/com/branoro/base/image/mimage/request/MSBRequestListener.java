package com.branoro.base.image.mimage.request;

import android.graphics.Bitmap;

/** Listener of asBitmap() requests. */
public interface MSBRequestListener extends MRequestListener<Bitmap> {
}
