/*
 * Binds MShareItemBean items into grid cells, setting each label and loading each icon either from
 * a drawable resource or from a URL. The same list handed to the superclass is also kept here so
 * that getItem can return null for a position past the end instead of failing.
 */
package com.branoro.service.umeng.mall.share;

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

class ShareDialogAdapter extends BaseQuickAdapter<MShareItemBean, BaseViewHolder> {
    private List<MShareItemBean> mPlatforms;
    private Context mContext;
    /**
     * layout is the cell layout for every item; it must contain the share_item_name and
     * share_item_icon views that convert looks up.
     */
    ShareDialogAdapter(Context context, List<MShareItemBean> platforms,int layout) {

        super(layout, platforms);
        mContext = context;
        mPlatforms = platforms;
    }

    @Override
    public MShareItemBean getItem(int position) {
        // Example: with three items, position 3 returns null, while positions 0 to 2 return the
        // items.
        if (mPlatforms != null && mPlatforms.isEmpty() == false && position < mPlatforms.size()) {
            return mPlatforms.get(position);
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder holder, MShareItemBean data) {
        holder.setText(R.id.share_item_name,data.name);
        ImageView imageView = holder.getView(R.id.share_item_icon);
        // A null or empty URL falls back to iconResId; otherwise the icon is loaded through
        // MImageLoader with animation turned off.
        if (TextUtils.isEmpty(data.iconResUrl)){
            imageView.setImageResource(data.iconResId);
        }else{
            MImageLoader.with(mContext).load(data.iconResUrl).dontAnimate().into(new MDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(Drawable drawable, MAnimation<? super Drawable> animation) {
                    imageView.setImageDrawable(drawable);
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
