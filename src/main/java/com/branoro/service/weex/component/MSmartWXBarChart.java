/*
 * Turns the "data" property into a bar chart. The JSON is parsed into an MChartBean, and the x
 * axis, left y axis and one BarDataSet per usable y group are built from it. The whole data set is
 * replaced and redrawn on each update. Taps come back through the viewport's sign-post renderer,
 * which initComponentHostView switches on and wires to "onBarClick". The static
 * MSmartWXLineChart.parseColor turns colour strings into ints.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.weex.charting.components.XAxis;
import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.data.BarData;
import com.branoro.service.weex.charting.data.BarDataSet;
import com.branoro.service.weex.charting.data.BarEntry;
import com.branoro.service.weex.charting.interfaces.datasets.IBarDataSet;
import com.branoro.service.weex.component.barchart.MBarChart;
import com.branoro.service.weex.component.barchart.MChartBean;
import com.branoro.service.weex.component.barchart.MChartValueFormatter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bar chart component ("midea-barchart-view", also registered as "midea-areamap-view"): "data" is
 * an MChartBean (JSON string or object) with the x labels and one bar series per y group. A tapped
 * bar shows the sign-post cursor and is reported as "onBarClick" with groupIndex and index.
 */
public class MSmartWXBarChart extends WXComponent<MBarChart> {

    private final String TAG = getClass().getSimpleName();

    public MSmartWXBarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MBarChart initComponentHostView(Context context) {
        MBarChart chart = new MBarChart(context);
        chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chart.setNoDataText("");
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
        // The sign-post renderer must be shown here, or the bar listener registered below has no
        // visible cursor to drive.
        chart.getViewPortHandler().getSignPostRender().setShow(true);
        // Both indices are sent to the page as strings, and the timestamp as a number of
        // milliseconds.
        chart.getViewPortHandler().getSignPostRender().setOnBarClickListener((groupIndex, index) -> {
            Map<String, Object> params = new HashMap<>(3);
            params.put("groupIndex", String.valueOf(groupIndex));
            params.put("index", String.valueOf(index));
            params.put("timeStamp", System.currentTimeMillis());
            fireEvent("onBarClick", params);
        });
        return chart;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Returning true marks the key as handled, so the base class never sees "data" or "value".
        // "value" is accepted and dropped.
        switch (key) {
            case "data":
                setValue(param);
                return true;
            case "value":
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    /**
     * A null parse result or any exception leaves the chart as it was. Exceptions are only logged.
     */
    private void setValue(Object value) {
        try {
            MChartBean bean = MChartBean.parse(value);
            if (bean != null) {
                setChart(getHostView(), bean);
            }
        } catch (Exception e) {
            DOFLogUtil.e(TAG, "bar chart data not usable: " + e);
        }
    }

    private void setChart(MBarChart chart, MChartBean bean) {
        // An absent x block gives null labels and a label count of 0, so the x axis spans -0.5 to
        // -0.5.
        List<String> labels = bean.getX() == null ? null : bean.getX().getLabel();
        int labelCount = labels == null ? 0 : labels.size();
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(bean.getXAxisGridLine() != 0);
        xAxis.setValueFormatter(new MChartValueFormatter.MyAxisValueFormatter(labels));
        xAxis.setGranularity(1f);
        // half a unit on each side, so the first and last bars are whole
        xAxis.setAxisMinimum(-0.5f);
        // With 4 labels the axis runs from -0.5 to 3.5. The bars sit at x 0 to 3, each with half a
        // unit of room on both sides.
        xAxis.setAxisMaximum(labelCount - 0.5f);
        xAxis.setLabelCount(labelCount);
        xAxis.setValue(bean.getX() == null ? null : bean.getX().getValue());

        YAxis left = chart.getAxisLeft();
        left.setDrawGridLines(bean.getYAxisGridLine() == 1);
        left.setDrawLabels(bean.isyAxisLabelShow());
        // A yAxisMinimum of 0 counts as unset. The axis then starts at YMin or 0, whichever is
        // lower. For example, YMin -3 gives -3 and YMin 5 gives 0, so bars always rise from zero
        // or below.
        left.setAxisMinimum(bean.getyAxisMinimum() != 0f ? bean.getyAxisMinimum() : Math.min(0f, bean.getYMin()));
        // -1 counts as unset, and the bean's YMax is used instead.
        left.setAxisMaximum(bean.getyAxisMaximum() != -1 ? bean.getyAxisMaximum() : bean.getYMax());
        chart.getAxisRight().setEnabled(false);

        List<IBarDataSet> sets = new ArrayList<>();
        if (bean.getY() != null) {
            for (MChartBean.axis item : bean.getY()) {
                // Groups that are null or have no values add no data set. Later groups then move
                // up, so the number of sets can be smaller than the size of y.
                if (item == null || item.getValue() == null || item.getValue().isEmpty()) {
                    continue;
                }
                List<BarEntry> entries = new ArrayList<>();
                List<Integer> codes = new ArrayList<>();
                for (int j = 0; j < item.getValue().size(); j++) {
                    Float v = item.getValue().get(j);
                    // Each value's list index becomes its x position. A null value is drawn as a
                    // bar of height 0.
                    BarEntry entry = new BarEntry(j, v == null ? 0f : v);
                    entries.add(entry);
                    // The formatter receives the entries' hash codes in entry order, together with
                    // the item's label list.
                    codes.add(entry.hashCode());
                }
                BarDataSet set = new BarDataSet(entries, item.getTitle() == null ? "" : item.getTitle());
                set.setColor(MSmartWXLineChart.parseColor(item.getColor(), Color.BLUE));
                set.setHighLightColor(MSmartWXLineChart.parseColor(item.getHighLightColor(), Color.DKGRAY));
                set.setValueFormatter(new MChartValueFormatter.MyValueFormatter(codes, item.getLabel()));
                // Values are drawn over the bars only when the group has a label list.
                set.setDrawValues(item.getLabel() != null);
                sets.add(set);
            }
        }
        BarData data = new BarData(sets);
        // Bar width is given in x-axis units, the same units as the one-unit spacing between bars.
        data.setBarWidth(bean.getBarWidth());
        chart.setData(data);
        // invalidate forces a redraw with the new data set.
        chart.invalidate();
    }
}
