package com.branoro.iot_common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branoro.iot_common.R;

/**
 * Tells that the device is offline: a title, a left and a right button. A button closes the
 * dialog, then calls its listener if one is set.
 */
public class OfflineDialog extends Dialog {

    private final TextView titleView;
    private final TextView leftButton;
    private final TextView rightButton;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public OfflineDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weexcore_dialog_offline);
        titleView = findViewById(R.id.weexcore_offline_title);
        leftButton = findViewById(R.id.weexcore_offline_left);
        rightButton = findViewById(R.id.weexcore_offline_right);
        leftButton.setOnClickListener(v -> click(v, leftListener));
        rightButton.setOnClickListener(v -> click(v, rightListener));
    }

    private void click(View v, View.OnClickListener listener) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setOfflineTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftButtonText(int resId) {
        leftButton.setText(resId);
    }

    public void setLeftOnClick(View.OnClickListener listener) {
        leftListener = listener;
    }

    public void setRightOnclick(View.OnClickListener listener) {
        rightListener = listener;
    }

    /** View.VISIBLE, View.INVISIBLE or View.GONE. */
    public void setRightButtonVisiable(int visibility) {
        rightButton.setVisibility(visibility);
    }
}
