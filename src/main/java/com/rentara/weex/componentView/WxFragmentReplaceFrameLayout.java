/*
 * FrameLayout that calls a listener once, on its first measure after the listener is set, giving
 * its owner a hook for work that has to wait until the view is being laid out.
 */
package com.rentara.weex.componentView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WxFragmentReplaceFrameLayout extends FrameLayout {
    boolean isFirst = true;
    OnAddToViewParentListener onAddToViewParentListener = null;

    public WxFragmentReplaceFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WxFragmentReplaceFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WxFragmentReplaceFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WxFragmentReplaceFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The callback runs after super.onMeasure, so this view's measured size is already set
        // when it fires.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // isFirst is cleared only when a listener actually ran, so measures before
        // setOnAddToViewParentListener do not use up the one call; after it fires, later measures
        // never call any listener again, even a newly set one.
        if (onAddToViewParentListener != null && isFirst) {
            onAddToViewParentListener.OnAddToViewParent();
            isFirst = false;
        }
    }


    public OnAddToViewParentListener getOnAddToViewParentListener() {
        return onAddToViewParentListener;
    }

    public void setOnAddToViewParentListener(OnAddToViewParentListener onAddToViewParentListener) {
        this.onAddToViewParentListener = onAddToViewParentListener;
    }

    public interface OnAddToViewParentListener {
        void OnAddToViewParent();
    }
}
