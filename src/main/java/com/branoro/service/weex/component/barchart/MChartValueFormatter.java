package com.branoro.service.weex.component.barchart;

import com.branoro.service.weex.charting.components.AxisBase;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.formatter.IAxisValueFormatter;
import com.branoro.service.weex.charting.formatter.IValueFormatter;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Text formatters of the chart components.
 */
public class MChartValueFormatter {

    /** x axis: the label at the value's index; an index outside the labels gets an empty one. */
    public static class MyAxisValueFormatter implements IAxisValueFormatter {
        private final List<String> labels;

        public MyAxisValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int index = Math.round(value);
            if (labels == null || index < 0 || index >= labels.size() || labels.get(index) == null) {
                return "";
            }
            return labels.get(index);
        }
    }

    /**
     * Values: the entry is found by its hash code among the codes given (in entry order), and gets
     * the label at the same position; entries without a label show nothing.
     */
    public static class MyValueFormatter implements IValueFormatter {
        private final List<Integer> entryCodes;
        private final List<String> labels;

        public MyValueFormatter(List<Integer> entryCodes, List<String> labels) {
            this.entryCodes = entryCodes;
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (entryCodes == null || labels == null || entry == null) {
                return "";
            }
            int index = entryCodes.indexOf(entry.hashCode());
            if (index < 0 || index >= labels.size() || labels.get(index) == null) {
                return "";
            }
            return labels.get(index);
        }
    }
}
