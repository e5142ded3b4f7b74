package com.branoro.base.image.mimage.targets;

import android.graphics.drawable.Drawable;

import com.branoro.base.image.mimage.animation.MAnimation;

/**
 * Receives the result of an MImageLoader request, and the lifecycle of the screen it runs for.
 */
public interface MTarget<R> {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onResourceReady(R resource, MAnimation<? super R> animation);

    void onLoadCleared(Drawable placeholder);

    void onStart();

    void onStop();

    void onDestroy();
}
