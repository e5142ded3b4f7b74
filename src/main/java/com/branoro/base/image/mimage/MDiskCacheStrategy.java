package com.branoro.base.image.mimage;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * What the disk cache keeps, chosen by number as the callers pass it:
 * 1 = ALL (source and result), 2 = NONE, 3 = SOURCE (the downloaded data), 4 = RESULT (the
 * decoded, transformed image); any other number = AUTOMATIC.
 */
public class MDiskCacheStrategy {

    public static final int ALL = 1;
    public static final int NONE = 2;
    public static final int SOURCE = 3;
    public static final int RESULT = 4;

    private final DiskCacheStrategy strategy;

    private MDiskCacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }

    public static MDiskCacheStrategy createMStrategy(int type) {
        switch (type) {
            case ALL:
                return new MDiskCacheStrategy(DiskCacheStrategy.ALL);
            case NONE:
                return new MDiskCacheStrategy(DiskCacheStrategy.NONE);
            case SOURCE:
                return new MDiskCacheStrategy(DiskCacheStrategy.DATA);
            case RESULT:
                return new MDiskCacheStrategy(DiskCacheStrategy.RESOURCE);
            default:
                return new MDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
    }

    DiskCacheStrategy getStrategy() {
        return strategy;
    }
}
