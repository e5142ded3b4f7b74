/*
 * Builds the chart components from page attributes through WeexHost and checks the data sets each
 * one ends up holding. A JSON builder makes the combined chart's input, with two fixed line series
 * and one bar item per argument. A shared x/y object feeds the bar chart and both line charts.
 */
package com.branoro.service.weex.component;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;

import com.branoro.service.weex.R;
import com.branoro.service.weex.charting.charts.BarLineChartBase;
import com.branoro.service.weex.charting.charts.CombinedChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChartComponentsTest {

    /**
     * Each argument becomes one histogram item whose ydata is a comma-separated list, and the
     * histogram's total is the argument count. So combined("5, 6, 7") gives one bar item with
     * three values beside two line series of three points each.
     */
    private static String combined(String... barData) {
        StringBuilder bars = new StringBuilder();
        for (String y : barData) {
            bars.append(bars.length() == 0 ? "" : ",").append("{\"ydata\":\"").append(y).append("\",\"colorvalue\":\"#2ecc71\",\"startcolor\":\"#2eccff\",\"endcolor\":\"#2ecc71\"}");
        }
        return "{\"data\":{\"compositestacking\":{\"xnumber\":\"a,b,c\",\"brokenline\":{\"total\":\"2\",\"datalist\":["
                + "{\"ydata\":\"1, 2, 3\",\"colorvalue\":\"#2eccff\",\"display\":true},{\"ydata\":\"4, 5, 6\",\"colorvalue\":\"#e74c3c\",\"display\":true}]},"
                + "\"histogram\":{\"total\":\"" + barData.length + "\",\"datalist\":[" + bars + "]},"
                + "\"yleftxis\":{\"axisLabel\":\"kWh\",\"max\":60},\"yrightxis\":{\"axisLabel\":\"C\",\"max\":60}}}}";
    }

    private static CombinedChart combinedChart(WeexHost host, String data) throws Exception {
        // The combined chart sits inside the component's host view, so it is found by id instead
        // of being taken as the host view itself.
        return host.make("midea-combinechart-view", MSmartWXCombineChart.class, singletonMap("data", data)).getHostView().findViewById(R.id.chart1);
    }

    @Test
    public void chartsTakeTheirDataAndLayOut() throws Exception {
        WeexHost host = new WeexHost();
        CombinedChart combined = combinedChart(host, combined("5, 6, 7"));
        assertEquals(2, combined.getLineData().getDataSetCount());
        assertEquals(3, combined.getBarData().getDataSetByIndex(0).getEntryCount());

        String xy = "{\"x\":{\"label\":[\"a\",\"b\",\"c\"]},\"y\":[{\"value\":[1,5,3],\"color\":\"#ff0000\"},{\"value\":[2,4,6]}]}";
        // The class name serves both as the registered tag and as the assert message, so a failure
        // names the chart type.
        for (Class<? extends com.taobao.weex.ui.component.WXComponent> c : Arrays.asList(MSmartWXBarChart.class, MSmartWXLineChart.class, MsmartDraggingLineChart.class)) {
            BarLineChartBase<?> chart = (BarLineChartBase<?>) host.make(c.getName(), c, singletonMap("data", xy)).getHostView();
            assertEquals(c.getName(), 2, chart.getData().getDataSetCount());
        }
    }

    @Test
    public void aShortSeriesEndsTheStackedBarsAndEmptyDataDrawsNoLine() throws Exception {
        WeexHost host = new WeexHost();
        // the bars stop where the last parsed series ends: one bar of 5 + 1
        assertEquals(1, combinedChart(host, combined("5, 6, 7", "1")).getBarData().getDataSetByIndex(0).getEntryCount());
        // Empty JSON has no x labels and no y series, so the line chart ends with zero data sets.
        BarLineChartBase<?> line = (BarLineChartBase<?>) host.make("line", MSmartWXLineChart.class, singletonMap("data", "{}")).getHostView();
        assertEquals(0, line.getData().getDataSetCount());
    }
}
