/*
 * Draws picker images with Glide; one shared instance implements ImagePicker.ImageLoader and loads
 * each path into the given ImageView.
 */
package com.branoro.picture.lib.view;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Picker image loader over Glide.
 */
public class GlideImageLoader implements ImagePicker.ImageLoader {

    private static final GlideImageLoader INSTANCE = new GlideImageLoader();

    public static GlideImageLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView) {
        // Glide ties the request to the activity's lifecycle, so loads stop when that activity is
        // destroyed.
        Glide.with(activity).load(path).into(imageView);
    }
}
