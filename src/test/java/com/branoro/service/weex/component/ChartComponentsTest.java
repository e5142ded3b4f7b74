package com.branoro.service.weex.component;

import static org.junit.Assert.assertEquals;

import com.branoro.service.weex.charting.charts.BarLineChartBase;
import com.branoro.service.weex.charting.charts.CombinedChart;
import com.branoro.service.weex.charting.charts.PieChart;
import com.branoro.service.weex.component.combineChart.CombineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChartComponentsTest {
    private static final String AXIS = "\"yleftxis\":{\"axisLabel\":\"kWh\",\"min\":0,\"max\":60},\"yrightxis\":{\"axisLabel\":\"C\",\"min\":0,\"max\":60}";
    private static final String LINES = "{\"total\":\"2\",\"datalist\":[{\"eachname\":\"in\",\"ydata\":\"1, 2, 3\",\"colorvalue\":\"#2eccff\",\"display\":true},"
            + "{\"eachname\":\"out\",\"ydata\":\"4, 5, 6\",\"colorvalue\":\"#e74c3c\",\"display\":true}]}";

    private static String combined(String bars) {
        return "{\"data\":{\"compositestacking\":{\"xnumber\":\"a,b,c\",\"brokenline\":" + LINES
                + ",\"histogram\":" + bars + "," + AXIS + "}}}";
    }

    private static final String MCHART = "{\"x\":{\"label\":[\"a\",\"b\",\"c\"]},\"y\":[{\"value\":[1,5,3],\"color\":\"#ff0000\"},{\"value\":[2,4,6]}]}";

    @Test
    public void chartsTakeTheirDataAndLayOut() throws Exception {
        WeexHost host = new WeexHost();
        String bars = "{\"total\":\"1\",\"datalist\":[{\"eachname\":\"cool\",\"ydata\":\"5, 6, 7\",\"colorvalue\":\"#2ecc71\",\"startcolor\":\"#2eccff\",\"endcolor\":\"#2ecc71\"}]}";
        CombineChartView combined = host.<CombineChartView>make("midea-combinechart-view", MSmartWXCombineChart.class,
                Collections.singletonMap("data", combined(bars))).getHostView();
        BarLineChartBase<?> chart = combined.findViewById(com.branoro.service.weex.R.id.chart1);
        assertEquals(3, chart.getData().getDataSetCount());

        String pie = "{\"data\":{\"piechartdata\":{\"piename\":\"use\",\"totalnumber\":\"9\",\"unit\":\"h\",\"datalist\":["
                + "{\"eachname\":\"a\",\"numdata\":\"4\",\"colorvalue\":\"#ff0000\"},{\"eachname\":\"b\",\"numdata\":\"5\",\"colorvalue\":\"#00ff00\"}]}}}";
        PieChart pieChart = host.make("midea-piechart-view", MSmartWXPieChart.class, Collections.singletonMap("data", pie))
                .getHostView().findViewById(com.branoro.service.weex.R.id.chart1);
        assertEquals(2, pieChart.getData().getDataSetByIndex(0).getEntryCount());

        for (Class<? extends com.taobao.weex.ui.component.WXComponent> c : java.util.Arrays.asList(
                MSmartWXBarChart.class, MSmartWXLineChart.class, MsmartDraggingLineChart.class)) {
            BarLineChartBase<?> view = (BarLineChartBase<?>) host.make(c.getSimpleName(), c, Collections.singletonMap("data", MCHART)).getHostView();
            assertEquals(c.getSimpleName(), 2, view.getData().getDataSetCount());
            assertEquals(c.getSimpleName(), 3, view.getData().getDataSetByIndex(0).getEntryCount());
        }
    }

    @Test
    public void shortSeriesEndTheStackedBarsAndEmptyDataDrawsNothing() throws Exception {
        WeexHost host = new WeexHost();
        String shortBars = "{\"total\":\"2\",\"datalist\":[{\"eachname\":\"a\",\"ydata\":\"5, 6, 7\",\"colorvalue\":\"#2ecc71\",\"startcolor\":\"#2eccff\",\"endcolor\":\"#2ecc71\"},"
                + "{\"eachname\":\"b\",\"ydata\":\"1\",\"colorvalue\":\"#2ecc71\",\"startcolor\":\"#2eccff\",\"endcolor\":\"#2ecc71\"}]}";
        CombineChartView combined = host.<CombineChartView>make("midea-combinechart-view", MSmartWXCombineChart.class,
                Collections.singletonMap("data", combined(shortBars))).getHostView();
        // the stacked bars stop where the last parsed series ends: one bar of 5 + 1
        CombinedChart chart = combined.findViewById(com.branoro.service.weex.R.id.chart1);
        assertEquals(1, chart.getBarData().getDataSetByIndex(0).getEntryCount());
        assertEquals(2, chart.getLineData().getDataSetCount());
        BarLineChartBase<?> line = (BarLineChartBase<?>) host.make("line", MSmartWXLineChart.class,
                Collections.singletonMap("data", "{}")).getHostView();
        assertEquals(0, line.getData().getDataSetCount());
    }
}
