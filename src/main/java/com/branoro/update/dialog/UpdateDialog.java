/*
 * Shows an update prompt with a title, a message area, confirm and cancel buttons and a notice
 * about Wi-Fi. Callers set the title, message, force flag and click listeners before the first
 * show, because onCreate reads them only once to fill the views and apply force mode. Each button
 * dismisses the dialog and then notifies its listener. onStart attaches a layout listener that
 * first sizes an unsized window to the screen minus the system bars, then caps the message area at
 * 126 dp.
 */
package com.branoro.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.branoro.update.R;
import com.taldaren.common.utils.UiUtils;

public class UpdateDialog extends Dialog {

    private Button confirmBtn, cancelBtn;
    private TextView messageTxt, titleTxt;
    /**
     * message starts empty, so the text view never gets null from an unset message; title stays
     * null until set, and initData then puts in the default string resource.
     */
    private String message = "", title;
    private TextView wifiTxt;
    /**
     * Read only in initView during onCreate, so isForce must be called before the first show to
     * have any effect.
     */
    private boolean isForce = false;
    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;
    private ViewGroup mMessageContainer;

    public UpdateDialog(Context context) {
        super(context, R.style.custom_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons dismiss before notifying, so a missing listener just closes the
                // dialog.
                dismiss();

                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick();
                }
            }
        });
    }

    private void initData() {
        titleTxt.setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.find_news_version) : title);
        messageTxt.setText(message);
        // The notice shows on any state other than a Wi-Fi connection, including no connection at
        // all, and is checked only once, at creation.
        if (!NetworkUtils.isWifiConnected()) {
            wifiTxt.setVisibility(View.VISIBLE);
        } else {
            wifiTxt.setVisibility(View.GONE);
        }
    }

    private void initView() {
        confirmBtn = findViewById(R.id.confirmBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        messageTxt = findViewById(R.id.messageTxt);
        titleTxt = findViewById(R.id.titleTxt);
        wifiTxt = findViewById(R.id.wifiTxt);
        mMessageContainer = findViewById(R.id.scrollView);

        // Force mode hides cancel with INVISIBLE, which keeps its space in the layout, and blocks
        // the back key; touches outside are ignored in both modes.
        if (isForce) {
            confirmBtn.setText(R.string.update_now);
            cancelBtn.setVisibility(View.INVISIBLE);
            setCancelable(false);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void isForce(boolean force) {
        isForce = force;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener stays attached until the removal at its end. A pass that finds the window
        // height unset (WRAP_CONTENT is -2, MATCH_PARENT is -1) sets the height and returns early,
        // so the next layout pass checks the message area.
        mMessageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Window window = getWindow();
                if (window != null) {
                    DisplayMetrics dm;
                    dm = new DisplayMetrics();
                    window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (params.height <= 0) { // 窗口高度未确定时，使用屏幕高度减去导航栏和状态栏高度
                        int heightPixels = dm.heightPixels;
                        int navBarHeight = BarUtils.getNavBarHeight();
                        int statusBarHeight = BarUtils.getStatusBarHeight();
                        params.height = heightPixels - navBarHeight - statusBarHeight;
                        window.setAttributes(params);
                        return;
                    }

                    // At a density of 3, 126 dp is 378 px, so a message area measured at 500 px is
                    // fixed at 378 px, while one of 300 px keeps wrapping its content.
                    int maxHeight = (int) UiUtils.dpToPixel(126); // 消息区域的最大高度
                    if (maxHeight < mMessageContainer.getHeight()) { // 内容高度 大于 最大高度 ， 那么强制设置为 最大高度， 内部自己滚动
                        ViewGroup.LayoutParams layoutParams = mMessageContainer.getLayoutParams();
                        layoutParams.height = maxHeight;
                        mMessageContainer.setLayoutParams(layoutParams);
                    }
                    // else : 最大高度大于内容高度  保持包裹内容
                    mMessageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
