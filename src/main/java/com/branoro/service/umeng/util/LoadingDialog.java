/*
 * A loading dialog that cannot be cancelled by the user. The constructor applies the loading
 * style, makes the window and status bar transparent, and inflates a layout holding a white
 * LoadingView on a rounded background. init must run before setDialogBackgroundColor, because that
 * method writes to mContentView, which init looks up. Callers then show and dismiss it like any
 * Dialog.
 */
package com.branoro.service.umeng.util;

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
    private final int DELAY_CLEAR_MESSAGE = 1;
    private Context mContext;
    private LoadingView mLoadingView;
    private View mContentView;

    public LoadingDialog(Context context) {
        super(context,R.style.base_ui_loading_dialog);
        this.mContext = context;
        setWindowTranslucent();
        init(context);
        // A transparent window background lets only the rounded content view show, not the
        // dialog's default frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first back press (repeat count 0), so it never reaches the dialog's
                // default back handling. setCancelable(false) below also stops cancellation
                // through later repeated back events and outside touches.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        setCancelable(false);
    }

    private void init(Context context){
        setContentView(com.branoro.service.umeng.R.layout.image_loading);
        // Both views are used right away, so the layout must contain these ids; otherwise
        // findViewById returns null and the next lines throw.
        mLoadingView = findViewById(com.branoro.service.umeng.R.id.loading_gif);
        mContentView = findViewById(com.branoro.service.umeng.R.id.loading_root);
        mLoadingView.setColor(Color.WHITE);
        setDialogBackgroundColor(0xCC000000);
    }

    /**
     * From KitKat, marks the status bar translucent. From Lollipop, clears that flag again and
     * draws a transparent status bar, with content laid out beneath it.
     */
    protected void setWindowTranslucent() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        //设置状态栏字体黑色
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The current flags are OR-ed into newVis, so bits already set on the decor view are kept.
        // The light-status-bar bit, which makes status icons dark, is added only from M.
        Window window = getWindow();
        int vis = window.getDecorView().getSystemUiVisibility();
        int newVis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | Integer.MIN_VALUE
                : Integer.MIN_VALUE;
        newVis |= vis
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(newVis);
    }

    private void setDialogBackgroundColor(int color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The 13 dp radius is converted to pixels for the current screen, so at density 3.0 it
        // becomes 39 px.
        drawable.setCornerRadius(ConvertUtils.dp2px(13));
        drawable.setShape(GradientDrawable.RECTANGLE);
        mContentView.setBackground(drawable);
    }

    /**
     * Only delegates to Dialog, so showing and dismissing behave as the platform does.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
