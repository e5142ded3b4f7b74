package com.branoro.base.image.mimage;

import android.content.Context;

import com.branoro.base.image.mimage.drawable.MDrawable;

/**
 * Starts a request for one model: a url or path (String), File, Uri, resource id (Integer) or
 * image bytes (byte[]).
 */
public class MRequestManager {

    private final Context context;

    public MRequestManager(Context context) {
        this.context = context;
    }

    public MRequestBuilder<MDrawable> load(Object model) {
        return new MRequestBuilder<>(context, model);
    }
}
