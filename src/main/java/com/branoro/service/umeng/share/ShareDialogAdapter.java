/*
 * A RecyclerView adapter that binds each MShareItemBean to the share-item layout with its name and
 * an icon. The icon comes from a local resource or from a URL loaded through MImageLoader. The
 * base adapter and mPlatforms both hold the list, and getItem reads mPlatforms.
 */
package com.branoro.service.umeng.share;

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

    private Context mContext;
    private List<MShareItemBean> mPlatforms;

    ShareDialogAdapter(Context context, List<MShareItemBean> platforms, int layoutResId) {
        super(layoutResId, platforms);
        this.mContext = context;
        this.mPlatforms = platforms;

    }

    /**
     * Returns null instead of throwing when the list is null or empty or the position is at or
     * past its size; for example, position 5 with 5 items gives null.
     */
    @Override
    public MShareItemBean getItem(int position) {
        MShareItemBean item = null;
        if (mPlatforms != null && !mPlatforms.isEmpty() && position < mPlatforms.size()) {
            item = mPlatforms.get(position);
        }
        return item;
    }

    @Override
    protected void convert(BaseViewHolder helper, MShareItemBean item) {
        helper.setText(R.id.share_item_name, item.name);
        ImageView imageView = helper.getView(R.id.share_item_icon);
        // A null or empty iconResUrl means iconResId is used; otherwise the URL is loaded with no
        // animation.
        if (TextUtils.isEmpty(item.iconResUrl)) {
            imageView.setImageResource(item.iconResId);
        } else {
            MImageLoader.with(mContext).load(item.iconResUrl).dontAnimate().into(new MDrawableImageViewTarget(imageView) {
                @Override
                public void onStop() {

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onResourceReady(Drawable resource, MAnimation<? super Drawable> animation) {
                    imageView.setImageDrawable(resource);
                }
            });
        }
    }
}
