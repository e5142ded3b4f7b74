package com.branoro.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.branoro.base.ui.R;

/**
 * A small panel with a turning arc and an optional tip, which the user cannot cancel. show()
 * closes it again after the set time (20 s unless setTime says otherwise);
 * showWithoutAutoDismiss() keeps it until dismissed.
 */
public class LoadingDialog extends Dialog {

    public static final int THEME_DARK = 0;
    public static final int THEME_WHITE = 1;

    private static final long DEFAULT_TIME = 20 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoDismiss = this::onDimiss;
    private long mTime = DEFAULT_TIME;
    private LinearLayout mRoot;
    private LoadingView mLoadingView;
    private TextView mTipView;

    public LoadingDialog(Context context) {
        super(context, R.style.base_ui_loading_dialog);
        initView();
        setCancelable(false);
    }

    protected void initView() {
        Context context = getContext();
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setGravity(Gravity.CENTER);
        int padding = ConvertUtils.dp2px(20);
        mRoot.setPadding(padding, padding, padding, padding);
        mLoadingView = new LoadingView(context);
        mRoot.addView(mLoadingView, new LinearLayout.LayoutParams(ConvertUtils.dp2px(36), ConvertUtils.dp2px(36)));
        mTipView = new TextView(context);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setPadding(0, ConvertUtils.dp2px(10), 0, 0);
        mTipView.setVisibility(View.GONE);
        mRoot.addView(mTipView);
        setContentView(mRoot);
        setTheme(THEME_DARK);
    }

    /**
     * The text under the arc; null or empty shows none.
     */
    public void setTip(String tip) {
        if (mTipView == null) {
            return;
        }
        mTipView.setText(tip);
        mTipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    /**
     * THEME_WHITE: a white panel with dark content; any other value: a dark panel with white
     * content.
     */
    public void setTheme(int theme) {
        if (mRoot == null) {
            return;
        }
        boolean white = theme == THEME_WHITE;
        GradientDrawable background = new GradientDrawable();
        background.setColor(white ? Color.WHITE : 0xCC000000);
        background.setCornerRadius(ConvertUtils.dp2px(13));
        mRoot.setBackground(background);
        int content = white ? 0xFF333333 : Color.WHITE;
        mLoadingView.setColor(content);
        mTipView.setTextColor(content);
    }

    /**
     * How long show() keeps the dialog up, in milliseconds.
     */
    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public void show() {
        showWithoutAutoDismiss();
        mHandler.postDelayed(mAutoDismiss, mTime);
    }

    public void showWithoutAutoDismiss() {
        mHandler.removeCallbacks(mAutoDismiss);
        super.show();
    }

    /**
     * Dismisses the dialog if it is showing.
     */
    public void onDimiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mAutoDismiss);
        super.dismiss();
    }
}
