package com.branoro.base.image.mimage.request;

import com.branoro.base.image.mimage.drawable.MDrawable;

/** Listener of drawable (default and asGif()) requests. */
public interface MSDRequestListener extends MRequestListener<MDrawable> {
}
