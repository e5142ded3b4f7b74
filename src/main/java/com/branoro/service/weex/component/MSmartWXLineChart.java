/*
 * Turns the "data" property into a line chart. The JSON is parsed into an MChartBean, and the x
 * and y axes, the unit caption and one LineDataSet per usable y group are built from it on each
 * update. Each line gets its own colour, width, smoothing, dash and fill from its group. An
 * optional default-selected point is set after the data. Point taps come back through the
 * sign-post renderer's listener as "onLineClick". The static parseColor helper is shared with the
 * bar chart.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.weex.charting.components.XAxis;
import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.customer.data.LineEntry;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.data.LineDataSet;
import com.branoro.service.weex.charting.interfaces.datasets.ILineDataSet;
import com.branoro.service.weex.component.barchart.MChartBean;
import com.branoro.service.weex.component.barchart.MChartValueFormatter;
import com.branoro.service.weex.component.linechart.MLineChart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line chart component: "data" is an MChartBean (JSON string or object): x labels, one line per y
 * group, axis and unit captions. A tapped point is reported as "onLineClick" with groupIndex and
 * index; a tap on the point at defaultClickIndex of the first line is not reported.
 */
public class MSmartWXLineChart extends WXComponent<MLineChart> {

    private final String TAG = getClass().getSimpleName();

    public MSmartWXLineChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MLineChart initComponentHostView(Context context) {
        MLineChart chart = new MLineChart(context);
        chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chart.setNoDataText("");
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
        // Unlike the bar chart, this does not call setShow on the sign-post renderer; only the
        // click listener is attached.
        chart.getViewPortHandler().getSignPostRender().setOnBarClickListener((groupIndex, index) -> {
            Map<String, Object> params = new HashMap<>(3);
            params.put("groupIndex", String.valueOf(groupIndex));
            params.put("index", String.valueOf(index));
            params.put("timeStamp", System.currentTimeMillis());
            fireEvent("onLineClick", params);
        });
        return chart;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // "data" rebuilds the chart and "value" is swallowed. Every other key goes to the base
        // class.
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
     * Parse errors and bad data are logged, and the previous chart stays on screen.
     */
    private void setValue(Object value) {
        try {
            MChartBean bean = MChartBean.parse(value);
            if (bean != null) {
                setChart(getHostView(), bean);
            }
        } catch (Exception e) {
            DOFLogUtil.e(TAG, "line chart data not usable: " + e);
        }
    }

    /**
     * Settings are applied in order: x axis, left and right y axes, then data sets, unit and data,
     * then the default selection. The selection is set after setData, so it applies to the new
     * lines.
     */
    private void setChart(MLineChart chart, MChartBean bean) {
        List<String> labels = bean.getX() == null ? null : bean.getX().getLabel();
        int labelCount = labels == null ? 0 : labels.size();
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(bean.getXAxisGridLine() != 0);
        xAxis.setValueFormatter(new MChartValueFormatter.MyAxisValueFormatter(labels));
        xAxis.setGranularity(1f);
        // Points sit exactly on the label positions, with no side margin. For example, 5 labels
        // give an axis from 0 to 4.
        xAxis.setAxisMinimum(0f);
        // Math.max keeps the maximum at 0 when there are no labels, where 0 - 1 would otherwise
        // give -1.
        xAxis.setAxisMaximum(Math.max(0, labelCount - 1));
        xAxis.setLabelCount(labelCount);
        xAxis.setValue(bean.getX() == null ? null : bean.getX().getValue());
        // -1 means keep the axis's own text size.
        if (bean.getxAxisLabelTextSize() != -1) {
            xAxis.setTextSize(bean.getxAxisLabelTextSize());
        }
        if (bean.getxAxisLabelColor() != null) {
            // An unparseable colour string falls back to gray.
            xAxis.setTextColor(parseColor(bean.getxAxisLabelColor(), Color.GRAY));
        }

        YAxis left = chart.getAxisLeft();
        left.setDrawGridLines(bean.getYAxisGridLine() == 1);
        left.setDrawLabels(bean.isyAxisLabelShow());
        // Unlike the bar chart, an unset minimum (0) takes YMin as it is. For example, YMin 5
        // starts the axis at 5, not 0.
        left.setAxisMinimum(bean.getyAxisMinimum() != 0f ? bean.getyAxisMinimum() : bean.getYMin());
        left.setAxisMaximum(bean.getyAxisMaximum() != -1 ? bean.getyAxisMaximum() : bean.getYMax());
        if (bean.getyAxisLabelCount() != -1) {
            // The true flag makes the axis draw exactly this many labels.
            left.setLabelCount(bean.getyAxisLabelCount(), true);
        }
        // The right axis is switched on or off by the bean, not always off as in the bar chart.
        chart.getAxisRight().setEnabled(bean.isyRightAxisEnable());

        List<ILineDataSet> sets = new ArrayList<>();
        if (bean.getY() != null) {
            for (MChartBean.axis item : bean.getY()) {
                if (item == null || item.getValue() == null || item.getValue().isEmpty()) {
                    continue;
                }
                List<Entry> entries = new ArrayList<>();
                List<Integer> codes = new ArrayList<>();
                for (int j = 0; j < item.getValue().size(); j++) {
                    Float v = item.getValue().get(j);
                    // The x position is the list index, and a null value is plotted as 0.
                    LineEntry entry = new LineEntry(j, v == null ? 0f : v);
                    entries.add(entry);
                    codes.add(entry.hashCode());
                }
                LineDataSet set = new LineDataSet(entries, item.getTitle() == null ? "" : item.getTitle());
                set.setColor(parseColor(item.getColor(), Color.BLUE));
                // -1 keeps the data set's default line width.
                if (item.getLineWidth() != -1) {
                    set.setLineWidth(item.getLineWidth());
                }
                set.setMode(item.isSmooth() ? LineDataSet.Mode.CUBIC_BEZIER : LineDataSet.Mode.LINEAR);
                set.setDrawCircles(item.isDrawCircles());
                if (item.isLineDashAble()) {
                    // Dashes are 10 on and 5 off, with no phase offset.
                    set.enableDashedLine(10f, 5f, 0f);
                }
                // A fill is drawn only when a fill colour is given. An unparseable colour then
                // fills transparent.
                if (!TextUtils.isEmpty(item.getFillColor())) {
                    set.setDrawFilled(true);
                    set.setFillColor(parseColor(item.getFillColor(), Color.TRANSPARENT));
                    // fillAlpha is a 0 to 1 fraction, scaled to 0 to 255 and truncated. For
                    // example, 0.3 gives 76.
                    set.setFillAlpha((int) (item.getFillAlpha() * 255));
                }
                set.setValueFormatter(new MChartValueFormatter.MyValueFormatter(codes, item.getLabel()));
                set.setDrawValues(item.getLabel() != null);
                set.setHighlightEnabled(true);
                sets.add(set);
            }
        }
        chart.setUnit(bean.getUnit());
        chart.setData(new LineData(sets));
        if (bean.getDefaultClickIndex() >= 0) {
            // the renderer reports a tap only when it selects another point than this one
            chart.setDefaultLineClick(bean.getDefaultClickIndex());
        }
        chart.invalidate();
    }

    /**
     * Null or empty input returns the fallback. So does any string Color.parseColor rejects, such
     * as "blue-ish".
     */
    static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
