package com.branoro.base.ui.view.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branoro.base.ui.R;

/**
 * Base of the pickers. The picker's views go into contentContainer. Shown over an activity, the
 * container sits at the bottom of a dimmed layer added to decorView (the activity's content view
 * when none is given), and a tap on the dimmed part dismisses the picker when it is outside
 * cancelable. As a dialog (isDialog(), or when there is neither a decorView nor an activity), the
 * container is a dialog's content.
 * Subclasses call initViews, init and initEvents in that order, then fill contentContainer.
 */
public class BasePickerView {

    protected final Context context;
    protected ViewGroup contentContainer;
    /** Where the picker is shown; null means the activity's content view. */
    protected ViewGroup decorView;
    /** The view that opened the picker, handed to the selection listeners (null here). */
    protected View clickView;

    protected int pickerview_timebtn_nor;
    protected int pickerview_topbar_title;
    protected int pickerview_bottom_line_by_btn;
    protected int pickerview_bottom_line_by_btn_by_btn;

    private ViewGroup rootView;
    private Dialog dialog;
    private boolean outSideCancelable = true;
    private boolean dialogOutSideCancelable = true;
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * Builds the container and the layer or dialog that holds it.
     *
     * @param backgroundId background resource of the dimmed layer; 0 keeps the default dim colour
     */
    protected void initViews(int backgroundId) {
        contentContainer = new FrameLayout(context);
        if (decorView == null && !isDialog() && context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (isDialog() || decorView == null) {
            dialog = new Dialog(context, R.style.BaseUIMyDialog);
            dialog.setContentView(contentContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setOnDismissListener(d -> showing = false);
            applyDialogCancelable();
        } else {
            rootView = new FrameLayout(context);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (backgroundId != 0) {
                rootView.setBackgroundResource(backgroundId);
            } else {
                rootView.setBackgroundColor(context.getColor(R.color.base_ui_pickerview_bg_overlay));
            }
            // Taps on the picker itself must not reach the dimmed layer.
            contentContainer.setClickable(true);
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** Loads the default colours. */
    protected void init() {
        pickerview_timebtn_nor = context.getColor(R.color.base_ui_pickerview_timebtn_nor);
        pickerview_topbar_title = context.getColor(R.color.base_ui_pickerview_topbar_title);
        pickerview_bottom_line_by_btn = context.getColor(R.color.base_ui_pickerview_bottom_line_by_btn);
        pickerview_bottom_line_by_btn_by_btn = context.getColor(R.color.base_ui_pickerview_bottom_line_by_btn_by_btn);
    }

    protected void initEvents() {
        if (rootView != null) {
            rootView.setOnClickListener(v -> {
                if (outSideCancelable) {
                    dismiss();
                }
            });
        }
    }

    /** Whether a tap on the dimmed layer dismisses the picker. */
    public void setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
    }

    /** Whether back or a tap outside dismisses the dialog form. May be called before initViews. */
    public void setDialogOutSideCancelable(boolean cancelable) {
        dialogOutSideCancelable = cancelable;
        applyDialogCancelable();
    }

    private void applyDialogCancelable() {
        if (dialog != null) {
            dialog.setCancelable(dialogOutSideCancelable);
            dialog.setCanceledOnTouchOutside(dialogOutSideCancelable);
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public boolean isDialog() {
        return false;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (dialog != null) {
            dialog.show();
        } else {
            decorView.addView(rootView);
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
        } else {
            decorView.removeView(rootView);
        }
    }

    /**
     * A rectangle in color (0: white) with its top corners rounded by cornerRadius dp.
     */
    protected Drawable getBackgroundDrawable(int color, int cornerRadius) {
        float r = cornerRadius * context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color == 0 ? Color.WHITE : color);
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        return drawable;
    }

    /**
     * Button background: pressedColor while pressed (0: light grey), normalColor otherwise
     * (0: transparent).
     */
    protected Drawable getDrawablePressed(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(
                pressedColor == 0 ? context.getColor(R.color.base_ui_pickerview_btn_pressed) : pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor == 0 ? Color.TRANSPARENT : normalColor));
        return drawable;
    }
}
