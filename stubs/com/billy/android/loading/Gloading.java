// Stand-in for the Gloading library (com.billy.android.loading.Gloading): wraps a view in a
// FrameLayout and shows over it the status view that the adapter gives for each status.
package com.billy.android.loading;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Gloading {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static final String TAG = "Gloading";

    /**
     * Gives the view to show for a status; convertView is the one it gave last time for the same
     * status, or null.
     */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private static volatile Gloading sDefault;
    private static boolean sDebug;

    private final Adapter adapter;

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void debug(boolean debug) {
        sDebug = debug;
    }

    public static void initDefault(Adapter adapter) {
        sDefault = new Gloading(adapter);
    }

    /**
     * The instance set by initDefault; null before it.
     */
    public static Gloading getDefault() {
        return sDefault;
    }

    /**
     * Puts a FrameLayout in the view's place (same parent, index and layout params) with the view
     * inside; a view with no parent is only put inside it.
     */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(wrapper, index, params);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(adapter, view.getContext(), wrapper);
    }

    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final FrameLayout wrapper;
        private final SparseArray<View> statusViews = new SparseArray<>();
        private Runnable retryTask;
        private View shown;

        Holder(Adapter adapter, Context context, FrameLayout wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public Holder withRetry(Runnable retryTask) {
            this.retryTask = retryTask;
            return this;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        public Context getContext() {
            return context;
        }

        public ViewGroup getWrapper() {
            return wrapper;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        /**
         * Shows the adapter's view for the status above the wrapped view and hides the one shown
         * before; a null view from the adapter leaves only the wrapped view.
         */
        public void showLoadingStatus(int status) {
            View convertView = statusViews.get(status);
            View view = adapter == null ? null : adapter.getView(this, convertView, status);
            if (view != convertView) {
                if (convertView != null) {
                    wrapper.removeView(convertView);
                }
                statusViews.put(status, view);
            }
            if (shown != null && shown != view) {
                shown.setVisibility(View.GONE);
            }
            if (view != null) {
                if (view.getParent() == null) {
                    wrapper.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                view.bringToFront();
            }
            shown = view;
            if (sDebug) {
                Log.d(TAG, "status " + status + " -> " + view);
            }
        }
    }
}
