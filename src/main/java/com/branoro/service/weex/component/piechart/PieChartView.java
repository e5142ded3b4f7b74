/*
 * Compound view that inflates a layout holding a total label, a name label and a PieChart. init
 * fixes the chart's look once: hole, offsets, hidden legend and description, no touch. initData
 * then fills the labels and turns each non-zero data item into a slice, with colors gathered in
 * the same pass.
 */
package com.branoro.service.weex.component.piechart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.service.weex.R;
import com.branoro.service.weex.charting.animation.Easing;
import com.branoro.service.weex.charting.charts.PieChart;
import com.branoro.service.weex.charting.components.Legend;
import com.branoro.service.weex.charting.data.PieData;
import com.branoro.service.weex.charting.data.PieDataSet;
import com.branoro.service.weex.charting.data.PieEntry;
import com.branoro.service.weex.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PieChartView extends RelativeLayout {

    private PieChart chart;
    private TextView tvPieName;
    private TextView tv_total;
    /**
     * Read only inside initData, so set it before calling that method.
     */
    private boolean itemLabelShow = false;

    public PieChartView(Context context) {
        super(context);

        init();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isItemLabelShow() {
        return itemLabelShow;
    }

    public void setItemLabelShow(boolean itemLabelShow) {
        this.itemLabelShow = itemLabelShow;
    }

    private void init() {

        // Inflating with this view as root attaches the layout's children here, so the ids looked
        // up below must exist in that layout.
        View view = inflate(getContext(), R.layout.weexcommon_layout_piechart, this);

        //总数
        tv_total = view.findViewById(R.id.tv_total);
        //圆圈名称
        tvPieName = view.findViewById(R.id.piechart);

        chart = view.findViewById(R.id.chart1);
        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setCenterText("");

        chart.setDrawCenterText(false);

        // Extra space around the pie in left, top, right, bottom order.
        chart.setExtraOffsets(30, 30, 50, 30);//margin

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(85f);
        chart.setTransparentCircleRadius(61f);

        chart.setRotationAngle(110);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.animateY(1400, Easing.EaseInOutQuad);

        chart.setTouchEnabled(false);//设置view是否可以触屏操作

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setEnabled(false);//是否显示说明


        chart.setEntryLabelColor(Color.BLACK);
        chart.setEntryLabelTextSize(12f);

    }

    public void initData(PieChartData chartDataValue) {


        PieChartData.DataBean.PiechartdataBean piechartdata = chartDataValue.getData().getPiechartdata();

        List<PieChartData.DataBean.PiechartdataBean.DatalistBean> datalist = piechartdata.getDatalist();

        List<PieEntry> entries = new ArrayList<>();

        String totalnumber = piechartdata.getTotalnumber();

        // Number and unit are joined with no space, e.g. "120" and "kg" show as "120kg".
        tv_total.setText(totalnumber + piechartdata.getUnit());

        tvPieName.setText(piechartdata.getPiename());

        final List<Integer> colorList = new ArrayList<>();

        // Sorts the caller's list in place, ascending by numeric value, e.g. "30", "5", "12"
        // become 5, 12, 30; a value that is not a number makes parseFloat throw.
        Collections.sort(datalist, new Comparator<PieChartData.DataBean.PiechartdataBean.DatalistBean>() {
            @Override
            public int compare(PieChartData.DataBean.PiechartdataBean.DatalistBean o1, PieChartData.DataBean.PiechartdataBean.DatalistBean o2) {
                return Float.compare(Float.parseFloat(o1.getNumdata()), Float.parseFloat(o2.getNumdata()));
            }
        });

        for (int i = 0; i < datalist.size(); i++) {

            float numdata = Float.parseFloat(datalist.get(i).getNumdata());

            // A zero item is skipped together with its color, so entries and colorList stay the
            // same length and each color matches its slice.
            if (numdata != 0f) {

                if (itemLabelShow) {

                    // Label joins name and value with a line break sequence, e.g. "Food\r\n30kg".
                    String name = datalist.get(i).getEachname() + "\r\n" +
                            datalist.get(i).getNumdata() + piechartdata.getUnit();

                    entries.add(new PieEntry(numdata, name));


                } else {

                    entries.add(new PieEntry(numdata));
                }

                // Color.parseColor throws if the color string cannot be parsed.
                colorList.add(Color.parseColor(datalist.get(i).getColorvalue()));

            }
        }


        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);

        dataSet.setDrawValues(false);//是否在内容显示数据文本

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setValueLineColor(Color.TRANSPARENT);
        dataSet.setValueLineWidth(0f);
        dataSet.setColors(colorList);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);// 设置数据描述显示在扇形区域外部

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        chart.invalidate();
    }
}
