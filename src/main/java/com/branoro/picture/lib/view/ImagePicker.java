package com.branoro.picture.lib.view;

import android.app.Activity;
import android.widget.ImageView;

import com.branoro.picture.lib.bean.EditRecipeItemBean;

import java.util.ArrayList;

/**
 * Shared picker state: the images selected so far and the loader the preview pages draw with.
 */
public class ImagePicker {

    /** Draws the image at path into imageView. */
    public interface ImageLoader {
        void displayImage(Activity activity, String path, ImageView imageView);
    }

    private static final ImagePicker INSTANCE = new ImagePicker();

    private final ArrayList<EditRecipeItemBean> selectedImages = new ArrayList<>();
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ArrayList<EditRecipeItemBean> getSelectedImages() {
        return selectedImages;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
