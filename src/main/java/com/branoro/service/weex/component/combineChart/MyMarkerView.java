/*
 * Shows the tooltip for a highlighted point of the combined chart. It writes the point's X label,
 * then the value at that index of each displayed line series and of every bar series, each
 * followed by its axis unit. It reads these from the same ComChartData that built the chart. The
 * offsets place the tooltip centered above the point, or ending at the point when getOffsetRight
 * is used. The constructor without data leaves data null, and refreshContent then only defers to
 * the superclass.
 */
package com.branoro.service.weex.component.combineChart;

import android.content.Context;
import android.widget.TextView;

import com.branoro.service.weex.R;
import com.branoro.service.weex.charting.charts.Chart;
import com.branoro.service.weex.charting.components.IMarker;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.utils.MPPointF;

import java.util.List;

/**
 * Custom implementation of the MarkerView.
 *
 */

public class MyMarkerView extends MarkerViewNew implements  IMarker {
    private TextView tv_time;
    private TextView tv_value;
    private ComChartData data;
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tv_time=findViewById(R.id.tv_time);
        tv_value=findViewById(R.id.tv_value);
    }

    public MyMarkerView(Context context, int layoutResource, Chart chart,ComChartData data) {
        super(context,layoutResource);
        this.data=data;
        setChartView(chart);
        tv_time=findViewById(R.id.tv_time);
        tv_value=findViewById(R.id.tv_value);
    }

    private MPPointF mOffset;
    @Override
    public MPPointF getOffset() {
        // The offset is built once and cached from the width and height at that moment. Later size
        // changes are not picked up, unlike getOffsetRight, which computes afresh on each call.
        if(mOffset == null) {
            // center the marker horizontally, place it above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }

    @Override
    public MPPointF getOffsetRight() {
        return new MPPointF(-(getWidth()), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (data == null) {
            super.refreshContent(e, highlight);
            return;
        }
        // The entry's X is truncated to an index into the labels and into every series. Each of
        // these must have more than x values, or the lookup throws ArrayIndexOutOfBoundsException.
        int x= (int) e.getX();
        final String[] xData=data.getData().getCompositestacking().getXnumber().split(",");
        tv_time.setText(xData[x]);
        StringBuilder builder=new StringBuilder();
        ComChartData.DataBean.CompositestackingBean.BrokenlineBean brokenline = data.getData().getCompositestacking()
                                                                      .getBrokenline();
        List<ComChartData.DataBean.CompositestackingBean.BrokenlineBean.DatalistBean> datalist = brokenline.getDatalist();
        // The loop bound comes from the total string, so a total larger than the list throws. Only
        // series marked for display appear, each suffixed with the right-axis unit, matching the
        // lines the chart draws.
        for (int index = 0; index < Integer.valueOf(brokenline.getTotal()); index++) {
            boolean display = brokenline.getDatalist().get(index).isDisplay();
            if (display) {//显示了右侧折线
                String[] brokenlines = datalist.get(index).getYdata().replaceAll(" ", "").split(",");
                builder.append(datalist.get(index).getEachname())
                       .append(": ")
                       .append(brokenlines[x] + data.getData().getCompositestacking().getYrightxis().getAxisLabel())
                       .append("\n");
            }
        }
        ComChartData.DataBean.CompositestackingBean.HistogramBean histogram = data.getData().getCompositestacking()
                                                                     .getHistogram();
        List<ComChartData.DataBean.CompositestackingBean.HistogramBean.DatalistBeanXX> datalistBeanXXES = histogram.getDatalist();
        int total = Integer.valueOf(histogram.getTotal());
        // Every bar series is listed regardless of any display flag, each suffixed with the
        // left-axis unit. Each line ends with a newline, so the text ends with a trailing blank
        // line.
        for (int index = 0; index < total; index++) {
            String[] histograms = datalistBeanXXES.get(index).getYdata().replaceAll(" ", "").split(",");
            builder.append(datalistBeanXXES.get(index).getEachname())
                   .append(": ")
                   .append(histograms[x] + data.getData().getCompositestacking().getYleftxis().getAxisLabel())
                   .append("\n");
        }
        tv_value.setText(builder.toString());
        // The superclass is called after the text views are updated, so it sees the new content.
        super.refreshContent(e, highlight);
    }

}
