/*
 * A confirmation dialog that keeps its text, listeners, input options and optional custom view in
 * fields. The setters and the nested Builder only record values. onCreate inflates one of two
 * layouts and initViews then applies everything to the views, so most settings must be made before
 * the dialog is first created. The update methods write straight to views that initViews has
 * found. Two-button clicks go to DialogInterface listeners with which 0 for left and 1 for right,
 * and an extra button list reports through CallBackOnclick. In input mode the soft keyboard is
 * requested after layout and hidden in onStop.
 */
package com.branoro.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.base.ui.R;
import com.branoro.base.ui.bean.ButtonBean;

import java.util.List;

public class MideaDialog extends Dialog {

    /**
     * Static, so it is shared by every dialog; onCreate is the only place that reads it, so a
     * change affects dialogs created afterwards, not ones already built.
     */
    public static boolean isElderMode = false;
    private TextView titleTxt;

    private ImageView imageView;
    private LinearLayout mLinearLayout;
    private LinearLayout newLinearLayout;
    private Context mContext;
    private String mMessage;
    private String mLeftText;
    private String mTitleText;
    private String mDefaultInputText;
    private boolean mShowInput;
    private String mRightText;
    private boolean mRightButtonTextBold;

    /**
     * Zero means keep the layout's input type; initViews applies any other value.
     */
    private int mInputType = 0;
    /**
     * Zero is treated as "no override" in initViews, so a color whose int value is 0 can never be
     * applied here.
     */
    private int mLeftTextColor;
    private int mRightTextColor;
    /**
     * -1 means no resource was given; the image view is then shown with whatever drawable the
     * layout defines.
     */
    private int imageResId=-1;
    /**
     * -1 means no length limit; a limit set before the views exist is kept here and applied in
     * initViews.
     */
    private int mInputSize=-1;
    protected Button mRightButton;
    private ProgressBar mProgressBar;
    private EditText mInput;
    private View mView;
    private boolean ismShowInputImage=false;
    private DialogInterface.OnClickListener mListenerLeft;
    private DialogInterface.OnClickListener mListenerRight;
    private Button mLeftButton;

    /**
     * When true, every button click dismisses the dialog before the listener or callback runs.
     */
    private boolean isAutoDismiss=true;


    /**
     * Each bean becomes one clickable row in the extended container, with the bean stored as the
     * row's tag.
     */
    private List<ButtonBean> beanList;

    private CallBackOnclick mCallBackOnclick;


