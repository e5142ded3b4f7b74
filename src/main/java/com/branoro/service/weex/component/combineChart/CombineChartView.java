/*
 * Builds a combined chart view that stacks bars under line series. Each constructor calls init,
 * which inflates the layout and sets fixed chart and legend styling and the draw order. initData
 * then reads a parsed ComChartData and sets the unit labels, both Y axes, the X labels, the marker
 * and the chart data. Line series come from the broken-line list and use the right axis. Bar
 * series come from the histogram list and are stacked into one bar set on the left axis. initData
 * needs the chart and the unit text views that init looks up, so it must run after construction.
 */
package com.branoro.service.weex.component.combineChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.service.weex.R;
import com.branoro.service.weex.charting.charts.CombinedChart;
import com.branoro.service.weex.charting.components.Legend;
import com.branoro.service.weex.charting.components.XAxis;
import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.data.BarData;
import com.branoro.service.weex.charting.data.BarDataSet;
import com.branoro.service.weex.charting.data.BarEntry;
import com.branoro.service.weex.charting.data.CombinedData;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.data.LineDataSet;
import com.branoro.service.weex.charting.formatter.StackedValueFormatter;
import com.branoro.service.weex.charting.interfaces.datasets.IBarDataSet;
import com.branoro.service.weex.charting.interfaces.datasets.ILineDataSet;
import com.branoro.service.weex.charting.model.GradientColor;
import com.branoro.service.weex.charting.utils.ColorTemplate;
import com.branoro.service.weex.charting.utils.ViewPortHandler;
import com.branoro.service.weex.component.piechart.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class CombineChartView extends LinearLayout {
    private MCombinedChart chart;
    private TextView tv_left_unit;
    private TextView tv_right_unit;
    public CombineChartView(Context context) {
        super(context);
        init();
    }

    private final String dataJson = "{\"compositestacking\": {\"xnumber\": \"1 月, 2 月, 3 月, 4 月, 5 月, 6 月, 7 月, 8 月, 9 月, 10 月, 11 月, 12 月\",\"brokenline\": {\"total\": \"3\",\"datalist\": [{\"eachname\": \"室外平均温度\",\"ydata\": \"35, 40, 21, 12, 45, 32, 34, 11, 23, 32, 12, 32\",\"colorvalue\": \"#2eccff\"}, {\"eachname\": \"室内平均温度\",\"ydata\": \"11, 23, 55, 22, 57, 23, 35, 45, 36, 28, 33, 12\",\"colorvalue\": \"#f1c4ff\"}, {\"eachname\": \"出水设定温度\",\"ydata\": \"24, 32, 12, 21, 32, 23, 24, 12, 36, 25, 54, 22\",\"colorvalue\": \"#e74c3c\"}]},\"histogram\": {\"total\": \"3\",\"datalist\": [{\"eachname\": \"制冷\",\"ydata\": \"55, 40, 0, 0, 57, 23, 35, 45, 36, 28, 43, 34\",\"colorvalue\": \"#2ecc71\",\"startcolor\": \"#2eccff\",\"endcolor\": \"#2ecc71\"}, {\"eachname\": \"制热\",\"ydata\": \"13, 23, 34, 43, 24, 34, 23, 12, 23, 45, 23, 45\",\"colorvalue\": \"#f1c40f\",\"startcolor\": \"#f1c4ff\",\"endcolor\": \"#f1c40f\"}, {\"eachname\": \"制热水\",\"ydata\": \"43, 55, 45, 12, 33, 0, 0, 33, 36, 12, 22, 33\",\"colorvalue\": \"#6466B9\",\"startcolor\": \"#e74cff\",\"endcolor\": \"#e74c3c\"}]}}}";

    public CombineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the three view fields are set only once it returns. The
     * legend gets its full styling but is then disabled, so those settings only show if it is
     * enabled again later.
     */
    public void init() {
        inflate(getContext(), R.layout.weexcommon_layout_combined, this);
        chart = findViewById(R.id.chart1);
        tv_left_unit = findViewById(R.id.tv_left_unit);
        tv_right_unit = findViewById(R.id.tv_right_unit);
        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder
                .LINE,
                CombinedChart.DrawOrder.SCATTER
        });
        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);
        l.setEnabled(false);
    }

    /**
     * Walks getData().getCompositestacking() and its line, bar and both axis beans without null
     * checks, so any missing bean throws here. The X labels are split on commas alone, so spaces
     * stay in them: "1 月, 2 月" yields "1 月" and " 2 月".
     */
    public void initData(ComChartData comChartData) {
        final String[] xData = comChartData.getData().getCompositestacking().getXnumber().split(",");
        ComChartData.DataBean.CompositestackingBean.BrokenlineBean brokenline = comChartData.getData().getCompositestacking()
                                                                      .getBrokenline();
        ComChartData.DataBean.CompositestackingBean.HistogramBean histogram = comChartData.getData().getCompositestacking()
                                                                     .getHistogram();
        // The marker gets the whole ComChartData so it can rebuild its text for any highlighted
        // index.
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.weexcommon_combine_custom_marker_view, chart, comChartData);
        chart.setMarker(mv);
        ComChartData.DataBean.CompositestackingBean.YrightxisBean yrightxis = comChartData.getData().getCompositestacking()
                                                                      .getYrightxis();
        ComChartData.DataBean.CompositestackingBean.YleftxisBean yleftxis = comChartData.getData().getCompositestacking()
                                                                  .getYleftxis();
        String rightUnit = yrightxis.getAxisLabel();
        String leftUnit = yleftxis.getAxisLabel();
        tv_left_unit.setText(leftUnit);
        tv_right_unit.setText(rightUnit);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // The axis range is taken from the bean as given. With zero space top and bottom below, it
        // stays exact. setLabelCount(5, true) forces five evenly spaced labels from min to max.
        rightAxis.setAxisMinimum(yrightxis.getMin());
        rightAxis.setAxisMaximum(yrightxis.getMax());
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setLabelCount(5, true);
        rightAxis.setSpaceBottom(0f);
        rightAxis.setSpaceTop(0f);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        // Sets the left axis the same way as the right one, but with grid lines. The bars use this
        // axis.
        leftAxis.setAxisMinimum(yleftxis.getMin());
        leftAxis.setAxisMaximum(yleftxis.getMax());
        leftAxis.setEnabled(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setLabelCount(5, true);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setSpaceTop(0f);
        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // Together with the +0.5 on the maximum below, this adds half a slot at each edge, so the
        // first and last 0.6-wide bars are not cut. For 12 points at x 0..11, the axis spans
        // -0.5..11.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis positions outside the label array, such as the -0.5 edge, get an empty
                // label. Otherwise the cast truncates, so a value of 3.7 would show label 3.
                if (value < 0 || value >= xData.length) {
                    return "";
                }
                return xData[(int) value];
            }
        });
        CombinedData data = new CombinedData();
        boolean hasDisplay = false;
        // A non-empty line list is always added, even if no series in it is marked for display;
        // its LineData is then empty. hasDisplay only decides whether the right axis and its unit
        // text are shown. An empty list leaves it false, so both are hidden.
        if (brokenline.getDatalist().size() > 0) {
            for (int i = 0; i < brokenline.getDatalist().size(); i++) {
                if (brokenline.getDatalist().get(i).isDisplay()) {
                    hasDisplay = true;
                    break;
                }
            }
            data.setData(generateLineData(brokenline));
        }
        if (hasDisplay) {
            tv_right_unit.setVisibility(VISIBLE);
            rightAxis.setEnabled(true);
        } else {
            tv_right_unit.setVisibility(GONE);
            rightAxis.setEnabled(false);
        }
        // Bars are added only when the histogram list is non-empty, so a chart may end up with
        // lines only.
        if (histogram.getDatalist().size() > 0) {
            data.setData(generateBarData(histogram));
        }
        chart.setScaleEnabled(false);//是否可以缩放
        chart.fitScreen(); // Resets all zoom and dragging values to be 1x zoom. Used during request of orientation change, when the scale will be reset.
        // getXMax covers the line and bar data added above, so this must come after both setData
        // calls. It pads the last slot by the same half unit as the minimum.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        chart.setData(data);
        // At most eight X units are visible at once. This is set after the data is applied to the
        // chart.
        chart.setVisibleXRangeMaximum(8);
        //当X轴数据的个数大于8个时，修改缩放和位移
        if (xData.length > 8) {
            xAxis.setScaleOffset(0f);
            xAxis.setLabelCount(xData.length, true);
            ViewPortHandler viewPortHandlerBar = chart.getViewPortHandler();
            float xScale = xData.length / 8.f;
            Matrix touchMatrix = new Matrix();
            touchMatrix.postScale(xScale, 1f);
            viewPortHandlerBar.refreshXScale(touchMatrix, xScale, null, false);
        }
        chart.invalidate();
    }

    /**
     * Makes one LineDataSet per series marked for display and skips the others, so the result can
     * be empty. The list order is the order of the sets.
     */
    private LineData generateLineData(ComChartData.DataBean.CompositestackingBean.BrokenlineBean linData) {
        List<ComChartData.DataBean.CompositestackingBean.BrokenlineBean.DatalistBean> datalist = linData.getDatalist();
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        //添加右侧折线
        for (int j = 0; j < linData.getDatalist().size(); j++) {
            if (linData.getDatalist().get(j).isDisplay()) {
                // Spaces are removed before the comma split, so "35, 40" becomes x 0 → 35 and x 1
                // → 40. A value that is not numeric makes Float.valueOf throw
                // NumberFormatException.
                String[] ydata = datalist.get(j).getYdata().replaceAll(" ", "").split(",");
                ArrayList<Entry> entries1 = new ArrayList<>();
                for (int index = 0; index < ydata.length; index++) {
                    entries1.add(new Entry(index, Float.valueOf(ydata[index])));
                }
                String name = datalist.get(j).getEachname();
                String colorvalue = datalist.get(j).getColorvalue();
                LineDataSet set1 = new LineDataSet(entries1, name);
                // Lines are plain: 1.5 wide, with no point circles and no value text. Each is tied
                // to the right axis so it uses that axis's min and max.
                set1.setColor(ColorTemplate.rgb(colorvalue));
                set1.setLineWidth(1.5f);
                set1.setDrawCircles(false);
                set1.setMode(LineDataSet.Mode.LINEAR);
                set1.setDrawValues(false);
                set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                sets.add(set1);
            }
        }
        return new LineData(sets);
    }

    /**
     * Returns one stacked BarDataSet. Each X index gets a single BarEntry whose float array holds
     * every series' value at that index, in list order. For example, the series "55, 40" and "13,
     * 23" give entries (0, {55, 13}) and (1, {40, 23}).
     */
    private BarData generateBarData(ComChartData.DataBean.CompositestackingBean.HistogramBean stackData) {
        List<ComChartData.DataBean.CompositestackingBean.HistogramBean.DatalistBeanXX> datalist = stackData.getDatalist();
        //添加柱状图
        int total = Integer.valueOf(stackData.getTotal());
        ArrayList<BarEntry> entries = new ArrayList<>();
        //设置图示
        String[] titles = new String[total];
        String[] yData = new String[total];
        int[] colors = new int[total];
        List<GradientColor> gradientColors = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            titles[i] = datalist.get(i).getEachname();
            yData[i] = datalist.get(i).getYdata();
            // The color, gradient and title arrays are filled in series order. Position i of each
            // therefore matches position i of every stacked value array built below.
            colors[i] = ColorTemplate.rgb(datalist.get(i).getColorvalue());
            gradientColors.add(new GradientColor(ColorTemplate.rgb(datalist.get(i).getStartcolor()), ColorTemplate.rgb(datalist.get(i).getEndcolor())));
        }
        String[] values0 = yData[0].replaceAll(" ", "").split(",");
        float[] vals;
        // the loop bound follows the last parsed series
        for (int index = 0; index < values0.length; index++) {
            vals = new float[total];
            for (int j = 0; j < total; j++) {
                values0 = yData[j].replaceAll(" ", "").split(",");
                // Each series must have at least as many values as the loop bound, or this index
                // throws ArrayIndexOutOfBoundsException.
                vals[j] = Float.valueOf(values0[index]);
            }
            entries.add(new BarEntry(index, vals));
        }

        //设置图标颜色，字体颜色等
        BarDataSet set = new BarDataSet(entries, "");
        set.setStackLabels(titles);
        set.setColors(colors);
        set.setValueTextColor(Color.rgb(61, 165, 255));
        set.setGradientColors(gradientColors);
        set.setValueTextSize(10f);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setHighLightColor(0x78000000);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData barData = new BarData(dataSets);
        // The formatter and text colors are set, but value drawing is switched off below, so none
        // of them show unless drawing is turned on.
        barData.setValueFormatter(new StackedValueFormatter(false, "", 1));
        barData.setValueTextColor(Color.BLACK);
        barData.setDrawValues(false);
        //设置柱状图的柱宽
        barData.setBarWidth(0.6f);
        return barData;
    }

    private List<GradientColor> getGradientColors() {
        List<GradientColor> list = new ArrayList<>();
        list.add(new GradientColor(ColorTemplate.rgb("#2eccff"), ColorTemplate.rgb("#2ecc71")));
        list.add(new GradientColor(ColorTemplate.rgb("#f1c4ff"), ColorTemplate.rgb("#f1c40f")));
        list.add(new GradientColor(ColorTemplate.rgb("#e74cff"), ColorTemplate.rgb("#e74c3c")));
        return list;
    }
}
