/*
 * A modal dialog that shows a message, an optional tip line, a confirm button, an optional cancel
 * button with its divider, and a close icon. The constructor inflates the layout and attaches one
 * shared click handler to all three buttons. Callers fill in the texts through the setters and
 * register an OnDialogListener. A button press calls the matching listener method, and the dialog
 * then dismisses itself.
 */
package com.branoro.business.mall.weex;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.business.mall.R;

public class MallAppDialog extends Dialog {

    private TextView messageText;
    private TextView buttonConfirm;
    private TextView buttonCancel;
    private ImageView buttonClose;
    private View viewMenuDivider;
    private TextView tipText;
    /**
     * Must be set through setOnClickListener before any button is tapped, because the click
     * handler calls it directly.
     */
    private OnDialogListener onDialogListener;

    /**
     * The three buttons share this handler and are told apart by view id. The listener runs before
     * dismiss, so the callback still sees the dialog showing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buttonConfirm) {
                onDialogListener.onConfirm(MallAppDialog.this);
                dismiss();
            } else if (v.getId() == R.id.buttonCancel) {
                onDialogListener.onCancel(MallAppDialog.this);
                dismiss();
            } else if (v.getId() == R.id.buttonClose) {
                onDialogListener.onClose(MallAppDialog.this);
                dismiss();
            }

        }
    };

    public MallAppDialog(Context context) {
        super(context, R.style.MallAppDialog);
        initUI();
    }

    /**
     * Called from the constructor, so every setter can be used as soon as construction returns.
     */
    private void initUI() {
        setContentView(R.layout.dialog_mall_app);
        messageText = findViewById(R.id.messageText);
        tipText = findViewById(R.id.tipText);
        buttonConfirm = findViewById(R.id.buttonConfirm);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonClose = findViewById(R.id.buttonClose);
        viewMenuDivider = findViewById(R.id.viewMenuDivider);
        buttonConfirm.setOnClickListener(onClickListener);
        buttonCancel.setOnClickListener(onClickListener);
        buttonClose.setOnClickListener(onClickListener);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * A null or empty tip hides the line with GONE, so it takes no layout space.
     */
    public void setTipText(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tipText.setText(tip);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty negative label hides the cancel button and its divider together. For
     * example, setButtonName("OK", "") leaves only the confirm button.
     */
    public void setButtonName(String positive, String negative) {
        buttonConfirm.setText(positive);
        if (TextUtils.isEmpty(negative)) {
            buttonCancel.setVisibility(View.GONE);
            viewMenuDivider.setVisibility(View.GONE);
        } else {
            buttonCancel.setVisibility(View.VISIBLE);
            viewMenuDivider.setVisibility(View.VISIBLE);
            buttonCancel.setText(negative);
        }
    }

    public void setCloseButtonVisible(boolean visible) {
        if (visible) {
            buttonClose.setVisibility(View.VISIBLE);
        } else {
            buttonClose.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this sets the dialog-level OnDialogListener, not a view click listener.
     */
    public void setOnClickListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        void onConfirm(Dialog dialog);
        void onCancel(Dialog dialog);
        void onClose(Dialog dialog);
    }
}
