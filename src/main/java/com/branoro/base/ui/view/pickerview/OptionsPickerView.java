/*
 * Builds a bottom or dialog picker of one or more scroll wheels, with an optional title, subtitle
 * and submit/cancel buttons, and reports the chosen indices to a listener. Builder collects
 * settings, build() hands them to the constructor, which copies them and runs initView to inflate
 * the layout, create the WheelOptions that owns the wheels, and apply colours. Items and selection
 * are pushed later through setPickerList and setSelectOptions, which both reapply the stored index
 * list. With the tomorrow mode on, the first two wheels are read as hour and minute and a label is
 * shown when that time falls before a start time.
 */
package com.branoro.base.ui.view.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.base.ui.R;
import com.branoro.base.ui.view.pickerview.lib.WheelView;
import com.branoro.base.ui.view.pickerview.listener.CustomListener;
import com.branoro.base.ui.view.pickerview.listener.OnItemSelectedListener;
import com.branoro.base.ui.view.pickerview.view.BasePickerView;
import com.branoro.base.ui.view.pickerview.view.WheelOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    /**
     * Tags set on the default buttons so onClick can tell them apart; any tag other than this one
     * takes the cancel path.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    /**
     * The 1 here is always overwritten in the constructor by the builder's wheelCount, whose
     * default is 0.
     */
    private int wheelCount = 1;
    /**
     * Radius passed to getBackgroundDrawable for both the root background and the title background
     * in initColor.
     */
    private int cornerRadius = 16;
    private float lineSpacingMultiplier = 1.6F;

    private OnOptionsSelectListener optionsSelectListener;

    private TextView btnSubmit, btnCancel;
    private TextView tvTitle, tvSubTitle;
    private String Str_Submit, Str_Cancel, Str_Title, subTitleText;
    /**
     * For these colours, 0 means unset: initView and initColor then use a base-class default
     * colour or skip the call.
     */
    private int Color_Submit, Color_Cancel, Color_Title, subTitleColor,
            Color_Background_Wheel, Color_Background_Title, subTitleBgColor;
    private int Size_Submit_Cancel, Size_Title, Size_Content;

    private boolean cancelable;

    private boolean isShowMorrow;

    /**
     * An "HH:mm" string that showMorrowIfNeed parses and compares with the selected hour and
     * minute.
     */
    private String startTime;

    private boolean linkage;
    private boolean isCenterLabel;
    private boolean isCyclic;
    private int backgroundId;

    private List<String> cyclicList;
    private List<String> labelList;
    private Typeface font;

    /**
     * Selected index per wheel; it is not applied during construction, only by setCurrentItems
     * when setSelectOptions or setPickerList runs.
     */
    private List<Integer> optionIndexList;
    private List<Integer> weightList;
    private List<Integer> xOffsetList;

    private int textColorCenter;
    private int textColorOut;
    private int dividerColor;
    private WheelView.DividerType dividerType;

    private boolean isDialog;
    private int layoutRes;
    private CustomListener customListener;

    private int Color_PickerBg;
    private int Color_Space;
    private int Color_TitleBg;
    private int Color_CancelBg;
    private int Color_ConfirmBg;
    private int Color_CancelHeight;
    private int Color_ConfirmHeight;
    private int Color_BtnLine;
    private int Color_Unit;
    private int Color_Line;
    private int Color_Text;

    /**
     * Created once in initView and kept for the view's life; the null checks in the public methods
     * only matter for calls made before that point.
     */
    WheelOptions<T> wheelOptions;


    /**
     * Copies every builder setting before initView runs, because initView reads these fields. The
     * builder's option item list is not copied here.
     */
    public OptionsPickerView(Builder<T> builder) {
        super(builder.context);
        this.optionsSelectListener = builder.optionsSelectListener;
        this.Str_Submit = builder.Str_Submit;
        this.Str_Cancel = builder.Str_Cancel;
        this.Str_Title = builder.Str_Title;
        this.subTitleText = builder.subTitleText;
        this.Color_Submit = builder.Color_Submit;
        this.Color_Cancel = builder.Color_Cancel;
        this.Color_Title = builder.Color_Title;
        this.subTitleColor = builder.subTitleColor;
        this.Color_Background_Wheel = builder.Color_Background_Wheel;
        this.Color_Background_Title = builder.Color_Background_Title;
        this.subTitleBgColor = builder.subTitleBgColor;
        this.Size_Submit_Cancel = builder.Size_Submit_Cancel;
        this.Size_Title = builder.Size_Title;
        this.Size_Content = builder.Size_Content;
        this.cancelable = builder.cancelable;

        this.isShowMorrow = builder.isShowMorrow;
        this.startTime = builder.startTime;
        this.linkage = builder.linkage;

        this.labelList = builder.labelList;
        this.font = builder.font;
        this.optionIndexList = builder.optionIndexList;
        this.weightList = builder.weightList;
        this.xOffsetList = builder.xOffsetList;
        this.wheelCount = builder.wheelCount;
        this.textColorCenter = builder.textColorCenter;
        this.textColorOut = builder.textColorOut;
        this.dividerColor = builder.dividerColor;
        this.lineSpacingMultiplier = builder.lineSpacingMultiplier;

        this.customListener = builder.customListener;
        this.layoutRes = builder.layoutRes;
        this.isDialog = builder.isDialog;
        this.dividerType = builder.dividerType;
        this.backgroundId = builder.backgroundId;
        this.decorView = builder.decorView;

        this.Color_PickerBg = builder.Color_PickerBg;
        this.Color_Space = builder.Color_Space;
        this.Color_TitleBg = builder.Color_TitleBg;
        this.Color_CancelBg = builder.Color_CancelBg;
        this.Color_ConfirmBg = builder.Color_ConfirmBg;
        this.Color_CancelHeight = builder.Color_CancelHeight;
        this.Color_ConfirmHeight = builder.Color_ConfirmHeight;
        this.Color_BtnLine = builder.Color_BtnLine;
        this.Color_Unit = builder.Color_Unit;
        this.Color_Line = builder.Color_Line;
        this.Color_Text = builder.Color_Text;

        this.cornerRadius = builder.cornerRadius;
        this.isCenterLabel = builder.isCenterLabel;
        this.isCyclic = builder.isCyclic;
        this.cyclicList = builder.isCyclics;
        initView(builder.context);
    }


    /**
     * Order matters: the base-class setup runs first, the layout is then inflated into the
     * base-class contentContainer, the wheels are built inside it, and initColor runs last so its
     * colours override the earlier divider setting.
     */
    private void initView(Context context) {
        setDialogOutSideCancelable(cancelable);
        initViews(backgroundId);
        init();
        initEvents();
        // With no custom listener, the default layout is used and its title, subtitle and buttons
        // are wired here. A custom layout gets none of this wiring.
        if (customListener == null) {
            LayoutInflater.from(context).inflate(layoutRes, contentContainer);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
            btnSubmit = (TextView) findViewById(R.id.btnSubmit);
            btnCancel = (TextView) findViewById(R.id.btnCancel);
            btnSubmit.setTag(TAG_SUBMIT);
            btnCancel.setTag(TAG_CANCEL);
            btnSubmit.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            // Empty or null button texts fall back to the confirm and cancel string resources.
            btnSubmit.setText(TextUtils.isEmpty(Str_Submit) ? context.getResources().getString(R.string.base_ui_confirm) : Str_Submit);
            btnCancel.setText(TextUtils.isEmpty(Str_Cancel) ? context.getResources().getString(R.string.base_ui_cancel) : Str_Cancel);
            // An empty title or subtitle hides its view with GONE, so it takes no space in the
            // bar.
            if (TextUtils.isEmpty(Str_Title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(Str_Title);
            }
            if (TextUtils.isEmpty(subTitleText)) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subTitleText);
            }
            // A colour of 0 falls back to base-class defaults. The subtitle gets no size call, so
            // it keeps its layout size.
            btnSubmit.setTextColor(Color_Submit == 0 ? pickerview_timebtn_nor : Color_Submit);
            btnCancel.setTextColor(Color_Cancel == 0 ? pickerview_timebtn_nor : Color_Cancel);
            tvTitle.setTextColor(Color_Title == 0 ? pickerview_topbar_title : Color_Title);
            tvSubTitle.setTextColor(subTitleColor == 0 ? pickerview_topbar_title : subTitleColor);
            btnSubmit.setTextSize(Size_Submit_Cancel);
            btnCancel.setTextSize(Size_Submit_Cancel);
            tvTitle.setTextSize(Size_Title);
        } else {
            // inflate with a non-null root attaches the layout and returns that root, so the
            // custom listener receives contentContainer rather than the inflated child.
            customListener.customLayout(LayoutInflater.from(context).inflate(layoutRes, contentContainer));
        }
        // Both layout paths need a LinearLayout with id optionspicker, which becomes the container
        // for the wheels.
        LinearLayout optionspicker = (LinearLayout) findViewById(R.id.optionspicker);
        if (Color_Background_Wheel != 0) {
            optionspicker.setBackgroundColor(Color_Background_Wheel);
        }
        // The wheel count and optional weights fix the wheel layout at creation, so they cannot be
        // changed after build().
        wheelOptions = new WheelOptions<>(optionspicker, wheelCount, weightList);

        // 赋值
        wheelOptions.setTextContentSize(Size_Content);
        wheelOptions.setLabels(labelList);
        wheelOptions.setTextXOffset(xOffsetList);
        wheelOptions.setTypeface(font);
        // The boolean form runs first and the list form second, so whatever the list form sets is
        // applied last.
        wheelOptions.setCyclic(isCyclic);
        wheelOptions.setCyclic(cyclicList);
        // When a title is shown, the wheels' top padding is set to 0.
        if (!TextUtils.isEmpty(Str_Title)) {
            wheelOptions.setPaddingTop(0);
        }

        setOutSideCancelable(cancelable);

        // 设置外部传递的属性
        wheelOptions.setDividerColor(dividerColor);
        wheelOptions.setDividerType(dividerType);
        wheelOptions.setLineSpacingMultiplier(lineSpacingMultiplier);
        wheelOptions.setTextColorOut(textColorOut);
        wheelOptions.setTextColorCenter(textColorCenter);
        wheelOptions.isCenterLabel(isCenterLabel);

        //初始化颜色
        initColor();
        // In tomorrow mode, any change on the hour or minute wheel rereads all current indices and
        // updates the tomorrow label.
        if (isShowMorrow) {
            setOnItemSelectedListener(0, index -> {
                showMorrowIfNeed(arrayToList(wheelOptions.getCurrentItems()));
            });
            setOnItemSelectedListener(1, index -> {
                showMorrowIfNeed(arrayToList(wheelOptions.getCurrentItems()));
            });
        }
    }

    /**
     * Boxes the int[] from getCurrentItems into a list, because showMorrowIfNeed takes
     * List<Integer>.
     */
    private List<Integer> arrayToList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int t : array) {
            list.add(t);
        }
        return list;
    }

    /**
     * Treats index 0 as the hour and index 1 as the minute, so both wheels must list values from 0
     * in steps of one. Example: indices [9, 5] give "9:5", which parses to 09:05. With startTime
     * "22:00", 09:05 is before it and tv_morrow becomes VISIBLE. With the builder default "00:00",
     * no time is earlier, so the label stays GONE. A list shorter than two, a null list, a missing
     * tv_morrow or an unparsable startTime throws; the exception is caught and printed and the
     * label is left as it was.
     */
    private void showMorrowIfNeed(List<Integer> selectedTime) {
        if (!isShowMorrow) {
            return;
        }

        try {
            String selectTime = selectedTime.get(0) + ":" + selectedTime.get(1);
            // Both strings are parsed with the same pattern, so the before() test compares only
            // the time of day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            Date r_startTime = simpleDateFormat.parse(startTime);
            Date r_selectedTime = simpleDateFormat.parse(selectTime);
            View tv_morrow = findViewById(R.id.tv_morrow);
            if (r_selectedTime != null && r_startTime != null) {
                if (r_selectedTime.before(r_startTime)) {
                    tv_morrow.setVisibility(View.VISIBLE);
                } else {
                    tv_morrow.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the styling properties dynamically
     *
     * @param index       which wheel will be set
     * @param label       unit label
     * @param numberLabel unit numberLabel
     * @param textColor   unit numberLabel color
     */
    public void updateLabel(int index, String label, String numberLabel, int textColor) {
        if (wheelOptions == null) {
            return;
        }
        // Hands the label text, number label and colour for the wheel at index to WheelOptions.
        wheelOptions.updateLabel(index, label, numberLabel, textColor);
    }

    /**
     * Set the selection changed property dynamically
     *
     * @param index                  Choose the wheel to change the style
     * @param onItemSelectedListener a listener to control the selection
     */
    public final void setOnItemSelectedListener(int index,
                                                OnItemSelectedListener onItemSelectedListener) {
        if (wheelOptions == null) {
            return;
        }
        // initView itself registers the tomorrow listeners on wheels 0 and 1 through this method.
        this.wheelOptions.setOnItemSelectedListener(index, onItemSelectedListener);
    }

    /**
     * The root, the guide line and the button line are optional in the layout, so each is
     * null-checked. The buttons are skipped when absent, as on the custom layout path, and the
     * title is used without a check. The two button backgrounds are otherwise always replaced,
     * even when their colours are 0. The title background reuses
     * cornerRadius.
     */
    private void initColor() {
        View linearLayout_root = findViewById(R.id.linearLayout_root);
        View pickerview_guide_line = findViewById(R.id.view);
        View view_line_by_btn = findViewById(R.id.view_line_by_btn);
        if (linearLayout_root != null) {
            linearLayout_root.setBackground(getBackgroundDrawable(Color_PickerBg, cornerRadius));
        }
        if (pickerview_guide_line != null) {
            pickerview_guide_line.setBackgroundColor(
                    Color_Space == 0 ? pickerview_bottom_line_by_btn : Color_Space);
        }
        if (view_line_by_btn != null) {
            view_line_by_btn.setBackgroundColor(Color_BtnLine == 0 ? pickerview_bottom_line_by_btn_by_btn : Color_BtnLine);
        }
        if (btnCancel != null) {
            btnCancel.setBackground(getDrawablePressed(Color_CancelBg, Color_CancelHeight));
        }
        if (btnSubmit != null) {
            btnSubmit.setBackground(getDrawablePressed(Color_ConfirmBg, Color_ConfirmHeight));
        }
        // tvTitle is used without a null check, so a non-zero title background needs a layout that
        // has tvTitle, which the custom path does not look up.
        if (Color_TitleBg != 0) {
            tvTitle.setBackground(getBackgroundDrawable(Color_TitleBg, cornerRadius));
        }
        if (subTitleBgColor != 0) {
            tvSubTitle.setBackgroundColor(subTitleBgColor);
        }
        if (Color_Line != 0) {
            wheelOptions.setDividerColor(Color_Line);
        }

    }

    /**
     * 设置选中项
     */
    public void setSelectOptions(List<Integer> optionsList) {
        if (optionsList != null) {
            this.optionIndexList = optionsList;
        }
        setCurrentItems();
    }

    /**
     * The wheels receive the stored list as is; the list may be null if no selection was ever
     * given.
     */
    private void setCurrentItems() {
        if (wheelOptions != null) {
            wheelOptions.setCurrentItems(optionIndexList);
        }
    }

    /**
     * Items must be set before the indices are applied, since the indices point into these items.
     * The tomorrow check reads the stored indices, not the wheels, and has no null guard on
     * wheelOptions.
     */
    public void setPickerList(List<List<T>> options) {
        wheelOptions.setPickerItems(options);
        setCurrentItems();
        showMorrowIfNeed(optionIndexList);
    }

    /**
     * The cast assumes a String tag. Submit reports the current indices and cancel notifies the
     * listener, and the picker is dismissed in both cases.
     */
    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals(TAG_SUBMIT)) {
            returnData();
        } else {
            returnCancel();
        }
        dismiss();
    }

    /**
     * Reads the current index of every wheel at click time and passes clickView from the base
     * class along with them. Nothing happens without a listener.
     */
    public void returnData() {
        if (optionsSelectListener != null) {
            int[] optionsCurrentItems = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(optionsCurrentItems, clickView);
        }
    }

    public void returnCancel() {
        if (optionsSelectListener != null) optionsSelectListener.onCancel();
    }

    /**
     * Returns the flag given to Builder.isDialog.
     */
    @Override
    public boolean isDialog() {
        return isDialog;
    }

    /**
     * onOptionsSelect receives one index per wheel from returnData, and onCancel is called by
     * returnCancel.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int[] options, View v);

        void onCancel();

        void onError();
    }


    /**
     * Fluent builder: each setter stores one value and returns this. The defaults below apply when
     * a setter is not called.
     */
    public static class Builder<T> {
        public ViewGroup decorView;
        private int backgroundId;
        /**
         * Default layout, which supplies the title, subtitle, buttons and optionspicker ids used
         * by initView.
         */
        private int layoutRes = R.layout.base_ui_pickerview_options;
        private CustomListener customListener;

        private int Color_Submit, Color_Cancel, Color_Title, Color_Background_Wheel, Color_Background_Title;
        private int subTitleColor, subTitleBgColor;
        /**
         * Text sizes passed to setTextSize: 17 for the buttons and 18 for the title and wheel
         * content.
         */
        private int Size_Submit_Cancel = 17, Size_Title = 18, Size_Content = 18;

        private boolean cancelable = true;
        private boolean linkage = true;
        private boolean isDialog;

        private boolean isShowMorrow = false;

        /**
         * With this default no hour and minute can fall before 00:00, so the tomorrow label never
         * shows unless a later start time is given.
         */
        private String startTime = "00:00";

        private boolean isCenterLabel = true;
        private boolean isCyclic;
        private List<String> isCyclics;

        /**
         * Passed as is to the WheelOptions constructor, so it should match the number of option
         * lists given to setPickerList.
         */
        private int wheelCount = 0;

        private List<String> labelList;
        private Typeface font;

        private List<Integer> weightList;
        private List<Integer> xOffsetList;
        private List<Integer> optionIndexList;

        private String Str_Title;
        private String subTitleText;
        private String Str_Cancel;
        private String Str_Submit;

        private int textColorCenter;
        private int textColorOut;
        private int dividerColor;
        private float lineSpacingMultiplier = 1.6F;
        private WheelView.DividerType dividerType;
        private OnOptionsSelectListener optionsSelectListener;
        private Context context;

        private int Color_PickerBg;
        private int Color_Space;
        private int Color_TitleBg;
        private int Color_CancelBg;
        private int Color_ConfirmBg;
        private int Color_CancelHeight;
        private int Color_ConfirmHeight;
        private int Color_BtnLine;
        private int Color_Unit;
        private int Color_Line;
        private int Color_Text;
        private int cornerRadius = 16;
        /**
         * Stored only for getOptionItemList; build() does not hand it to the view.
         */
        private List<List<T>> mOptionItemList;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder<T> setOptionItemList(List<List<T>> optionItemList) {
            this.mOptionItemList = optionItemList;
            return this;
        }

        public Builder<T> setColorPickerBg(int Color_PickerBg) {
            this.Color_PickerBg = Color_PickerBg;
            return this;
        }

        public Builder<T> setColorSpace(int Color_Space) {
            this.Color_Space = Color_Space;
            return this;
        }

        public Builder<T> setColorTitleBg(int Color_TitleBg) {
            this.Color_TitleBg = Color_TitleBg;
            return this;
        }

        public Builder<T> setColorCancelBg(int Color_CancelBg) {
            this.Color_CancelBg = Color_CancelBg;
            return this;
        }

        public Builder<T> setColorConfirmBg(int Color_ConfirmBg) {
            this.Color_ConfirmBg = Color_ConfirmBg;
            return this;
        }

        /**
         * The value is the second argument to getDrawablePressed for the cancel button's
         * background in initColor.
         */
        public Builder<T> setColorCancelHeight(int Color_CancelHeight) {
            this.Color_CancelHeight = Color_CancelHeight;
            return this;
        }

        /**
         * The confirm-button counterpart of setColorCancelHeight, used in the same initColor call.
         */
        public Builder<T> setColorConfirmHeight(int Color_ConfirmHeight) {
            this.Color_ConfirmHeight = Color_ConfirmHeight;
            return this;
        }

        public Builder<T> setColorBtnLine(int Color_BtnLine) {
            this.Color_BtnLine = Color_BtnLine;
            return this;
        }

        public Builder<T> setColorUnit(int Color_Unit) {
            this.Color_Unit = Color_Unit;
            return this;
        }

        public Builder<T> setColorLine(int Color_Line) {
            this.Color_Line = Color_Line;
            return this;
        }

        public Builder<T> setColorText(int Color_Text) {
            this.Color_Text = Color_Text;
            return this;
        }

        public Builder<T> setSubmitText(String Str_Submit) {
            this.Str_Submit = Str_Submit;
            return this;
        }

        public Builder<T> setCancelText(String Str_Cancel) {
            this.Str_Cancel = Str_Cancel;
            return this;
        }

        public Builder<T> setTitleText(String Str_Title) {
            this.Str_Title = Str_Title;
            return this;
        }

        public Builder<T> setSubTitleText(String text) {
            this.subTitleText = text;
            return this;
        }

        public Builder<T> isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public boolean getIsCyclic() {
            return isCyclic;
        }

        /**
         * Sets the single flag for all wheels. The list overload below is applied after it in
         * initView.
         */
        public Builder<T> isCyclic(boolean cyclic) {
            isCyclic = cyclic;
            return this;
        }

        public Builder<T> isCyclic(List<String> cyclicList) {
            isCyclics = cyclicList;
            return this;
        }

        public Builder<T> setSubmitColor(int textColorConfirm) {
            this.Color_Submit = textColorConfirm;
            return this;
        }

        public Builder<T> setCancelColor(int textColorCancel) {
            this.Color_Cancel = textColorCancel;
            return this;
        }

        public Builder<T> setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public Builder<T> setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * A non-null listener switches initView to the custom path. The layout must then provide
         * optionspicker, and the buttons, title and subtitle are not wired.
         */
        public Builder<T> setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder<T> setBgColor(int bgColorWheel) {
            this.Color_Background_Wheel = bgColorWheel;
            return this;
        }

        public Builder<T> setTitleBgColor(int bgColorTitle) {
            this.Color_Background_Title = bgColorTitle;
            return this;
        }

        public Builder<T> setSubTitleBgColor(int subTitleBgColor) {
            this.subTitleBgColor = subTitleBgColor;
            return this;
        }

        public Builder<T> setTitleColor(int textColorTitle) {
            this.Color_Title = textColorTitle;
            return this;
        }

        public Builder<T> setSubTitleColor(int subTitleColor) {
            this.subTitleColor = subTitleColor;
            return this;
        }

        public Builder<T> setSubCalSize(int textSizeSubmitCancel) {
            this.Size_Submit_Cancel = textSizeSubmitCancel;
            return this;
        }

        public Builder<T> setTitleSize(int textSizeTitle) {
            this.Size_Title = textSizeTitle;
            return this;
        }

        public Builder<T> setContentTextSize(int textSizeContent) {
            this.Size_Content = textSizeContent;
            return this;
        }

        /**
         * The same flag drives both setDialogOutSideCancelable and setOutSideCancelable in the
         * view.
         */
        public Builder<T> setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Deprecated
        public Builder<T> setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder<T> setWeightList(List<Integer> weightList) {
            this.weightList = weightList;
            return this;
        }

        public Builder<T> setLabels(List<String> labels) {
            this.labelList = labels;
            return this;
        }

        public Builder<T> setWheelCount(int count) {
            this.wheelCount = count;
            return this;
        }

        public Builder<T> setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder<T> setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder<T> setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder<T> setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder<T> setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder<T> setTypeface(Typeface font) {
            this.font = font;
            return this;
        }

        /**
         * These indices are not applied by build(); they take effect when the view's
         * setSelectOptions or setPickerList runs.
         */
        public Builder<T> setSelectOptions(List<Integer> indexList) {
            this.optionIndexList = indexList;
            return this;
        }

        public Builder<T> xTextOffset(List<Integer> offsetList) {
            this.xOffsetList = offsetList;
            return this;
        }

        public Builder<T> isCenterLabel(boolean isCenterLabel) {
            this.isCenterLabel = isCenterLabel;
            return this;
        }

        /**
         * Applied to both the root background and the title background.
         */
        public Builder<T> cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * 显示明天
         *
         * @param isShowMorrow true显示  false不显示  默认不显示
         * @param startTime    以此判断是否是明天
         */
        public Builder<T> isShowMorrow(boolean isShowMorrow, String startTime) {
            this.isShowMorrow = isShowMorrow;
            this.startTime = startTime;
            return this;
        }

        /**
         * Each call creates a new view that inflates its own layout from the current builder
         * values.
         */
        public OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }

        public List<List<T>> getOptionItemList() {
            return mOptionItemList;
        }

        public List<Integer> getOptionIndexList() {
            return optionIndexList;
        }

        public List<String> getLabelList() {
            return labelList;
        }
    }
}
