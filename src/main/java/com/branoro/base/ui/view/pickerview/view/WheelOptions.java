/*
 * Creates a fixed number of side-by-side wheels in a LinearLayout, each with an optional weight,
 * and forwards settings to them by position. The wheels are independent: no selection on one wheel
 * changes another. setPickerItems gives each wheel its own list and selects its first item. The
 * list and array setters apply entry i to wheel i and ignore missing or extra entries.
 * getCurrentItems and setCurrentItems read and write the selected positions as one index per
 * wheel.
 */
package com.branoro.base.ui.view.pickerview.view;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branoro.base.ui.view.pickerview.adapter.ArrayWheelAdapter;
import com.branoro.base.ui.view.pickerview.lib.WheelView;
import com.branoro.base.ui.view.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelOptions<T> {
    private List<WheelView> mWheelViewList = new ArrayList<>();
    private List<WheelView> mWvList;
    private OnItemSelectedListener wheelListener_option1;
    private OnItemSelectedListener wheelListener_option2;
    float lineSpacingMultiplier = 1.8F;
    int textColorOut;
    int dividerColor;
    private WheelView.DividerType dividerType;
    int textColorCenter;

    /**
     * @param rootView           总布局（需要在外部设置好布局管理器，以及背景色和布局为横布局）
     * @param wheelViewNum       选择器个数
     * @param weights            选择器宽度比例值 默认都为1，用null即可。
     */
    public WheelOptions(LinearLayout rootView, int wheelViewNum, List<Integer> weights) {
        for (int i = 0; i < wheelViewNum; i++) {
            if (weights != null && weights.size() > i) {
                int defaultExpecsNum = weights.get(i);
            }
        }
        for (int i = 0; i < wheelViewNum; i++) {
            WheelView wheelView = new WheelView(rootView.getContext());
            // Weights default to 1 per wheel. For example, weights [2] with three wheels give 2, 1
            // and 1, so the first wheel takes half of the spare width.
            int weight = 1;
            if (weights != null && weights.size() > i) {
                weight = weights.get(i);
            }
            wheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
            rootView.addView(wheelView);
            mWheelViewList.add(wheelView);
        }
    }

    /**
     * 设置指定选择器的选择监听
     *
     * @param wheelViewIndex 加到父布局的索引，第一个索引为0
     * @param listener
     */
    public final void setOnItemSelectedListener(int wheelViewIndex, OnItemSelectedListener listener) {
        // An index past the last wheel is ignored.
        if (mWheelViewList == null || wheelViewIndex >= mWheelViewList.size())
            return;
        mWheelViewList.get(wheelViewIndex).setOnItemSelectedListener(listener);
    }

    /**
     * items must hold a list for each wheel, since items.get(i) runs for every wheel. Extra lists
     * are ignored, and every wheel is reset to its first item.
     */
    public void setPickerItems(List<List<T>> items) {
        for (int i = 0; i < mWheelViewList.size(); i++) {
            WheelView wheelView = mWheelViewList.get(i);
            List itemWheel = items.get(i);
            wheelView.setAdapter(new ArrayWheelAdapter(itemWheel));
            wheelView.setIsOptions(true);
            wheelView.setCurrentItem(0);
        }
    }

    /**
     * 设置选项的标签
     *
     * @param labels
     */
    public void setLabels(List<String> labels) {
        // If labels is shorter than the wheel list, the later wheels keep their current labels.
        if (labels == null) return;
        for (int i = 0; i < mWheelViewList.size(); i++) {
            if (labels.size() > i)
                mWheelViewList.get(i).setLabel(labels.get(i));
        }
    }

    /**
     * 设置选项的标签
     *
     * @param labels
     */
    public void setLabels(String[] labels) {
        if (labels == null) return;
        for (int i = 0; i < mWheelViewList.size(); i++) {
            if (labels.length > i)
                mWheelViewList.get(i).setLabel(labels[i]);
        }
    }

    /**
     * 设置显示的文字距选择器的偏移量
     *
     * @param offsets
     */
    public void setTextXOffset(List<Integer> offsets) {
        // If offsets is shorter than the wheel list, the later wheels keep their current offsets.
        if (offsets == null) return;
        for (int i = 0; i < mWheelViewList.size(); i++) {
            if (offsets.size() > i)
                mWheelViewList.get(i).setTextXOffset(offsets.get(i));
        }
    }

    /**
     * Array form of the same per-wheel mapping; missing entries leave wheels unchanged.
     */
    public void setTextXOffset(int[] offsets) {
        if (offsets == null) return;
        for (int i = 0; i < mWheelViewList.size(); i++) {
            if (offsets.length > i)
                mWheelViewList.get(i).setTextXOffset(offsets[i]);
        }
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        // The same setting is applied to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setCyclic(cyclic);
        }
    }

    /**
     * Entry i sets wheel i only when it is exactly "true" or "false"; other values and missing
     * entries leave that wheel unchanged.
     */
    public void setCyclic(List<String> list) {
        if (list == null) return;
        for (int i = 0; i < mWheelViewList.size(); i++) {
            WheelView wheelView = mWheelViewList.get(i);
            if (i < list.size()) {
                if ("true".equals(list.get(i))) {
                    wheelView.setCyclic(true);
                } else if ("false".equals(list.get(i))) {
                    wheelView.setCyclic(false);
                }
            }
        }
    }

    /**
     * 设置字体样式
     *
     * @param font
     */
    public void setTypeface(Typeface font) {
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTypeface(font);
        }
    }

    /**
     * 返回当前选中的结果对应的位置数组
     */
    public int[] getCurrentItems() {
        // One position per wheel, in the order the wheels were added to the layout.
        int[] currentItems = new int[mWheelViewList.size()];
        for (int i = 0; i < mWheelViewList.size(); i++) {
            currentItems[i] = mWheelViewList.get(i).getCurrentItem();
        }
        return currentItems;
    }

    /**
     * 用一个数组设置默认选中状态
     *
     * @param selectArray
     */
    public void setCurrentItems(int[] selectArray) {
        // Positions are applied by index. For example, [3] with two wheels moves wheel 0 to item 3
        // and leaves wheel 1 where it is.
        if (selectArray == null) return;
        for (int i = 0; i < mWheelViewList.size(); i++) {
            WheelView wheelView = mWheelViewList.get(i);
            if (selectArray.length > i)
                wheelView.setCurrentItem(selectArray[i]);
        }
    }

    /**
     * List form of the same mapping: entries past the wheel count are ignored, and wheels without
     * an entry stay where they are.
     */
    public void setCurrentItems(List<Integer> selectList) {
        if (selectList == null) return;
        for (int i = 0; i < mWheelViewList.size(); i++) {
            WheelView wheelView = mWheelViewList.get(i);
            if (selectList.size() > i)
                wheelView.setCurrentItem(selectList.get(i));
        }
    }

    /**
     * 设置间距倍数
     *
     * @param lineSpacingMultiplier
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        setLineSpacingMultiplier();
    }

    /**
     * 设置分割线的颜色
     *
     * @param dividerColor
     */
    public void setDividerColor(int dividerColor) {
        // The color is stored and pushed to every wheel at once.
        this.dividerColor = dividerColor;
        setDividerColor();
    }

    /**
     * 设置分割线的类型
     *
     * @param dividerType
     */
    public void setDividerType(WheelView.DividerType dividerType) {
        // The type is stored and pushed to every wheel at once.
        this.dividerType = dividerType;
        setDividerType();
    }

    /**
     * 设置分割线之间的文字的颜色
     *
     * @param textColorCenter
     */
    public void setTextColorCenter(int textColorCenter) {
        // The color is stored and pushed to every wheel at once.
        this.textColorCenter = textColorCenter;
        setTextColorCenter();
    }

    /**
     * 设置分割线以外文字的颜色
     *
     * @param textColorOut
     */
    public void setTextColorOut(int textColorOut) {
        // The color is stored and pushed to every wheel at once.
        this.textColorOut = textColorOut;
        setTextColorOut();
    }

    /**
     * Label 是否只显示中间选中项的
     *
     * @param isCenterLabel
     */
    public void isCenterLabel(Boolean isCenterLabel) {
        // The flag goes to every wheel, so all labels follow the same rule.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.isCenterLabel(isCenterLabel);
        }
    }

    /**
     * 设置item顶部边距
     *
     * @param paddingTop item顶部边距
     */
    public void setPaddingTop(float paddingTop) {
        // The padding is applied to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTopPadding(paddingTop);
        }
    }

    /**
     * 设置选择器的内容
     *
     * @param wheelViewIndex   第几个选择器
     * @param currentStartText 选择器的当前初始文本
     * @param boundaryText     选择器的尾部文本
     * @param absoluteIndex    绝对的下标
     */
    public void updateLabel(int wheelViewIndex, String currentStartText, String boundaryText, int absoluteIndex) {
        // An index past the last wheel is ignored; otherwise the texts and index go to that
        // wheel's updateLabel unchanged.
        if (mWheelViewList == null || wheelViewIndex >= mWheelViewList.size())
            return;
        mWheelViewList.get(wheelViewIndex).updateLabel(currentStartText, boundaryText, absoluteIndex);
    }

    /**
     * 间距倍数暂不应用到滚轮
     */
    private void setLineSpacingMultiplier() {
    }

    /**
     * 设置分割线之间的文字的颜色
     */
    private void setTextColorCenter() {
        // Pushes the stored centre color to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTextColorCenter(textColorCenter);
        }
    }

    /**
     * 设置分割线的颜色
     */
    private void setDividerColor() {
        // Pushes the stored divider color to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setDividerColor(dividerColor);
        }
    }

    /**
     * 设置分割线的类型
     */
    private void setDividerType() {
        // Pushes the stored divider type to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setDividerType(dividerType);
        }
    }

    /**
     * 设置分割线以外文字的颜色
     */
    private void setTextColorOut() {
        // Pushes the stored outer text color to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTextColorOut(textColorOut);
        }
    }

    /**
     * 设置选项的字体大小
     *
     * @param textSize
     */
    public void setTextContentSize(int textSize) {
        // The same size is applied to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTextSize(textSize);
        }
    }
}
