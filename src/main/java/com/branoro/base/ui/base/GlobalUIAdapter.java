/*
 * Builds the status view for a Gloading holder entirely in code, inside a white FrameLayout.
 * STATUS_LOAD_SUCCESS gets no view, the loading status gets a centred LoadingView, and every other
 * status gets a full-size centred text: the retry text for a failed load and the no-data text for
 * all others. Only the failed status wires a tap to the holder's retry task.
 */
package com.branoro.base.ui.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.billy.android.loading.Gloading;
import com.branoro.base.ui.R;
import com.branoro.base.ui.dialog.LoadingView;

/**
 * The app's status views for pages wrapped with Gloading: a turning arc while loading, a tap-to-retry
 * text when loading failed, a text when there is no data, and nothing once loaded.
 */
public class GlobalUIAdapter implements Gloading.Adapter {

    @Override
    public View getView(final Gloading.Holder holder, View convertView, int status) {
        // Returning null puts no status view over the loaded page.
        if (status == Gloading.STATUS_LOAD_SUCCESS) {
            return null;
        }
        // A view Gloading hands back is returned unchanged, so each one is built only once.
        if (convertView != null) {
            return convertView;
        }
        FrameLayout view = new FrameLayout(holder.getContext());
        view.setBackgroundColor(Color.WHITE);
        // A clickable background takes every touch itself, so taps never reach the page beneath
        // the status view.
        view.setClickable(true);
        if (status == Gloading.STATUS_LOADING) {
            int size = holder.getContext().getResources().getDimensionPixelSize(R.dimen.base_ui_status_icon_size);
            LoadingView loading = new LoadingView(holder.getContext());
            loading.setColor(holder.getContext().getResources().getColor(R.color.base_ui_267AFF));
            view.addView(loading, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        } else {
            TextView text = new TextView(holder.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(status == Gloading.STATUS_LOAD_FAILED ? R.string.base_ui_load_failed_retry : R.string.base_ui_no_data);
            view.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The retry listener is added only when a retry task exists. The task is read again at
            // tap time, so the retry task in place at the moment of the tap is the one that runs.
            if (status == Gloading.STATUS_LOAD_FAILED && holder.getRetryTask() != null) {
                view.setOnClickListener(v -> holder.getRetryTask().run());
            }
        }
        return view;
    }
}
