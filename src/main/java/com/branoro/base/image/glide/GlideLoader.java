package com.branoro.base.image.glide;

import android.content.Context;

import com.branoro.base.image.mimage.MRequestManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/**
 * Runs MImageLoader's requests with Glide.
 */
public class GlideLoader {

    /** Sets Glide up with a disk cache of the given size in the app's cache folder. */
    public void init(Context context, int cacheSizeMb) {
        GlideBuilder builder = new GlideBuilder()
                .setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSizeMb * 1024L * 1024L));
        Glide.init(context, builder);
    }

    public MRequestManager with(Context context) {
        return new MRequestManager(context);
    }
}
