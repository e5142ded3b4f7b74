/*
 * Builds a picker dialog from a Builder. The constructor prepares the dialog. A subclass calls
 * inflateLayout to add and style the layout, and gets back the row for its wheels. A tap on
 * confirm or cancel runs returnData or returnCancel, then dismisses. Builder holds each setting in
 * a field that inflateLayout and the subclasses read directly.
 */
package com.branoro.base.ui.view.pickerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.base.ui.R;
import com.branoro.base.ui.view.pickerview.view.BasePickerView;

/**
 * Shared part of CascadePickView and TimePickerView: the default layout (title, wheels, cancel
 * and confirm buttons) styled from a Builder. As in OptionsPickerView, a colour of 0 means "not
 * set" and keeps the default, and an empty title hides the title line.
 */
public abstract class StyledPickerView extends BasePickerView implements View.OnClickListener {
    /**
     * Tags on the two buttons let onClick tell them apart.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    /**
     * Corner radius passed to getBackgroundDrawable for the title and the root layout.
     */
    private static final int CORNER_RADIUS = 16;

    protected StyledPickerView(Builder<?> builder) {
        super(builder.context);
        // decorView and the outside-cancel flag are set before initViews(0), and the
        // outside-cancel setting is applied again after init and initEvents.
        this.decorView = builder.decorView;
        setDialogOutSideCancelable(builder.cancelable);
        initViews(0);
        init();
        initEvents();
        setOutSideCancelable(builder.cancelable);
    }

