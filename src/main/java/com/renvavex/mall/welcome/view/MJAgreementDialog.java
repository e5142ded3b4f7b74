/*
 * Modal consent dialog for the user agreement and privacy policy. It ignores back presses and
 * outside touches, so it closes only through its two buttons, each of which reports to the
 * listener before dismissing. Content is built in onCreate, where the two link texts become
 * clickable and the buttons are wired; isUpdate is read only then, so setUpdate must be called
 * before the dialog is first shown. onStart widens the window to the screen width minus a 20 dp
 * margin on each side.
 */
package com.renvavex.mall.welcome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvavex.mall.R;
import com.taldaren.common.utils.UiUtils;

/**
 * @Description: 隐私协议弹窗
 */
public class MJAgreementDialog extends Dialog {

    /**
     * May be null; every callback site checks it, and it is read at click time, so it can be set
     * at any point before a click.
     */
    private OnClickListener mListener;

    /** true 代表用户协议已更新，显示更新内容 */
    private boolean isUpdate = false;

    public MJAgreementDialog(Context context) {
        super(context, R.style.BaseUIMyDialog);
        // With both settings off, outside touches and back presses leave the dialog open.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 隐私协议内容 */
        View view = View.inflate(getContext(), R.layout.dialog_agreement_content, null);
        initContent(view);
        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        /* 设置弹窗宽度 */
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Only applied when the style leaves the width as MATCH_PARENT or WRAP_CONTENT, both
            // negative; a fixed width is kept. E.g. if 20 dp is 60 px, a 1080 px screen gives 1080
            // - 120 = 960 px.
            if (lp.width <= 0) {
                lp.width = dm.widthPixels - ((int) UiUtils.dpToPixel(20.f)) * 2;
                window.setAttributes(lp);
            }
        }
    }

    /** 初始化弹窗内容 */
    private void initContent(final View contentView) {
        TextView tvContent = contentView.findViewById(R.id.agreement_tv_content);
        TextView contentTitle = contentView.findViewById(R.id.content_title);
        TextView contentWelcome = contentView.findViewById(R.id.content_welcome);
        // Lets the long agreement text scroll inside its own bounds.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        //设置文本可点击
        //设置用户协议文本属性
        TextView textViewPrivacy = contentView.findViewById(R.id.tv_privacy);
        TextView textViewProtocol = contentView.findViewById(R.id.tv_protocol);
        String privacy = getContext().getString(R.string.agreement_privacy);
        String protocol = getContext().getString(R.string.agreement_protocol);
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.onPrivacy();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the paint's link colour and underlined.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(true);
            }
        };
        initLinkTextView(privacy, textViewPrivacy, privacyClickSpan);
        ClickableSpan protocolClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.onProtocol();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(true);
            }
        };
        initLinkTextView(protocol, textViewProtocol, protocolClickSpan);

        //设置不同意按钮点击
        Button btnLeft1 = contentView.findViewById(R.id.button_left_1);
        // "Disagree" reports onCancel, then closes the dialog.
        btnLeft1.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
            dismiss();
        });

        //同意文案按钮点击
        Button btnRight1 = contentView.findViewById(R.id.button_right_1);
        // "Agree" reports onAgree, then closes the dialog.
        btnRight1.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAgree();
            }
            dismiss();
        });

        // In update mode the title and body are swapped for the update text and the welcome line
        // is hidden.
        if (isUpdate) {
            contentTitle.setText("用户协议与隐私条款更新");
            tvContent.setText(getContext().getResources().getString(R.string.agreement_content_update));
            contentWelcome.setVisibility(View.GONE);
        }
    }

    /**
     * 用户协议是否更新了
     *
     * @param isUpdate true: 更新, false: 尚未更新
     */
    public void setUpdate(final boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /** 用户点击协议超链接 */
    private void initLinkTextView(String privacy, TextView tv, ClickableSpan clickableSpan) {
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
        // Every span covers the whole string, from 0 to its length, so the entire text is one
        // bold, coloured link.
        int startP = 0;
        int endP = privacy.length();
        spanableInfo.append(privacy);
        spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), startP, endP, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//隐私协议加粗
        //设置文字前景色
        spanableInfo.setSpan(new ForegroundColorSpan(0xFF267AFF), startP, endP,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的可点击
        spanableInfo.setSpan(clickableSpan, startP, endP, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spanableInfo);
        // A transparent highlight hides the tap flash, and LinkMovementMethod is what lets the
        // ClickableSpan receive clicks.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * onCancel and onAgree are each followed by dismiss; onPrivacy and onProtocol leave the dialog
     * open.
     */
    public interface OnClickListener {
        /** 不同意隐私协议 */
        void onCancel();
        /** 同意隐私协议 */
        void onAgree();
        /** 点击隐私协议 */
        void onPrivacy();
        /** 点击用户协议 */
        void onProtocol();
    }
}
