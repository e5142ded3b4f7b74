/*
 * Caches each child view on first lookup in a SparseArray keyed by id, so repeated getView calls
 * on a recycled row skip findViewById. Holders are made by the static get, which reuses a row view
 * or inflates a new one.
 */
package com.branoro.base.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder that looks child views up by id once and keeps them.
 */
public class RvViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    private int mPosition;

    public RvViewHolder(Context context, @NonNull View itemView, int position) {
        super(itemView);
        mContext = context;
        mPosition = position;
    }

    /**
     * Wraps convertView, or inflates layoutId into parent's layout params when convertView is
     * null.
     */
    public static RvViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent, which the RecyclerView does itself later.
        View itemView = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RvViewHolder(context, itemView, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A found view is kept for later calls. A missing id stores null, which reads as absent,
        // so that lookup runs again on each call; T comes from the caller, and a wrong type fails
        // with ClassCastException where the result is assigned.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void updatePosition(int position) {
        mPosition = position;
    }
}
