package com.branoro.base.ui.view.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.branoro.base.ui.view.pickerview.view.WheelCascade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picker over a tree of CascadedBean: one wheel per level, each listing the children of the item
 * chosen in the wheel before it (see WheelCascade). Confirm reports the chosen chain from the
 * root down; a level whose parent has no children ends the chain.
 */
public class CascadePickView extends StyledPickerView {

    /** A tree node; name is what the wheel shows. */
    public static class CascadedBean {
        public int id;
        public int pId;
        public String name;
        public List<CascadedBean> subItems;

        @Override
        public String toString() {
            return name == null ? "" : name;
        }
    }

    public interface OnCascadePickSelectListener {
        void onPickSelect(List<CascadedBean> options, View v);

        void onCancel();

        /** Confirm was pressed with nothing to choose. */
        void onError();
    }

    private final OnCascadePickSelectListener listener;
    private final WheelCascade wheelCascade;

    private CascadePickView(Builder builder) {
        super(builder);
        this.listener = builder.listener;
        LinearLayout picker = inflateLayout(builder);
        wheelCascade = new WheelCascade(picker, builder.wheelCount);
        wheelCascade.setCyclic(builder.cyclic);
        wheelCascade.setCyclic(builder.cyclicList);
        wheelCascade.setTextColorCenter(builder.textColorCenter);
        wheelCascade.setDividerColor(builder.lineColor);
        if (hasTitle(builder)) {
            wheelCascade.setPaddingTop(0);
        }
    }

    /**
     * @param list     the root nodes, with their subItems filled
     * @param labels   one label per level (may be shorter)
     * @param indexMap &lt;level, node id&gt; to select at first (may be null)
     */
    public void setPicker(List<CascadedBean> list, List<String> labels, Map<Integer, Integer> indexMap) {
        wheelCascade.setPicker(list, labels != null ? labels : new ArrayList<>(), indexMap);
    }

    @Override
    protected void returnData() {
        if (listener == null) {
            return;
        }
        // Hidden wheels keep the items they had, so only the part of the selection where each
        // node is a child of the one before is the chain.
        List<CascadedBean> chain = new ArrayList<>();
        for (CascadedBean bean : wheelCascade.getCurrentItems()) {
            if (!chain.isEmpty() && bean.pId != chain.get(chain.size() - 1).id) {
                break;
            }
            chain.add(bean);
        }
        if (chain.isEmpty()) {
            listener.onError();
        } else {
            listener.onPickSelect(chain, clickView);
        }
    }

    @Override
    protected void returnCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static class Builder extends StyledPickerView.Builder<Builder> {
        private final OnCascadePickSelectListener listener;
        private int wheelCount = 1;
        private List<String> cyclicList;

        public Builder(Context context, OnCascadePickSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Number of levels (wheels). */
        public Builder setWheelCount(int count) {
            this.wheelCount = count;
            return this;
        }

        /** Per level: "true" or "false"; other entries keep the isCyclic(boolean) setting. */
        public Builder isCyclic(List<String> cyclicList) {
            this.cyclicList = cyclicList;
            return this;
        }

        public CascadePickView build() {
            return new CascadePickView(this);
        }
    }
}
