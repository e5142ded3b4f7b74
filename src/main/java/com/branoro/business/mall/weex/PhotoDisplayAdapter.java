/*
 * Builds one zoomable photo page per image string for a ViewPager: each page inflates a layout
 * holding a PhotoView and a progress view, loads the image with MImageLoader and hides the
 * progress view when loading ends. The owning screen supplies the list through setAdapterDataItems
 * and the tap listener through setOnViewTapListener before attaching the adapter. The listener is
 * read when a page is built, so a later change reaches only pages built afterward. Each page's
 * root View doubles as its key object, and getItemPosition returning POSITION_NONE makes
 * notifyDataSetChanged rebuild every page.
 */
package com.branoro.business.mall.weex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.branoro.base.image.MImageLoader;
import com.branoro.base.image.mimage.drawable.MDrawable;
import com.branoro.base.image.mimage.request.MSDRequestListener;
import com.branoro.base.image.mimage.targets.MTarget;
import com.branoro.business.mall.R;

import java.util.List;

public class PhotoDisplayAdapter extends PagerAdapter {
    public static final String TAG = "PhotoDisplayAdapter";
    private Context context;
    private List<String> items;
    private OnViewTapListener onViewTapListener;


    public PhotoDisplayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Before setAdapterDataItems is called there are no items, so the pager shows zero pages.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the root View from instantiateItem, so the cast always holds for pages
        // made here.
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = instancePagerView(container, position);
        container.addView(view);
        return view;
    }

    private View instancePagerView(ViewGroup container, int position) {
        // Inflated without a parent; instantiateItem adds the returned root to the container
        // itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_viewpager_photo_display, null);
        PhotoView photoView = root.findViewById(R.id.vPhotoView);
        final View vProgress = root.findViewById(R.id.vProgress);
        photoView.setOnViewTapListener(onViewTapListener);
        photoView.setZoomable(true);
        // The progress view shows until one of the two load callbacks below hides it.
        vProgress.setVisibility(View.VISIBLE);
        // position comes from the pager and stays below getCount, so items.get does not go out of
        // range.
        MImageLoader.with(context)
                .load(items.get(position))
                .listener(new MSDRequestListener() {
                    @Override
                    public boolean onException(Exception error, String model, MTarget<MDrawable> target, boolean isFirstResource) {
                        // The spinner is hidden once loading ends, whether it succeeded or failed.
                        vProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(MDrawable resource, String model, MTarget<MDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // A successful load also hides the progress view.
                        vProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);
        return root;
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        // Call before the pager builds pages; pages already built keep the listener they were
        // given.
        this.onViewTapListener = onViewTapListener;
    }

    public void setAdapterDataItems(List<String> items) {
        // Only the reference is kept, so later edits to the caller's list appear after
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone forces notifyDataSetChanged to destroy and re-instantiate
        // all pages, so list changes always show.
        return POSITION_NONE;
    }
}
