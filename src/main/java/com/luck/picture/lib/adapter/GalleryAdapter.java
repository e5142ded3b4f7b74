/*
 * Binds a list of image Uris into a RecyclerView, loading each into its item image and marking at
 * most one item as selected. setmDatas replaces the list and rebuilds isClicks with one flag per
 * Uri, so selection state exists only after it has been called. Tapping an image clears every
 * flag, sets the tapped one, redraws all items and then reports the position through the
 * OnItemClick listener, which must be set with setmItemClick before any tap.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.branoro.base.image.MImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图库首页Gallery页的Adapter
 */

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Uri> mDatas;
    /**
     * Selection flags kept index-aligned with mDatas; this list stays empty until setmDatas fills
     * it.
     */
    private List<Boolean> isClicks;
    private OnItemClick mItemClick;

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
        ImageView mImg;
        RelativeLayout mRelativeLayout;
    }

    public GalleryAdapter(Context context, List<Uri> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
        isClicks = new ArrayList<Boolean>();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The image is loaded from the Uri's string form; a null entry loads nothing, so a
        // recycled view keeps whatever image it last showed.
        if (mDatas != null && !mDatas.isEmpty()) {
            Uri fileUri = mDatas.get(i);
            if (fileUri != null) {
                String filePath = fileUri.toString();
                MImageLoader.with(mContext).load(filePath).into(viewHolder.mImg);
            }
        }
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time rather than using the bound index,
                // because the holder may since have been rebound to a different item.
                int position = viewHolder.getLayoutPosition();
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                isClicks.set(position, true);
                // A full refresh is needed so the previously selected item is also redrawn without
                // its selected background.
                GalleryAdapter.this.notifyDataSetChanged();
                mItemClick.onItemClick(position);
            }
        });
        // Selection is applied only once isClicks has been populated; before that, the
        // background's selected state is left as it was.
        if (!isClicks.isEmpty()) {
            if (isClicks.get(i)) {
                viewHolder.mRelativeLayout.setSelected(true);
            } else {
                viewHolder.mRelativeLayout.setSelected(false);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.picture_gallery_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = view.findViewById(R.id.id_index_gallery_item_image);
        viewHolder.mRelativeLayout = view.findViewById(R.id.rl_picture_item);
        return viewHolder;
    }

    public void setmItemClick(OnItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    public List<Uri> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<Uri> mDatas, int position) {
        if (mDatas != null && !mDatas.isEmpty()) {
            this.mDatas = mDatas;
            isClicks.clear();
            for (int i = 0; i < mDatas.size(); i++) {
                isClicks.add(false);
            }
            // Example: with 3 Uris and position 5, no flag is set and nothing shows as selected. A
            // null or empty list is ignored entirely, and the old data stays.
            if (position <mDatas.size()) {
                isClicks.set(position, true);
            }
            notifyDataSetChanged();
        }
    }
}
