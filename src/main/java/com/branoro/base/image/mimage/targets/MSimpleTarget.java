package com.branoro.base.image.mimage.targets;

/**
 * A target that is no view: the image is loaded at the given size, or at its own size.
 */
public abstract class MSimpleTarget<R> extends MBaseTarget<R> {

    /** Load at the image's own size. */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    private final int width;
    private final int height;

    public MSimpleTarget() {
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    public MSimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
