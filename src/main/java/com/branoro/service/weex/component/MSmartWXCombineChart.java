/*
 * Weex component that draws a combined chart from JSON data. The "data" key and the "src" prop
 * both go to setValue. That method accepts a JSON string or a fastjson JSONObject, converts it to
 * ComChartData and hands it to the host CombineChartView. The host view is created to fill its
 * parent.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.weex.component.combineChart.ComChartData;
import com.branoro.service.weex.component.combineChart.CombineChartView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MSmartWXCombineChart extends WXComponent<CombineChartView> {

    /**
     * Log tag equal to the runtime class's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    public MSmartWXCombineChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected CombineChartView initComponentHostView(Context context) {

        CombineChartView combineChartView = new CombineChartView(getContext());
        // Fills the parent in both directions, so the Weex layout box alone decides the chart
        // size.
        combineChartView.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return combineChartView;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        DOFLogUtil.i( TAG,"key=" + key + ",param=" + param);
        // data draws the chart and value is accepted but ignored. Any other key is passed
        // to the base class.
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
     * Reads a text asset and concatenates its lines without separators, so line breaks are lost;
     * JSON still parses. On an IOException, it returns whatever was read before the failure,
     * possibly an empty string.
     */
    private String getJson( Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * Input of any other type, or null, yields no data, so the chart is left unchanged.
     */
    @WXComponentProp(name = "src")
    private void setValue(Object param) {

        try {
            ComChartData data = null;
            // The two checks are independent; a String can never also be a JSONObject, so at most
            // one conversion runs.
            if (param instanceof String) {
                data = JSON.parseObject((String) param, ComChartData.class);
            }
            if (param instanceof JSONObject) {
                data = JSON.toJavaObject((JSONObject) param, ComChartData.class);
            }
            if (data != null) {
                // Conversion or drawing errors are caught below and only printed, so bad data
                // leaves the previous chart in place.
                setChartInit(getHostView(),data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Thin wrapper so both input forms reach the view's initData by one path.
     */
    private void setChartInit(CombineChartView combineChartView,ComChartData chartData) {
        combineChartView.initData(chartData);
    }
}
