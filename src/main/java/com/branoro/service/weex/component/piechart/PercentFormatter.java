package com.branoro.service.weex.component.piechart;

import com.branoro.service.weex.charting.charts.PieChart;

import java.text.DecimalFormat;

/**
 * Writes a value with one decimal, followed by " %" when the pie chart shows percentages.
 */
public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        String text = mFormat.format(value);
        return pieChart != null && pieChart.isUsePercentValuesEnabled() ? text + " %" : text;
    }
}
