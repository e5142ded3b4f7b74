package com.branoro.base.image;

import android.content.Context;

import com.branoro.base.image.glide.GlideLoader;
import com.branoro.base.image.mimage.MRequestManager;

/**
 * The app's image loader: MImageLoader.with(context).load(model)...into(view or target), with a
 * Glide-3 style chain (see MRequestBuilder), run by a GlideLoader.
 */
public class MImageLoader {

    private static GlideLoader loader;

    /**
     * @param cacheSizeMb size of the disk cache, in MB (MImageAppLike passes 500)
     */
    public static void init(Context context, int cacheSizeMb) {
        init(context, cacheSizeMb, new GlideLoader());
    }

    public static synchronized void init(Context context, int cacheSizeMb, GlideLoader glideLoader) {
        glideLoader.init(context.getApplicationContext(), cacheSizeMb);
        loader = glideLoader;
    }

    public static MRequestManager with(Context context) {
        GlideLoader current;
        synchronized (MImageLoader.class) {
            if (loader == null) {
                loader = new GlideLoader();
            }
            current = loader;
        }
        return current.with(context);
    }
}
