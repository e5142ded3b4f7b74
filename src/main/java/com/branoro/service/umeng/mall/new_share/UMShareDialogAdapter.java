/*
 * Binds UMShareItemBean entries to grid cells for UMShareDialog, showing each item's name and an
 * icon from a local drawable or a URL. It keeps its own reference to the list it was given, which
 * getItem reads with a bounds check.
 */
package com.branoro.service.umeng.mall.new_share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.branoro.base.image.MImageLoader;
import com.branoro.base.image.mimage.animation.MAnimation;
import com.branoro.base.image.mimage.targets.MDrawableImageViewTarget;
import com.branoro.service.umeng.R;

import java.util.List;

public class UMShareDialogAdapter extends BaseQuickAdapter<UMShareItemBean, BaseViewHolder> {

    private List<UMShareItemBean> mPlatforms;
    private Context mContext;

    UMShareDialogAdapter(Context context, List<UMShareItemBean> platforms, int layoutResId) {
        super(layoutResId, platforms);
        mContext = context;
        mPlatforms = platforms;
    }

    @Override
    public UMShareItemBean getItem(int position) {
        // Returns null instead of throwing when the list is empty or the position is past the end.
        if (mPlatforms != null && !mPlatforms.isEmpty() && position < mPlatforms.size()) {
            return mPlatforms.get(position);
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, UMShareItemBean item) {
        helper.setText(R.id.share_item_name, item.name);
        ImageView icon_iv = helper.getView(R.id.share_item_icon);
        // A URL wins over the resource id; only a null or empty URL falls back to iconResId.
        if (TextUtils.isEmpty(item.iconResUrl)) {
            icon_iv.setImageResource(item.iconResId);
        } else {
            MImageLoader.with(mContext)
                    .load(item.iconResUrl)
                    .dontAnimate()
                    .into(new MDrawableImageViewTarget(icon_iv){
                        // Only a successful load sets the image. The stop and failure callbacks
                        // are empty, so after a failure the view keeps whatever image it already
                        // had.
                        @Override
                        public void onResourceReady(Drawable resource, MAnimation<? super Drawable> animation) {
                            icon_iv.setImageDrawable(resource);
                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        }
                    });
        }
    }
}
