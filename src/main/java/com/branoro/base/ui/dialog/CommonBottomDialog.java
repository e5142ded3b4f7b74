/*
 * Builds its whole content in code. setValue clears a vertical LinearLayout and adds the texts,
 * then the buttons, leaving out any whose text is empty. A tap dismisses first and then reports to
 * the callback. The time-out runs on a main-thread handler, and dismiss clears it. Builder gathers
 * a title, a message, two buttons and a callback, and create passes them to setValue with no
 * subtitle, list, centre button or time-out.
 */
package com.branoro.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.branoro.base.ui.R;

import java.util.List;

/**
 * A prompt at the bottom of the screen: a title, a message or a list of lines, and up to three
 * buttons. The positive (left/first) button answers true, the others false; the answer's code is
 * the button's place (0 positive, 1 negative, 2 centre). With a time-out in seconds the dialog
 * closes itself unanswered.
 */
public class CommonBottomDialog extends Dialog {

    /**
     * isPositiveOrNegativeButton is true only for the positive button. isEdit is always false
     * here, because addButton passes false.
     */
    public interface DialogCallback {
        void onDialogCallback(boolean isPositiveOrNegativeButton, boolean isEdit, int code);
    }

    /**
     * Bound to the main looper, so the time-out dismiss runs on the UI thread whichever thread
     * called setValue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout mRoot;

    public CommonBottomDialog(Context context) {
        super(context, R.style.BaseUIMyDialog);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        int padding = ConvertUtils.dp2px(16);
        mRoot.setPadding(padding, padding, padding, padding);
        setContentView(mRoot);
        // The window is pinned to the bottom edge and given the full screen width, with its height
        // following the content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Fills the dialog. Empty texts are left out; editType is kept for the callers' signature (no
     * input field is shown); timeOutS above 0 closes the dialog after that many seconds.
     */
    public void setValue(String title, String subTitle, String message, List<String> contentList,
                         String btnPositive, String btnNegative, String btnCenter, int editType,
                         int timeOutS, final DialogCallback callback) {
        // Clearing first lets setValue be called again on a shown dialog, replacing its content
        // instead of adding more.
        mRoot.removeAllViews();
        addText(title, 18, true);
        addText(subTitle, 14, false);
        addText(message, 15, false);
        if (contentList != null) {
            for (String line : contentList) {
                addText(line, 14, false);
            }
        }
        // The codes follow the button's place, not the order it shows in: with no positive text,
        // the negative button is still code 1 even though it is the first one shown.
        addButton(btnPositive, true, 0, callback);
        addButton(btnNegative, false, 1, callback);
        addButton(btnCenter, false, 2, callback);
        // Zero or a negative time-out, such as create's -1, sets no timer. The long multiplication
        // keeps large values from overflowing int: 30 becomes 30000 ms.
        if (timeOutS > 0) {
            mHandler.postDelayed(this::dismiss, timeOutS * 1000L);
        }
    }

    private void addText(String text, int sizeSp, boolean bold) {
        // Null or empty text adds nothing, so an absent subtitle takes no space.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.getPaint().setFakeBoldText(bold);
        view.setPadding(0, 0, 0, ConvertUtils.dp2px(8));
        mRoot.addView(view);
    }

    private void addButton(String text, final boolean positive, final int code, final DialogCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(positive ? getContext().getResources().getColor(R.color.base_ui_267AFF) : 0xFF666666);
        button.setMinHeight(ConvertUtils.dp2px(48));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so a callback that opens another
                // dialog sees this one already gone.
                dismiss();
                if (callback != null) {
                    callback.onDialogCallback(positive, false, code);
                }
            }
        });
        mRoot.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void dismiss() {
        // Dropping every pending message means a time-out can no longer fire after the dialog was
        // closed by a tap or by the caller.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /** Closes the dialog if it is showing. */
    public void onDismiss() {
        // Guarding on isShowing makes the call harmless when the dialog is already closed.
        if (isShowing()) {
            dismiss();
        }
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositive;
        private String mNegative;
        private DialogCallback mCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositive = text;
            return this;
        }

        /**
         * The resource id is turned into text with the builder's context as soon as this is
         * called.
         */
        public Builder setPositiveButton(int textId) {
            return setPositiveButton(mContext.getString(textId));
        }

        public Builder setNegativeButton(String text) {
            mNegative = text;
            return this;
        }

        public Builder setNegativeButton(int textId) {
            return setNegativeButton(mContext.getString(textId));
        }

        public Builder setClickCallBack(DialogCallback callback) {
            mCallback = callback;
            return this;
        }

        public CommonBottomDialog create() {
            CommonBottomDialog dialog = new CommonBottomDialog(mContext);
            // Passes null for the subtitle, the list and the centre button, and -1 for editType
            // and the time-out, so a built dialog has at most a title, a message, two buttons and
            // no auto close.
            dialog.setValue(mTitle, null, mMessage, null, mPositive, mNegative, null, -1, -1, mCallback);
            return dialog;
        }

        public CommonBottomDialog show() {
            CommonBottomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
