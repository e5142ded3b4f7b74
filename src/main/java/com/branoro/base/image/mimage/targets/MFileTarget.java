/*
 * Fixes MSimpleTarget's result to a File and gives onResourceReady an empty body, so a subclass
 * overrides it to use the downloaded file.
 */
package com.branoro.base.image.mimage.targets;

import com.branoro.base.image.mimage.animation.MAnimation;

import java.io.File;

/**
 * Receives the downloaded file of downloadOnly(target).
 */
public abstract class MFileTarget extends MSimpleTarget<File> {

    @Override
    public void onResourceReady(File resource, MAnimation<? super File> animation) {
    }
}
