/*
 * Binds MShareItemBean entries into grid cells for ShareDialog. Each cell shows the item name and
 * an icon. The icon comes from the local drawable resource when iconResUrl is empty, and otherwise
 * is loaded from the URL through MImageLoader.
 */
package com.branoro.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.branoro.base.image.MImageLoader;
import com.branoro.base.image.mimage.animation.MAnimation;
import com.branoro.base.image.mimage.targets.MDrawableImageViewTarget;

import java.util.List;

class ShareDialogAdapter extends BaseQuickAdapter<MShareItemBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Holds the same list that is passed to the base adapter, and getItem reads from it.
     */
    private List<MShareItemBean> mPlatforms;

    ShareDialogAdapter(Context context, List<MShareItemBean> data, int layoutResId) {
        super(layoutResId, data);
        this.mContext = context;
        this.mPlatforms = data;
    }

    @Override
    public MShareItemBean getItem(int position){
        // Returns null for an out-of-range position instead of throwing, so a caller must check
        // the result.
        if(mPlatforms != null && !mPlatforms.isEmpty() && position < mPlatforms.size()){
            return mPlatforms.get(position);
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, MShareItemBean item) {
        helper.setText(R.id.share_item_name, item.name);
        ImageView imageView = helper.getView(R.id.share_item_icon);
        // An empty or null URL falls back to iconResId.
        if(TextUtils.isEmpty(item.iconResUrl)){
            imageView.setImageResource(item.iconResId);
        }else{
            // Loads the image without animation and sets the drawable directly on the cell's
            // ImageView once it is ready.
            MImageLoader.with(mContext)
                    .load(item.iconResUrl)
                    .dontAnimate()
                    .into(new MDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Drawable resource, MAnimation<? super Drawable> animation) {
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onStop() {

                        }
                    });
        }
    }
}
