package com.branoro.base.image.mimage.request;

import com.branoro.base.image.mimage.targets.MTarget;

/**
 * Told of a request's outcome before its target. Returning true means the event is handled and
 * the target is not told. model is the loaded model as text; target is null for into(ImageView).
 */
public interface MRequestListener<R> {

    boolean onException(Exception e, String model, MTarget<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, String model, MTarget<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
