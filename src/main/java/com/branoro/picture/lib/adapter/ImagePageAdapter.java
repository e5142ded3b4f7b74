package com.branoro.picture.lib.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib.photoview.PhotoView;
import com.branoro.picture.lib.bean.EditRecipeItemBean;
import com.branoro.picture.lib.view.ImagePicker;

import java.util.ArrayList;

/**
 * One zoomable page per image, drawn by the picker's image loader.
 */
public class ImagePageAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }

    private final Activity mActivity;
    private final ArrayList<EditRecipeItemBean> images;
    private PhotoViewClickListener listener;

    public ImagePageAdapter(Activity activity, ArrayList<EditRecipeItemBean> images) {
        this.mActivity = activity;
        this.images = images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        ImagePicker.ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader != null) {
            loader.displayImage(mActivity, images.get(position).path, photoView);
        }
        photoView.setOnPhotoTapListener((view, x, y) -> {
            if (listener != null) {
                listener.OnPhotoTapListener(view, x, y);
            }
        });
        container.addView(photoView);
        return photoView;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