    public MideaDialog(Context context) {
        super(context, R.style.BaseUIMyDialog);
        mContext = context;
    }


    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }
    /**
     * Stores the text first, so a later initViews also uses it, and updates the view only if it
     * can already be found.
     */
    public void updateMessage(String mMessage) {
        this.mMessage = mMessage;
        TextView messageTextView = findViewById(R.id.message);
        if (messageTextView != null) {
            messageTextView.setText(mMessage);
        }
    }


    /**
     * Acts only once initViews has found the progress bar; the bar is made visible on the first
     * call.
     */
    public void setProgress(int progress) {
        Log.d("MideaDialog", "s");
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            Log.d("MideaDialog", "mProgressBar   ----s");
            mProgressBar.setProgress(progress);
        }
    }


    public void setMessage(int resId) {
        this.mMessage = mContext.getResources().getString(resId);
    }
    public void setButtonLeftTextColor (int color) {
        this.mLeftTextColor=color;
    }
    public void setButtonRightTextColor (int color) {
        this.mRightTextColor=color;
    }
    public void setButtonLeft(String text, OnClickListener listener) {
        mLeftText = text;
        mListenerLeft = listener;
    }

    public void setButtonRight(String text, OnClickListener listener) {
        mRightText = text;
        mListenerRight = listener;
    }

    public void setButtonLeft(int resId, OnClickListener listener) {
        mLeftText = mContext.getResources().getString(resId);
        mListenerLeft = listener;
    }

    public void setButtonRight(int resId, OnClickListener listener) {
        mRightText = mContext.getResources().getString(resId);
        mListenerRight = listener;
    }

    public void setButtonRightTextBold(boolean bold) {
        mRightButtonTextBold = bold;
    }

    /**
     * The field is written only inside the null check, so before initViews has run this neither
     * shows nor records the new text.
     */
    public void updateButtonLeftText(int resId) {
        if (mLeftButton != null) {
            this.mLeftText = mContext.getResources().getString(resId);
            mLeftButton.setText(this.mLeftText);
        }
    }
    public void updateButtonLeftText(String text) {
        if (mLeftButton != null) {
            this.mLeftText = text;
            mLeftButton.setText(this.mLeftText);
        }
    }

    public void updateButtonRightText(int resId) {
        if (mRightButton != null) {
            this.mRightText = mContext.getResources().getString(resId);
            mRightButton.setText(this.mRightText);
        }
    }
    public void updateButtonRightText(String text) {
        if (mRightButton != null) {
            this.mRightText = text;
            mRightButton.setText(this.mRightText);
        }
    }

    /**
     * Like the button updates, this changes nothing until initViews has found the title view.
     */
    public void updateTitle(String text) {
        if (titleTxt != null) {
            this.mTitleText = text;
            titleTxt.setText(this.mTitleText);
        }
    }


    public void setTitle(String title) {
        mTitleText = title;
    }

    @Override
    public void setTitle(int resId) {
        mTitleText = getContext().getString(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Calls toString on the argument, so the title must not be null.
        mTitleText = title.toString();
    }

    /**
     * A non-empty defaultText is placed in the field with the cursor at its end; null or empty
     * leaves it blank.
     */
    public void showInput(boolean enable, String defaultText) {
        mShowInput = enable;
        mDefaultInputText = defaultText;
    }
    public void showInputImage(boolean enable, int imageResId) {
        ismShowInputImage = enable;
        this.imageResId=imageResId;
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    /**
     * Reads the field that initViews looked up, so the dialog must have been created first.
     */
    public String getInput() {
        return mInput.getText().toString();
    }

    /**
     * A custom view replaces all children of the content container, and the message text is then
     * not shown.
     */
    public void setView(View view) {
        mView = view;
    }

    /**
     * Runs from onCreate right after setContentView, so every stored setting must already be in
     * place.
     */
    public void initViews() {
        mLinearLayout = findViewById(R.id.button_container_extend);
        mLeftButton =  findViewById(R.id.button_left_1);
        View mButtonDivider =  findViewById(R.id.divider_line);
        mRightButton =  findViewById(R.id.button_right_1);
        TextView messageView =  findViewById(R.id.message);
        LinearLayout mContainer =  findViewById(R.id.content_container);
       titleTxt =  findViewById(R.id.content_title);
        imageView=  findViewById(R.id.input_right_image);
        mInput =  findViewById(R.id.input);
        if (mInputSize > 0)
            setInputSize(mInputSize);

        mProgressBar= findViewById(R.id.progress_bar);

        // A custom view takes priority over the message; with neither, the content container is
        // hidden.
        if (mView == null) {
            if (mMessage != null) {
                messageView.setText(mMessage);
                // Scrolling lets a long message move within the message view instead of being cut
                // off.
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                mContainer.setVisibility(View.GONE);
            }
        } else {
            mContainer.removeAllViews();
            mContainer.addView(mView);
        }

        // Only one button set: show it as a single centered button in the right slot
        if (TextUtils.isEmpty(mLeftText) ^ TextUtils.isEmpty(mRightText)) {
            // A lone left button moves into the right slot with its listener. For example,
            // setButtonLeft("OK", l) alone shows "OK" on the right button, and l receives which 1,
            // not 0.
            if (!TextUtils.isEmpty(mLeftText)) {
                mRightText = mLeftText;
                mLeftText = null;
                mListenerRight = mListenerLeft;
            }
            mButtonDivider.setVisibility(View.GONE);
            mRightButton.setBackgroundResource(R.drawable.base_ui_selector_dialog_button_center);
        }

        // The left button reports which 0. Without auto-dismiss the listener must close the dialog
        // itself.
        if (!TextUtils.isEmpty(mLeftText)) {
            mLeftButton.setText(mLeftText);
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the listener, so the listener runs while the dialog is
                    // already being dismissed.
                    if (isAutoDismiss) {
                        dismiss();
                    }
                    if (mListenerLeft != null)
                        mListenerLeft.onClick(MideaDialog.this, 0);
                }
            });
            if (mLeftTextColor!=0) {
                mLeftButton.setTextColor(mLeftTextColor);
            }
        } else {
            mLeftButton.setVisibility(View.GONE);
        }

        // The right button reports which 1, including when it took over a lone left button above.
        if (!TextUtils.isEmpty(mRightText)) {
            if (mRightButtonTextBold)
                mRightButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mRightButton.setText(mRightText);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAutoDismiss) {
                        dismiss();
                    }
                    if (mListenerRight != null)
                        mListenerRight.onClick(MideaDialog.this, 1);
                }
            });
            if (mRightTextColor!=0) {
                mRightButton.setTextColor(mRightTextColor);
            }
        } else {
            mRightButton.setVisibility(View.GONE);
        }

        // With no button text at all, the whole button bar and the divider above it are hidden.
        if (TextUtils.isEmpty(mLeftText) && TextUtils.isEmpty(mRightText)) {
            findViewById(R.id.button_container).setVisibility(View.GONE);
            findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        // Input mode hides the content container, so a message or custom view is not shown
        // alongside the field.
        if (mShowInput) {
            mContainer.setVisibility(View.GONE);
            mInput.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mDefaultInputText)) {
                mInput.setText(mDefaultInputText);
                mInput.setSelection(mInput.length());
            }
            // Zero keeps the layout's type, matching the default of the field.
            if (mInputType != 0)
                mInput.setInputType(mInputType);
            // The listener runs on each layout pass and asks for the keyboard until showSoftInput
            // returns true, then removes itself so it stops firing.
            mInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (showInputMethod()) {
                        mInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        // -1 keeps the layout's drawable while still making the image visible.
        if(ismShowInputImage) {
            imageView.setVisibility(View.VISIBLE);
            if (imageResId != -1) {
                imageView.setImageResource(imageResId);
            }
        }



        // An empty or null title hides the title view instead of leaving a blank row.
        if (titleTxt != null) {
            if (!TextUtils.isEmpty(mTitleText)) {
                titleTxt.setText(mTitleText);
                titleTxt.setVisibility(View.VISIBLE);

            } else {
                titleTxt.setVisibility(View.GONE);
            }
        }
        // Rows need a callback; without one initViews returns here, after all other setup is
        // already done.
        if(beanList != null && beanList.size() > 0) {
            if (mCallBackOnclick == null) return;
            // Rows are 45 dp high and separated by 1 dp dividers. Three beans add six children in
            // the order row, divider, row, divider, row, divider, so a divider follows the last
            // row too.
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dip2px(getContext(),45));
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dip2px(getContext(),1));
            for (int i = 0; i < beanList.size(); i++) {
                ButtonBean buttonBean = beanList.get(i); // 获取当前的按钮数据
                TextView textView = new TextView(getContext());
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setText(buttonBean.getConfirmText()); // 设置按钮文本
                textView.setGravity(Gravity.CENTER);
                textView.setTag(buttonBean);
                // Row text uses this fixed color, not the left or right button color settings.
                textView.setTextColor(Color.parseColor("#FF267AFF"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAutoDismiss) {
                            dismiss();
                        }
                        // The bean is read back from the tag of the clicked view, so each row
                        // reports its own bean without needing the loop index.
                        ButtonBean textTag = (ButtonBean) v.getTag();
                        mCallBackOnclick.callBackData(textTag);
                    }
                });
                mLinearLayout.addView(textView,rowLayoutParams);
                NavBarBackgroundView divider = new NavBarBackgroundView(getContext());
                mLinearLayout.addView(divider,dividerLayoutParams);
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every ID that initViews looks up.
        if (isElderMode) {
            setContentView(R.layout.base_ui_layout_confirm_dialog_big_mode);
        } else {
            setContentView(R.layout.base_ui_layout_confirm_dialog);
        }
        // initViews runs once per creation; later setter calls are not applied to the views, only
        // the update methods change them.
        initViews();
           }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
           if (window != null) {
            // Width comes from a dimension resource and is set on every start; the other window
            // attributes are kept as they are.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = getContext().getResources().
                    getDimensionPixelSize(R.dimen.base_ui_common_dialog_width);
            window.setAttributes(params);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the keyboard on stop so it does not stay open after the dialog goes away; it only
        // acts in input mode.
        hideInputMethod();
    }

    /**
     * Replaces all input filters with a single length filter. Before the views exist it only
     * records the length, and initViews applies it later.
     */
    public void setInputSize(int length){
        if(mInput!=null) {
            InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(length);
            mInput.setFilters(new InputFilter[]{lengthfilter});
        }
        mInputSize=length;
    }

    /**
     * Returns true only in input mode when the input method manager accepts the request; that
     * result decides when the layout listener removes itself.
     */
    private boolean showInputMethod() {
        if (mShowInput) {
            mInput.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                return imm.showSoftInput(mInput, 0);
            }
        }
        return false;
    }

    private void hideInputMethod() {
        if (mShowInput) {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Private, so callers change it only through Builder.setAutoDismiss.
     */
    private void setAutoDismiss(boolean isAutoDismiss) {
        this.isAutoDismiss = isAutoDismiss;
    }

    /**
     * One dialog is built when the Builder is constructed and every setter forwards to it
     * immediately, so create returns that same instance each time it is called.
     */
    public static class Builder {
        private MideaDialog mDialog;

        public Builder(Context context) {
            mDialog = new MideaDialog(context);
        }

        public MideaDialog create() {
            return mDialog;
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setProgress(int progress) {
            mDialog.setProgress(progress);
            return this;
        }

        public Builder setMessage(int resId) {
            mDialog.setMessage(resId);

            return this;
        }

        public Builder setTitle(int resId) {
            mDialog.setTitle(resId);
            return this;
        }

        public Builder setTitle(String title) {
            mDialog.setTitle(title);
            return this;
        }
        public Builder setAutoDismiss(boolean isAutoDismiss) {
            mDialog.setAutoDismiss(isAutoDismiss);
            return this;
        }

        public Builder setButtonLeft(String text, DialogInterface.OnClickListener listener) {
            mDialog.setButtonLeft(text, listener);
            return this;
        }

        public Builder setButtonRight(String text, DialogInterface.OnClickListener listener) {
            mDialog.setButtonRight(text, listener);
            return this;
        }

        public Builder setButtonLeft(int resId, DialogInterface.OnClickListener listener) {
            mDialog.setButtonLeft(resId, listener);
            return this;
        }

        public Builder setButtonRight(int resId, DialogInterface.OnClickListener listener) {
            mDialog.setButtonRight(resId, listener);
            return this;
        }

        public Builder setView(View view) {
            mDialog.setView(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mDialog.setOnDismissListener(listener);
            return this;
        }
    }


    /**
     * Must be set before the dialog is first created; a null or empty list adds no rows.
     */
    public void addButtonListV(List<ButtonBean> list, CallBackOnclick callBackOnclick) {
        this.beanList=list;
        this.mCallBackOnclick=callBackOnclick;
    }

    /**
     * Receives the bean of the row that was clicked, after any auto-dismiss.
     */
    public interface CallBackOnclick{
        void callBackData(ButtonBean bean);
    }


    /**
     * Converts dp to pixels using the display density and truncates toward zero. For example, 45
     * dp at density 2.0 gives 90 px, and 1 dp at density 1.5 gives 1.5, stored as 1.
     */
    private int dip2px(Context context, float dpValue) {
        // 获取设备的DisplayMetrics
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 使用TypedValue计算dp转像素
        // 参数1: 单位类型，这里使用TypedValue.COMPLEX_UNIT_DIP表示dp
        // 参数2: dp的值
        // 参数3: 获取设备的DisplayMetrics对象
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
        return px;
    }

}
