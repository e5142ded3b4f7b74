/*
 * Shows an update prompt with a message, an optional header image, yes/no buttons and a notice
 * when the device is not on Wi‑Fi. Callers set the message, force flag, image and listeners, then
 * call show(). onCreate copies those fields into the views once, so values set after the first
 * show never reach the screen. On each start, a layout listener first stretches the window when it
 * has no fixed height. A later layout pass then caps the scrollable message area at 144 dp, and
 * the listener unregisters itself.
 */
package com.renvavex.mall.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.branoro.iot_common.util.UiUtils;
import com.branoro.iot_common.util.WifiUtil;
import com.renvavex.mall.R;

public class DialogUpdate extends Dialog{
    private Button yes;
    private Button no;
    private TextView tv_message;
    private TextView tv_wifi;
    private ImageView title;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private String message = "";
    /**
     * When true, the no button is hidden and the forced-update header drawable is used; it is read
     * only in initView, during onCreate.
     */
    private boolean isForce = false;
    /**
     * Optional header bitmap; when set, it replaces whichever header drawable the force flag
     * picked.
     */
    private Bitmap mImg;
    private ViewGroup mMessageContainer;

    public DialogUpdate(Context context) {
        super(context, R.style.custom_dialog_style);
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before initData and initEvent touch them, which is why the
        // three calls run in this order.
        setContentView(R.layout.dialog_update);
        initView();
        initData();
        initEvent();

    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the button does nothing, not even dismiss the
                // dialog; with one, the dialog is dismissed first and then the callback runs.
                if (yesOnclickListener != null) {
                    dismiss();
                    yesOnclickListener.onYesClick();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    dismiss();
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        tv_message.setText(message);

        //判断当前是否在wifi网络下，是的话不显示提示
        if (!WifiUtil.getInstance(getContext()).isWifi()) {
            tv_wifi.setVisibility(View.VISIBLE);
        } else {
            tv_wifi.setVisibility(View.GONE);
        }
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        tv_message = findViewById(R.id.message);
        tv_wifi = findViewById(R.id.wifi);
        title = findViewById(R.id.title);
        mMessageContainer = findViewById(R.id.scrollView6);
        // dialog_update also holds UpdateDialog's views: show this dialog's own ones instead
        findViewById(R.id.updateDialogGroup).setVisibility(View.GONE);
        findViewById(R.id.dialogUpdateGroup).setVisibility(View.VISIBLE);

        //如果为强制更新，则隐藏取消按钮
        if (isForce) {
            yes.setText("立即更新");
            // INVISIBLE rather than GONE keeps the no button's space in the layout, so the yes
            // button stays where it was.
            no.setVisibility(View.INVISIBLE);
            title.setImageResource(R.drawable.update_top_impose);
        }else {
            no.setVisibility(View.VISIBLE);
            title.setImageResource(R.drawable.update_top);
        }

        if(mImg != null) {
            title.setImageBitmap(mImg);
        }
    }


    /**
     * Must be called before the first show(), because onCreate copies the message into the view
     * only once.
     */
    public void setMessage(String string) {
        this.message = string;
    }

    /**
     * Like setMessage, this only takes effect if called before the dialog is first created.
     */
    public void isForce(boolean isForce) {
        this.isForce = isForce;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every onStart, so each showing adds its own listener; it fires on each
        // layout pass until it reaches the capping branch below.
        mMessageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Window window = getWindow();
                if (window == null) {
                    return;
                }
                DisplayMetrics outMetrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (lp.height <= 0) { // Dialog will not layout to an specific size, we should limit max length.
                    // Example: a 2000 px display with a 120 px navigation bar and an 80 px status
                    // bar gives 1800 px. Returning without removing the listener lets the next
                    // pass, which now sees a positive height, reach the else branch.
                    lp.height = outMetrics.heightPixels - BarUtils.getNavBarHeight() - BarUtils.getStatusBarHeight();
                    window.setAttributes(lp);
                    return;
                } else { // Dialog has layout to an normal size.
                    // The message area is shrunk to 144 dp only when it is taller than that;
                    // shorter content keeps its measured height.
                    final int maxLen = (int) UiUtils.dpToPixel(144);
                    if (maxLen < mMessageContainer.getHeight()) {
                        ViewGroup.LayoutParams layoutParams = mMessageContainer.getLayoutParams();
                        layoutParams.height = maxLen;
                        mMessageContainer.setLayoutParams(layoutParams);
                    }
                    // This is the only place the listener removes itself, so it keeps running
                    // until some pass sees a positive window height.
                    mMessageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void setImage(Bitmap img) {
        mImg = img;
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener{
        public void onYesClick();
    }
}
