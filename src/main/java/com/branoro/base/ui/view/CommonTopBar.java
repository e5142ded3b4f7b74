package com.branoro.base.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.branoro.base.ui.R;

/**
 * Title bar with a back button on the left, an optional second left button (close), a centred
 * title and two image buttons on the right (the outer one, top_bar_right_but, and a spare one
 * beside it). Without a left listener the back button finishes the activity it sits in.
 */
public class CommonTopBar extends FrameLayout {

    private final ImageView mLeftBut;
    private final TextView mLeftSecond;
    private final TextView mTitle;
    private final ImageView mRightBut;
    private final ImageView mTmpBut;

    private ButtonLeftClickListener mLeftListener;
    private ButtonRightClickListener mRightListener;

    public interface ButtonLeftClickListener {
        void leftClick();
    }

    public interface ButtonRightClickListener {
        void rightClick();
    }

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.base_ui_common_top_bar, this, true);
        setBackgroundColor(getResources().getColor(R.color.base_ui_top_bar_bg, null));
        mLeftBut = findViewById(R.id.top_bar_left_but);
        mLeftSecond = findViewById(R.id.top_bar_left_second);
        mTitle = findViewById(R.id.top_bar_title);
        mRightBut = findViewById(R.id.top_bar_right_but);
        mTmpBut = findViewById(R.id.top_bar_tmp_but);
        mLeftBut.setOnClickListener(v -> {
            if (mLeftListener != null) {
                mLeftListener.leftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        mRightBut.setOnClickListener(v -> {
            if (mRightListener != null) {
                mRightListener.rightClick();
            }
        });
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    /** @param visibility View.VISIBLE, INVISIBLE or GONE */
    public void showLeftBut(int visibility) {
        mLeftBut.setVisibility(visibility);
    }

    public void showRightBut(int visibility) {
        mRightBut.setVisibility(visibility);
    }

    public void showTmpBut(int visibility) {
        mTmpBut.setVisibility(visibility);
    }

    public void setRightButDrawable(int resId) {
        mRightBut.setImageResource(resId);
    }

    /**
     * Second button beside the back button. A null listener hides it; a null text keeps the
     * default text ("Close").
     */
    public void setLeftSecond(String text, View.OnClickListener listener) {
        if (text != null) {
            mLeftSecond.setText(text);
        }
        mLeftSecond.setOnClickListener(listener);
        mLeftSecond.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    /** Transparent bar, for screens that draw under it (e.g. a camera preview). */
    public void setBgTransable() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** Moves the bar's content below the status bar, for screens with a translucent status bar. */
    public void showMarginTop() {
        setPadding(getPaddingLeft(), BarUtils.getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
    }

    public void setButtonLeftClickListener(ButtonLeftClickListener listener) {
        mLeftListener = listener;
    }

    public void setButtonRightClickListener(ButtonRightClickListener listener) {
        mRightListener = listener;
    }
}
