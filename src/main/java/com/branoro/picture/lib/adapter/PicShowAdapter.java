/*
 * Shows a list of image paths in a RecyclerView as fixed-height tiles, each loaded as a
 * center-cropped bitmap over a placeholder. Callers hand in the list through setList, then remove
 * or append entries, and each change is followed by a RecyclerView notification. A tap first
 * informs the registered PicClickListener, then opens ImagePreviewShowActivity for a result with
 * every path and the tapped position. The context must be an Activity, because the tap handler
 * casts it to start the preview.
 */
package com.branoro.picture.lib.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.branoro.base.image.MImageLoader;
import com.branoro.base.image.mimage.targets.MBitmapImageViewTarget;
import com.branoro.base.ui.view.imgeview.RoundAngleImageView;
import com.branoro.picture.lib.activity.ImagePreviewShowActivity;
import com.branoro.picture.lib.bean.EditRecipeItemBean;

import java.util.ArrayList;
import java.util.List;

public class PicShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MAX_COUNT = 9;
    public static final int TYPE_PIC = 101;
    private PicClickListener mPicClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> mList;
    private int maxCount = MAX_COUNT;
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Width-to-height ratio. At 1f the width equals the height.
     */
    private float mProportion = 1f;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public PicShowAdapter(Context context, int mItemHeight) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemHeight = mItemHeight;
        // Width is derived once from the height. For example, a height of 240 with a ratio of 1f
        // gives 240, and the int cast drops any fraction.
        mItemWidth = (int) (mItemHeight * mProportion);
    }

    public List<String> getList() {
        return mList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later removals and additions change that
     * same list.
     */
    public void setList(List<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (mList == null) {
            return;
        }
        // Out-of-range positions are ignored, so a stale position can't throw.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItemFromDrag(int position) {
        if (mList == null) {
            return;
        }
        if (position < 0 || position >= mList.size()) {
            return;
        }
        mList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every item after the removed one with a payload. For example, removing index 1
        // of 5 leaves 4 items and refreshes 3 from index 1. The payload path only resets
        // visibility and skips reloading the image.
        notifyItemRangeChanged(position, getItemCount() - position, "payload");
    }

    public void addItem(String url) {
        // Nothing is added until setList has supplied a non-null list.
        if (mList == null) {
            return;
        }
        mList.add(url);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type.
        return TYPE_PIC;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @SuppressLint("NonConstantResourceId")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.picture_midea_adapter_publish_recipe_ptoto_item, parent, false);
        return new PicViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the tile gets a full bind. Any payload, such as the one from
        // removeItemFromDrag, only makes the tile visible and keeps the image already shown.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ((PicViewHolder) holder).itemView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PicViewHolder picHolder = (PicViewHolder) holder;
        // The height is applied on each bind, because recycled views may carry other layout
        // params.
        picHolder.itemView.getLayoutParams().height = mItemHeight;
        picHolder.itemView.setVisibility(View.VISIBLE);
        MImageLoader.with(mContext)
                .load(mList.get(position))
                .asBitmap()
                .placeholder(R.drawable.picture_midea_ic_img_null)
                .centerCrop()
                .into(new MBitmapImageViewTarget(picHolder.pic) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // A null bitmap leaves the placeholder in place.
                        if (resource != null) {
                            picHolder.pic.setBackgroundColor(Color.TRANSPARENT);
                            picHolder.pic.setImageBitmap(resource);
                        }
                    }
                });
        picHolder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because the bound position can be stale after
            // removals. NO_POSITION means the holder has no current adapter position, so the tap
            // is dropped.
            int currentPosition = picHolder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // This listener replaces the holder's own, so the registered listener is told here.
            picHolder.onClick(v);
            // The list is copied at tap time. A tap sends this copy and the current position.
            List<EditRecipeItemBean> imageList = new ArrayList<>();
            for (int j = 0; j < mList.size(); j++) {
                EditRecipeItemBean bean = new EditRecipeItemBean();
                bean.path = mList.get(j);
                imageList.add(bean);
            }
            Intent intent = new Intent((Activity) mContext, ImagePreviewShowActivity.class);
            //打开时定位到点击的位置
            intent.putExtra("selected_image_position", currentPosition);
            intent.putExtra("extra_image_items", (ArrayList) imageList);
            // The preview is asked to show a title only when there is more than one image.
            if (imageList.size() > 1) {
                intent.putExtra("showTitle", true);
            } else {
                intent.putExtra("showTitle", false);
            }
            ((Activity) mContext).startActivityForResult(intent, 1003);
        });
    }

    /**
     * Holds the tile's image and text views. The click listener set in its constructor is replaced
     * on bind, so onClick runs only when the bind handler calls it.
     */
    class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundAngleImageView pic;
        private TextView txt;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_pic);
            txt = itemView.findViewById(R.id.txt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Only taps on the whole tile reach the listener.
            if (v == itemView) {
                if (mPicClickListener != null) {
                    mPicClickListener.onPicClick(v, position);
                }
            }
        }
    }


    public void setPicClickListener(PicClickListener picClickListener) {
        this.mPicClickListener = picClickListener;
    }

    /**
     * Callback for tile taps.
     */
    public interface PicClickListener {
        void onPicClick(View view, int position);

        void onAddClick(View view);
    }


}
