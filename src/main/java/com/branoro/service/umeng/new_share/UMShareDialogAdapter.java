/*
 * RecyclerView adapter for the share sheet grids. Each UMShareItemBean becomes a cell showing its
 * name and an icon, taken from iconResUrl through MImageLoader when that string is non-empty and
 * from iconResId otherwise.
 */
package com.branoro.service.umeng.new_share;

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
        // Positions at or past the end, or any position in a null or empty list, yield null
        // instead of an element.
        if (mPlatforms != null && !mPlatforms.isEmpty() && position < mPlatforms.size()) {
            return mPlatforms.get(position);
        } else {
            return null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UMShareItemBean item) {
        helper.setText(R.id.share_item_name, item.name);
        ImageView view = helper.getView(R.id.share_item_icon);
        // TextUtils.isEmpty treats null and "" alike, so either one selects the resource id.
        if (TextUtils.isEmpty(item.iconResUrl)) {
            view.setImageResource(item.iconResId);
        }else{
            MImageLoader.with(mContext)
                    .load(item.iconResUrl)
                    .dontAnimate()
                    .into(new MDrawableImageViewTarget(view) {
                        // Failure and stop leave the ImageView as it is, so it keeps whatever
                        // drawable it already had; only onResourceReady changes it.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(Drawable resource, MAnimation<? super Drawable> animation) {
                            view.setImageDrawable(resource);
                        }

                        @Override
                        public void onStop() {

                        }
                    });
        }
    }
}
