/*
 * Weex component that draws a pie chart from JSON data. The "data" key and the "src" prop both go
 * to setValue. That method accepts a JSON string or a fastjson JSONObject, converts it to
 * PieChartData and passes it to the host PieChartView. The host view is created to fill its
 * parent, and each creation step is logged.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.weex.component.piechart.PieChartData;
import com.branoro.service.weex.component.piechart.PieChartView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class MSmartWXPieChart extends WXComponent<PieChartView> {

    /**
     * Log tag equal to the runtime class's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    public MSmartWXPieChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        DOFLogUtil.i( TAG,"constructor");
    }

    @Override
    protected PieChartView initComponentHostView(Context context) {
        DOFLogUtil.i( TAG,"init start");
        PieChartView pieChartView = new PieChartView(getContext());
        DOFLogUtil.i( TAG,"init crator");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DOFLogUtil.i( TAG,"init layout params");
        // Match-parent in both directions, so the Weex layout box sets the chart's size.
        pieChartView.setLayoutParams(lp);
        DOFLogUtil.i( TAG,"init finish");
        return pieChartView;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        DOFLogUtil.i( TAG,"key=" + key + ",param=" + param);
        // data draws the chart and value is accepted but ignored. Any other key is handled
        // by the base class.
        switch (key) {
            case "data":
                setValue(param);
                return true;
            case "value":
                return true;
        }
        return super.setProperty(key, param);
    }
    /**
     * Any other type, or null, produces no data and leaves the chart as it was.
     */
    @WXComponentProp(name = "src")
    private void setValue(Object param) {
        try {
            PieChartData pieChartData = null;
            // A String is parsed, and a fastjson JSONObject is converted; at most one branch can
            // match.
            if (param instanceof String) {
                pieChartData = JSON.parseObject((String) param, PieChartData.class);
            }
            if (param instanceof JSONObject) {
                pieChartData = JSON.toJavaObject((JSONObject) param, PieChartData.class);
            }
            if (pieChartData != null) {
                // Exceptions from conversion or drawing are only printed, so invalid data keeps
                // the previous chart.
                setChartInit(getHostView(),pieChartData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single path through which both input forms reach the view's initData.
     */
    private void setChartInit(PieChartView view, PieChartData chartData) {
        view.initData(chartData);
    }
}
