/*
 * A modal loading indicator: a dialog in a transparent, edge-to-edge window whose content is an
 * inflated LoadingView drawn white on a rounded, translucent black panel. The constructor sets the
 * window flags first, then inflates the layout and styles the panel, then blocks the back key and
 * cancellation. As a result the dialog stays up until code calls dismiss().
 */
package com.branoro.service.umeng.mall.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.branoro.base.ui.R;
import com.branoro.base.ui.dialog.LoadingView;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private LoadingView mLoadingView;
    private View mContentView;
    private final int DELAY_CLEAR_MESSAGE = 1;

    public LoadingDialog(Context context) {
        super(context, R.style.base_ui_loading_dialog);
        this.mContext = context;
        setWindowTranslucent();
        init(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Returns true for the back key's events with repeat count 0 (the first down and its up),
        // consuming them before the dialog's own back handling; with setCancelable(false) below,
        // repeated back events do not close it either.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0;
            }
        });
        setCancelable(false);
    }

    private void init(Context context) {
        setContentView(com.branoro.service.umeng.R.layout.image_loading);
        mLoadingView = findViewById(com.branoro.service.umeng.R.id.loading_gif);
        mContentView = findViewById(com.branoro.service.umeng.R.id.loading_root);
        mLoadingView.setColor(Color.WHITE);
        // Needs mContentView, so this call must follow the findViewById above; 0xcc000000 is ARGB
        // black at alpha 0xCC out of 0xFF.
        setDialogBackgroundColor(0xcc000000);
    }

    protected void setWindowTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // From Lollipop on, the translucent-status flag just added is cleared again and
            // replaced by a transparent status bar colour that the window draws itself, with
            // layout extending under the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // keep the current flags and let the content extend under the status bar
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | Integer.MIN_VALUE;
            // The light-status-bar flag asks the system to draw the status bar icons dark against
            // the transparent bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Android 6.0及以上版本
                option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
        }
    }

    @SuppressWarnings("deprecation")
    private void setDialogBackgroundColor(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // dp2px scales by screen density, e.g. 13 dp becomes 39 px at density 3.
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(13));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mContentView.setBackground(gradientDrawable);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