    /** Inflates and styles the default layout and returns the row that takes the wheels. */
    protected LinearLayout inflateLayout(Builder<?> b) {
        // Inflated into contentContainer, which this class gets from BasePickerView.
        LayoutInflater.from(context).inflate(R.layout.base_ui_pickerview_options, contentContainer);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancel);
        // The subtitle is always hidden; only the title line can be set.
        findViewById(R.id.tvSubTitle).setVisibility(View.GONE);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // A null or empty text falls back to the string resource, so a null submitText shows
        // base_ui_confirm.
        btnSubmit.setText(TextUtils.isEmpty(b.submitText) ? context.getString(R.string.base_ui_confirm) : b.submitText);
        btnCancel.setText(TextUtils.isEmpty(b.cancelText) ? context.getString(R.string.base_ui_cancel) : b.cancelText);
        // A colour of 0 falls back to the inherited default field, so 0x00000000 can't be chosen
        // this way.
        btnSubmit.setTextColor(b.submitColor == 0 ? pickerview_timebtn_nor : b.submitColor);
        btnCancel.setTextColor(b.cancelColor == 0 ? pickerview_timebtn_nor : b.cancelColor);
        // Normal and pressed colours are passed as given, with no fallback for 0.
        btnSubmit.setBackground(getDrawablePressed(b.confirmBgColor, b.confirmHighColor));
        btnCancel.setBackground(getDrawablePressed(b.cancelBgColor, b.cancelHighColor));
        if (TextUtils.isEmpty(b.titleText)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(b.titleText);
        }
        tvTitle.setTextColor(b.titleColor == 0 ? pickerview_topbar_title : b.titleColor);
        // Without a colour set, the title keeps the layout's background.
        if (b.titleBgColor != 0) {
            tvTitle.setBackground(getBackgroundDrawable(b.titleBgColor, CORNER_RADIUS));
        }
        // The root background is always replaced, built from pickerBgColor even when that is 0.
        findViewById(R.id.linearLayout_root).setBackground(getBackgroundDrawable(b.pickerBgColor, CORNER_RADIUS));
        findViewById(R.id.view).setBackgroundColor(b.spaceColor == 0 ? pickerview_bottom_line_by_btn : b.spaceColor);
        findViewById(R.id.view_line_by_btn).setBackgroundColor(
                b.btnLineColor == 0 ? pickerview_bottom_line_by_btn_by_btn : b.btnLineColor);
        // The row that the subclass fills with its wheels, such as WheelCascade in
        // CascadePickView.
        return (LinearLayout) findViewById(R.id.optionspicker);
    }

    /** Whether a title is shown, in which case the wheels need no top padding. */
    protected static boolean hasTitle(Builder<?> b) {
        // Uses the same emptiness test that inflateLayout uses to hide the title, so the two
        // always agree.
        return !TextUtils.isEmpty(b.titleText);
    }

    @Override
    public void onClick(View v) {
        // Only the submit tag confirms; any other view, including one with no tag, counts as
        // cancel.
        if (TAG_SUBMIT.equals(v.getTag())) {
            returnData();
        } else {
            returnCancel();
        }
        // The callback runs first, while the picker is still showing; then the picker closes
        // either way.
        dismiss();
    }

    /**
     * Called on confirm; subclasses read their wheels and pass the result to their listener.
     */
    protected abstract void returnData();

    /**
     * Called on cancel, before dismiss.
     */
    protected abstract void returnCancel();

    /**
     * Settings shared by the pickers' builders. setColorUnit and setColorText are taken for the
     * callers' sake and not applied (OptionsPickerView does the same).
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        /**
         * Fields are package-private, so StyledPickerView and subclasses in this package read them
         * without getters.
         */
        final Context context;
        ViewGroup decorView;
        /**
         * Outside taps cancel unless setOutSideCancelable(false) is called.
         */
        boolean cancelable = true;
        /**
         * Read by subclasses for their wheels; CascadePickView passes it to WheelCascade.
         */
        boolean cyclic;
        String submitText, cancelText, titleText;
        int submitColor, cancelColor, titleColor, titleBgColor;
        int pickerBgColor, cancelBgColor, confirmBgColor, cancelHighColor, confirmHighColor;
        /**
         * lineColor and textColorCenter are not used here; subclasses pass them to their wheels.
         */
        int btnLineColor, lineColor, spaceColor, textColorCenter, unitColor, textColor;

        protected Builder(Context context) {
            this.context = context;
        }

        /** null: the activity's content view. */
        public B setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            // B is the subclass's own builder type, so each setter returns it and chains keep the
            // subclass methods. The unchecked (B) casts hold because each subclass declares itself
            // as B, as CascadePickView.Builder does.
            return (B) this;
        }

        public B setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return (B) this;
        }

        public B setSubmitText(String text) {
            this.submitText = text;
            return (B) this;
        }

        public B setCancelText(String text) {
            this.cancelText = text;
            return (B) this;
        }

        public B setTitleText(String text) {
            this.titleText = text;
            return (B) this;
        }

        public B setSubmitColor(int color) {
            this.submitColor = color;
            return (B) this;
        }

        public B setCancelColor(int color) {
            this.cancelColor = color;
            return (B) this;
        }

        public B setTitleColor(int color) {
            this.titleColor = color;
            return (B) this;
        }

        public B setTitleBgColor(int color) {
            this.titleBgColor = color;
            return (B) this;
        }

        /** Same as setTitleBgColor. */
        public B setColorTitleBg(int color) {
            // Writes the same field as setTitleBgColor, so the later of the two calls wins.
            this.titleBgColor = color;
            return (B) this;
        }

        public B setColorPickerBg(int color) {
            this.pickerBgColor = color;
            return (B) this;
        }

        public B setColorCancelBg(int color) {
            this.cancelBgColor = color;
            return (B) this;
        }

        public B setColorConfirmBg(int color) {
            this.confirmBgColor = color;
            return (B) this;
        }

        /** Cancel button colour while pressed. */
        public B setColorCancelHeight(int color) {
            this.cancelHighColor = color;
            return (B) this;
        }

        /** Confirm button colour while pressed. */
        public B setColorConfirmHeight(int color) {
            this.confirmHighColor = color;
            return (B) this;
        }

        /** Line between the two buttons. */
        public B setColorBtnLine(int color) {
            this.btnLineColor = color;
            return (B) this;
        }

        /** The wheels' divider lines. */
        public B setColorLine(int color) {
            this.lineColor = color;
            return (B) this;
        }

        /** Line above the buttons. */
        public B setColorSpace(int color) {
            this.spaceColor = color;
            return (B) this;
        }

        public B setTextColorCenter(int color) {
            this.textColorCenter = color;
            return (B) this;
        }

        public B setColorUnit(int color) {
            this.unitColor = color;
            return (B) this;
        }

        public B setColorText(int color) {
            this.textColor = color;
            return (B) this;
        }
    }
}
