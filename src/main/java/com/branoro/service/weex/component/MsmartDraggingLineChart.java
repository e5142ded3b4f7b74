/*
 * Hosts a draggable line chart view inside Weex and configures it from a chart description given
 * as a JSON string or a JSONObject, arriving through either the "data" property or the src prop.
 * setValue parses the description into an MChartBean, and setChart then applies view flags and the
 * background, runs initAxis, initMark and setChartData in that order, and finally installs a drag
 * listener that reports finished drags back to Weex as "onLineDrag" events. setChartData either
 * restyles and refills existing data sets or builds new ones, and then starts loading the normal
 * and highlight point icons. The icons arrive asynchronously. Their callbacks store them in
 * normalDrawable and highLightDrawable while holding the component's monitor, and the synchronized
 * loadDrawableImage(Drawable, Drawable) pushes both onto every entry. Axes must be set before data
 * because setDataSetStyle reads whether the right axis is enabled.
 */
package com.branoro.service.weex.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.branoro.base.image.MImageLoader;
import com.branoro.base.image.mimage.animation.MAnimation;
import com.branoro.base.image.mimage.targets.MBitmapSimpleTarget;
import com.branoro.service.weex.charting.components.AxisBase;
import com.branoro.service.weex.charting.components.XAxis;
import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.customer.components.CustomMarkerView;
import com.branoro.service.weex.charting.customer.data.DraggingLineEntry;
import com.branoro.service.weex.charting.customer.data.LineEntry;
import com.branoro.service.weex.charting.customer.renderer.DraggingLineChartRenderer;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.data.LineDataSet;
import com.branoro.service.weex.charting.formatter.DefaultAxisValueFormatter;
import com.branoro.service.weex.charting.interfaces.datasets.ILineDataSet;
import com.branoro.service.weex.charting.utils.Utils;
import com.branoro.service.weex.component.barchart.MChartBean;
import com.branoro.service.weex.component.barchart.MChartValueFormatter;
import com.branoro.service.weex.component.linechart.MDraggingLineChart;
import com.branoro.service.weex.component.linechart.MLineChart;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 功能描述: 可拖动的折线图
 */
@Component(lazyload = false)
public class MsmartDraggingLineChart extends WXComponent<MDraggingLineChart> {

    /**
     * Built from the runtime class's simple name and used as the log tag in the drag callbacks and
     * in notifyToWeex.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * The most recently loaded icon for plain points, shared by the asynchronous loaders. Writes
     * to it happen inside blocks synchronized on this component. A null value means the icon is
     * not applied, and entries keep whatever icon they already had.
     */
    Drawable normalDrawable = null;
    /**
     * The highlight counterpart of normalDrawable, with the same locking and null rules. The
     * loaders always reapply both fields together.
     */
    Drawable highLightDrawable = null;

    /**
     * Both constructors pass straight through to WXComponent and then call init, whose body is
     * empty.
     */
    public MsmartDraggingLineChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        init();
    }

    public MsmartDraggingLineChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        init();
    }

    private void init() {
    }

    /**
     * dp转化px
     *
     * @param context
     * @param dp
     * @return int px
     */
    public static int dp2px(Context context, float dp) {
        // Multiplies dp by the screen density and adds 0.5 before truncating, which rounds
        // non-negative results to the nearest pixel. For example, dp 10 at density 2.75 gives 27.5
        // + 0.5 = 28.0, so 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected MDraggingLineChart initComponentHostView(Context context) {
        // The chart fills its parent. The cyan background is only a starting value. setChart
        // replaces it when the bean supplies a background that parses to a non-transparent color.
        MDraggingLineChart chart = new MDraggingLineChart(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chart.setLayoutParams(layoutParams);
        chart.setBackgroundColor(Color.CYAN);
        return chart;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Returning true marks the key as handled here. "value" is claimed but does nothing, and
        // unknown keys go to the base class.
        switch (key) {
            case "data":
                // "data" goes through the same parsing path as the src prop.
                setValue(param);
                return true;
            case "value":
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "src")
    private void setValue(Object value) {
        // A String is parsed by fastjson and a JSONObject is converted. Any other type, or a null
        // parse result, leaves the chart as it was. Any exception from parsing or from setChart is
        // printed and swallowed here, so a throw part-way through setChart skips the steps that
        // follow it.
        Log.i("LineChartValue", "value is ->" + value);
        try {
            MChartBean mChartBean = null;
            if (value instanceof String) {
                mChartBean = JSON.parseObject((String) value, MChartBean.class);
            }
            if (value instanceof JSONObject) {
                mChartBean = JSON.toJavaObject((JSONObject) value, MChartBean.class);
            }
            if (mChartBean != null) {
                setChart(getHostView(), mChartBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setChart(final MDraggingLineChart hostView, final MChartBean mChartBean) {
        // View-wide flags are reapplied on every update. The chart's own pinch and drag scaling
        // stay off, and the only reported interaction is the drag reported through the listener
        // installed at the end.
        hostView.setDragHightEnabled(mChartBean.isDragHightEnabled());
        hostView.setNoDataText("");
        hostView.setPinchZoom(true);
        hostView.animateX(200);
        hostView.setScaleEnabled(false);
        hostView.getDescription().setEnabled(false);
        hostView.setDrawGridBackground(false);
        hostView.getLegend().setEnabled(false);
        // Chart-level panning and highlight-per-drag are switched off. Drags are reported through
        // the DraggingListener set further down instead.
        hostView.setDragEnabled(false);
        hostView.setHighlightPerDragEnabled(false);
        hostView.setDraggingMiniUnit(mChartBean.getDraggingMiniUnit());

        try {
            // An unparseable background is ignored through the empty Throwable catch. A color that
            // parses to Color.TRANSPARENT (such as "#00000000", which is 0) is also skipped, so
            // the cyan default remains.
            if (mChartBean.getBackground() != null) {
                int backGroundColor = Color.parseColor(mChartBean.getBackground());
                if (backGroundColor != Color.TRANSPARENT) {
                    getHostView().setBackgroundColor(backGroundColor);
                }
            }
        } catch (Throwable e) {

        }

        // Axes come before data because setDataSetStyle checks getAxisRight().isEnabled() to
        // decide whether a set may depend on the right axis. The marker needs only the host view.
        initAxis(hostView, mChartBean);
        initMark(mChartBean);
        // The y list is copied into an array to feed the varargs of setChartData. A null y list
        // throws here, and setValue catches the exception.
        MChartBean.axis[] newarray = new MChartBean.axis[mChartBean.getY().size()];
        MChartBean.axis[] yValue = mChartBean.getY().toArray(newarray);
        setChartData(hostView, mChartBean, yValue);
        // paramsComplete is called only after axes, marker and data are applied, and then
        // invalidate requests a redraw with all of them.
        hostView.paramsComplete();
        hostView.invalidate();
        // A new listener replaces the previous one on each setChart call, so only the latest one
        // fires.
        hostView.setDraggingListener(new DraggingLineChartRenderer.DraggingListener() {
            @Override
            public void onTouchStart() {
                // The flag is raised at drag start and cleared in onTouchComplete, so it covers
                // one drag at a time.
                hostView.setNeedTouchEvent(true);
                Log.i(TAG, "event onLineDrag  event onTouchStart");
            }

            @Override
            public void onTouchComplete(int groupIndex, float xValue, float yValue) {
                hostView.setNeedTouchEvent(false);
                // All three values are sent as strings. For example, group 1, x 3.0 and y 25.5
                // become "1", "3.0" and "25.5".
                notifyToWeex("onLineDrag", String.valueOf(groupIndex), String.valueOf(xValue), String.valueOf(yValue));
            }
        });
    }

    /**
     * 通故的weex通讯方法
     *
     * @param event
     * @param gruopindex
     * @param x
     * @param y
     */
    private void notifyToWeex(String event, String gruopindex, String x, String y) {
        // The event payload carries x, y, groupIndex and a millisecond timeStamp. A second map
        // carries the same three strings under "attrs". Both maps go to fireEvent, keyed by this
        // component's instance id and ref.
        Log.i(TAG, " event onLineDrag ->" + event + "groupIndex ->" + gruopindex + " x ->" + x + " y ->" + y);
        Map<String, Object> eventParams = new HashMap<>(4);
        eventParams.put("x", x);
        eventParams.put("y", y);
        eventParams.put("groupIndex", gruopindex);
        eventParams.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        Map element = new HashMap();
        element.put("x", x);
        element.put("y", y);
        element.put("groupIndex", gruopindex);
        map.put("attrs", element);
        WXSDKManager.getInstance().fireEvent(this.getInstanceId(), this.getRef(), event, eventParams, map);
    }


    private void initMark(MChartBean mChartBean) {
        // A missing marker, or one with markerShow false, removes any marker left from an earlier
        // update and stops there.
        if (mChartBean.getMarker() == null || !mChartBean.getMarker().isMarkerShow()) {
            getHostView().setMarker(null);
            return;
        }
        // The marker view is inflated from its layout and attached to the chart before it is
        // styled. The text view and its layout params used below come from that layout.
        CustomMarkerView customMarkerView = new CustomMarkerView(getContext(), com.branoro.service.weex.R.layout.weexcommon_custom_marker_view);
        customMarkerView.setChartView(getHostView());
        getHostView().setMarker(customMarkerView);
        MChartBean.Marker marker = mChartBean.getMarker();
        customMarkerView.setMarkerGraduationLabel(marker.getMarkerGraduationLabel());
        customMarkerView.setMarkermaximumFractionDigits(marker.getMarkermaximumFractionDigits());
        TextView textView = customMarkerView.getTvContent();
        if (textView != null) {
            // A color that fails to parse is printed and skipped, so the layout's text color
            // stays. TextView.setTextSize(float) reads its value in sp, and a size of 0 means the
            // layout size is kept.
            if (marker.getMarkerTextColor() != null) {
                try {
                    textView.setTextColor(Color.parseColor(marker.getMarkerTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (marker.getMarkerTextSize() != 0) {
                textView.setTextSize(marker.getMarkerTextSize());
            }

            // View.setBackground exists only from API 16. On older devices the label keeps its
            // layout background, and the color and corner settings are not applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                GradientDrawable markerDrawable = new GradientDrawable();
                // When the marker color is null, the drawable gets no color. A color that fails to
                // parse falls back to gray.
                if (marker.getMarkerColor() != null) {
                    try {
                        markerDrawable.setColor(Color.parseColor(marker.getMarkerColor()));
                    } catch (Exception e) {
                        markerDrawable.setColor(Color.GRAY);
                    }
                }
                if (marker.getMarkerCornerRadius() != 0) {
                    markerDrawable.setCornerRadius(Utils.convertDpToPixel(marker.getMarkerCornerRadius()));
                }
                textView.setBackground(markerDrawable);
            }

            // markerOffsetY, in dp, becomes a bottom margin in pixels. The cast requires the
            // layout to give the text view margin-capable params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(0, 0, 0, (int) Utils.convertDpToPixel(marker.getMarkerOffsetY()));
            }
        }
    }

    private void initAxis(final MLineChart hostView, final MChartBean mChartBean) {
        //x轴
        XAxis xAxis = hostView.getXAxis();
        // Throughout initAxis, -1 is the "not set" value for offsets, sizes, counts and maxima,
        // and it keeps the library default.
        if (mChartBean.getxAxisYOffset() != -1) {
            xAxis.setYOffset(Utils.convertDpToPixel(mChartBean.getxAxisYOffset()));
        }
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x grid is drawn for any non-zero xAxisGridLine. The left y grid, set further down,
        // requires exactly 1.
        xAxis.setDrawGridLines(mChartBean.getXAxisGridLine() == 0 ? false : true);
        xAxis.setDrawLabels(true);
        // There is one x label per category, and the axis spans 0 to labelCount - 1 in steps of 1.
        // The entries built in setChartData use their list position as x, so each point lines up
        // with its label. For example, 7 labels give minimum 0 and maximum 6, with points at x = 0
        // to 6.
        int labelCount = mChartBean.getX().getLabel().size();
        xAxis.setLabelCount(labelCount);
        // Size 9 is the default and is overwritten below when xAxisLabelTextSize is not -1.
        xAxis.setTextSize(9);
        xAxis.setValueFormatter(new MChartValueFormatter.MyAxisValueFormatter(mChartBean.getX().getLabel()));
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(labelCount - 1);
        xAxis.setGranularity(1f);
        xAxis.setValue(mChartBean.getX().getValue());
        xAxis.setIsBoldText(mChartBean.isxAxisLabelHighLightThicke());
        if (mChartBean.getxAxisLabelTextSize() != -1) {
            xAxis.setTextSize(mChartBean.getxAxisLabelTextSize());
        }
        if (mChartBean.getxAxisLabelHighLightColor() != null) {
            try {
                // A parse failure is swallowed without logging. A transparent result leaves the
                // bold color at its default.
                int highlightColor = Color.parseColor(mChartBean.getxAxisLabelHighLightColor());
                if (highlightColor != Color.TRANSPARENT) {
                    xAxis.setBoldTextColor(highlightColor);
                }
            } catch (Exception e) {
            }
        }

        try {
            if (!TextUtils.isEmpty(mChartBean.getxAxisGridColor())) {
                xAxis.setGridColor(Color.parseColor(mChartBean.getxAxisGridColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(mChartBean.getxAxisGridAlpha())) {
                // The alpha arrives as a string and is parsed with Float.valueOf. A
                // NumberFormatException is printed and the alpha is left unchanged.
                xAxis.setGridAlpha(Float.valueOf(mChartBean.getxAxisGridAlpha()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //x轴文字颜色
        if (mChartBean.getxAxisLabelColor() != null) {
            // Unlike the color settings above, the label and axis-line colors are parsed without a
            // try. A malformed string throws out of initAxis, which skips the rest of axis setup,
            // the marker and the data, and setValue's catch then prints the error. A transparent
            // color keeps the default.
            int labelColor = Color.parseColor(mChartBean.getxAxisLabelColor());
            if (labelColor != Color.TRANSPARENT) {
                xAxis.setTextColor(labelColor);
            }
        }
        //x轴线颜色
        if (mChartBean.getxAxisColor() != null) {
            int axisLineColor = Color.parseColor(mChartBean.getxAxisColor());
            if (axisLineColor != Color.TRANSPARENT) {
                xAxis.setAxisLineColor(axisLineColor);
            }
        }
        //******************************** 左侧Y轴 **********************************
        //样式, 刻度线 , 轴线颜色 刻度字体颜色等
        final YAxis leftAxis = hostView.getAxisLeft();
        // Left labels sit outside the plot, and spaceBottom 0 puts the lowest value at the axis
        // bottom.
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(mChartBean.getYAxisGridLine() == 1);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setDrawLabels(mChartBean.isyAxisLabelShow());
        if (mChartBean.getyAxisXOffset() != -1) {
            leftAxis.setXOffset(mChartBean.getyAxisXOffset());
        }
        // With no count given, up to 6 labels are placed without forcing. A given count is forced,
        // so exactly that many evenly spaced labels appear.
        if (mChartBean.getyAxisLabelCount() == -1) {
            leftAxis.setLabelCount(6, false);
        } else {
            leftAxis.setLabelCount(mChartBean.getyAxisLabelCount(), true);
        }
        if (mChartBean.getyAxisLabelTextSize() != -1) {
            leftAxis.setTextSize(mChartBean.getyAxisLabelTextSize());
        }
        //字体颜色
        if (mChartBean.getyAxisLabelColor() != null) {
            try {
                leftAxis.setTextColor(Color.parseColor(mChartBean.getyAxisLabelColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //轴线颜色
        if (mChartBean.getyAxisColor() != null) {
            try {
                leftAxis.setAxisLineColor(Color.parseColor(mChartBean.getyAxisColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (!TextUtils.isEmpty(mChartBean.getyGridColor())) {
                leftAxis.setGridColor(Color.parseColor(mChartBean.getyGridColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(mChartBean.getyAxisGridAlpha())) {
                leftAxis.setGridAlpha(Float.valueOf(mChartBean.getyAxisGridAlpha()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The formatter blanks every Nth label by position and appends yGraduationLabel to every
        // other label. With an ignore count of 2, label indices 1, 3 and 5 satisfy (index + 1) % 2
        // == 0, so the 2nd, 4th and 6th labels are empty. A negative current index hides nothing.
        // An ignore count of 0 makes the modulo throw ArithmeticException while labels are
        // formatted.
        leftAxis.setValueFormatter(new DefaultAxisValueFormatter(mChartBean.getyAxisLabelDecimal()) {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                //每隔指定个数隐藏一个刻度文字
                if (mChartBean.getyAxisLabelIgnoreCount() != -1 && leftAxis.getCurrentLabelIndex() >= 0 && (leftAxis.getCurrentLabelIndex() + 1) % mChartBean.getyAxisLabelIgnoreCount() == 0) {
                    return "";
                }
                return super.getFormattedValue(value, axis) + mChartBean.getyGraduationLabel();
            }

            @Override
            public int getDecimalDigits() {
                // getDecimalDigits reports the axis's mDecimals field.
                return leftAxis.mDecimals;
            }
        });

        float min = mChartBean.getYMin();
        float max = mChartBean.getYMax();

        // A yAxisMinimum of 0 is treated as "not set", and the floor becomes 80% of the data
        // minimum, so a minimum of 20 gives 16. Any other value is used as it is.
        if (mChartBean.getyAxisMinimum() == 0f) {
            leftAxis.setAxisMinimum(min * 0.8f);
        } else {
            leftAxis.setAxisMinimum(mChartBean.getyAxisMinimum());
        }
        // An explicit maximum gets no top space. Without one, the data maximum is used with a top
        // space of 10.
        if (mChartBean.getyAxisMaximum() != -1) {
            leftAxis.setAxisMaximum(mChartBean.getyAxisMaximum());
            leftAxis.setSpaceTop(0f);
        } else {
            leftAxis.setAxisMaximum(max);
            leftAxis.setSpaceTop(10f);
        }

        final YAxis rightAxis = hostView.getAxisRight();
        // When the right axis is disabled, setDataSetStyle binds every set to the left axis, even
        // those that ask for "right".
        if (!mChartBean.isyRightAxisEnable()) {
            hostView.getAxisRight().setEnabled(false);
        } else {
            hostView.getAxisRight().setEnabled(true);
            if (mChartBean.getyRightAxisLabelTextSize() != -1) {
                rightAxis.setTextSize(mChartBean.getyRightAxisLabelTextSize());
            }
            rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            rightAxis.setSpaceBottom(0f);
            rightAxis.setDrawLabels(true);
            rightAxis.setDrawGridLines(false);
            if (mChartBean.getyRightAxisLabelCount() == -1) {
                rightAxis.setLabelCount(6, false);
            } else {
                rightAxis.setLabelCount(mChartBean.getyRightAxisLabelCount(), true);
            }

            if (mChartBean.getyRightAxisMaximum() != -1) {
                rightAxis.setAxisMaximum(mChartBean.getyRightAxisMaximum());
                rightAxis.setSpaceTop(0f);
            } else {
                // With no right maximum, the right axis copies the left axis's maximum. Its
                // minimum is always 80% of the data minimum, whatever yAxisMinimum says.
                rightAxis.setAxisMaximum(leftAxis.getAxisMaximum());
                rightAxis.setSpaceTop(10f);
            }
            rightAxis.setAxisMinimum(min * 0.8f);

            //轴线颜色
            if (mChartBean.getyRightAxisColor() != null) {
                // This color is parsed without a try, so a malformed value throws out of initAxis
                // just as the x colors do.
                int axisLineColor = Color.parseColor(mChartBean.getyRightAxisColor());
                if (axisLineColor != Color.TRANSPARENT) {
                    rightAxis.setAxisLineColor(axisLineColor);
                }
            }
            //字体颜色
            if (mChartBean.getyRightAxisLabelColor() != null) {
                try {
                    rightAxis.setTextColor(Color.parseColor(mChartBean.getyRightAxisLabelColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Uses the same every-Nth hiding rule as the left axis, with the right-axis ignore
            // count, decimal setting and graduation label.
            rightAxis.setValueFormatter(new DefaultAxisValueFormatter(mChartBean.getyRightAxisLabelDecimal()) {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    //每隔指定个数隐藏一个刻度文字
                    if (mChartBean.getyRightAxisLabelIgnoreCount() != -1 && rightAxis.getCurrentLabelIndex() >= 0 && (rightAxis.getCurrentLabelIndex() + 1) % mChartBean.getyRightAxisLabelIgnoreCount() == 0) {
                        return "";
                    }
                    return super.getFormattedValue(value, axis) + mChartBean.getyRightGraduationLabel();
                }

                @Override
                public int getDecimalDigits() {
                    return rightAxis.mDecimals;
                }
            });
        }
    }

    /**
     * Resolves a relative image path against the Weex bundle URL, split on "/". For bundle
     * "a/b/c/index.js", the path "./x.png" becomes "a/b/c/x.png", "../x.png" drops one more
     * segment to give "a/b/x.png", and a bare "x.png" becomes "a/b/c/x.png". Every "./" or "../"
     * occurrence is removed after joining, so "../../x.png" also becomes "a/b/x.png". With an
     * empty bundle URL, src is returned unchanged.
     */
    private String getImgPath(String src) {
        String currentUrl = null;
        // 需要重新构建weex JSF 资源的路径
        if (!TextUtils.isEmpty(getInstance().getBundleUrl())) {
            StringBuilder srcBuilder = new StringBuilder();
            String[] paths = getInstance().getBundleUrl().split("/");
            if (src.startsWith("./")) {// 表示当前目录
                for (int i = 0; i < paths.length - 1; i++) {
                    srcBuilder.append(paths[i]).append("/");
                }
                currentUrl = srcBuilder.append(src).toString();
                currentUrl = currentUrl.replace("./", "");

            } else if (src.startsWith("../")) {// 表示上一层目录
                for (int i = 0; i < paths.length - 2; i++) {
                    srcBuilder.append(paths[i]).append("/");
                }

                currentUrl = srcBuilder.append(src).toString();
                currentUrl = currentUrl.replace("../", "");


            } else { // 此处src只剩下文件名,添加上当前目录即可
                for (int i = 0; i < paths.length - 1; i++) {
                    srcBuilder.append(paths[i]).append("/");
                }
                currentUrl = srcBuilder.append(src).toString();
            }
        }

        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = src;
        }
        return currentUrl;
    }

    private void loadDrawableImage(final String fileUrl, final boolean isNormal) {
        // An empty or null URL loads nothing and reapplies nothing, so the field for that icon
        // keeps its earlier value.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }

        // Data URIs are decoded in place. The base64 text after the first comma becomes bytes, and
        // MImageLoader loads them as a bitmap. With no comma, indexOf gives -1, and the whole
        // string is decoded.
        if (fileUrl.startsWith("data:image")) {
            String loadImgData = fileUrl.substring(fileUrl.indexOf(",") + 1);
            try {
                byte[] bytes = Base64.decode(loadImgData, Base64.DEFAULT);
                MImageLoader.with(WXEnvironment.getApplication())
                        .load(bytes)
                        .asBitmap()
                        .into(new MBitmapSimpleTarget() {
                            @Override
                            public void onResourceReady(Bitmap resource, MAnimation<? super Bitmap> animation) {
                                // This locks the same monitor as the synchronized
                                // loadDrawableImage and setChartData, so storing the field and
                                // applying icons never interleaves with a data rebuild.
                                synchronized (MsmartDraggingLineChart.this) {
                                    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), resource);
                                    if (isNormal) {
                                        normalDrawable = drawable;
                                    } else {
                                        highLightDrawable = drawable;
                                    }
                                    loadDrawableImage(normalDrawable, highLightDrawable);
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // The "http" prefix covers both http and https. Anything else is treated as a local path,
        // resolved through getImgPath.
        if (!fileUrl.startsWith("http")) {
            File newFile = new File(getImgPath(fileUrl));
            loadDrawableImageFile(newFile, isNormal);
            return;
        }

        // Glide's blocking get() waits for the download, so it runs on a plain background thread.
        // The File it returns is the downloaded source in Glide's cache, and the 1 by 1 size does
        // not shrink it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                File imgFile = null;
                try {
                    if (!TextUtils.isEmpty(fileUrl)) {
                        imgFile = Glide.with(context)
                                .load(fileUrl)
                                .downloadOnly(1, 1)
                                .get();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                final File finalImgFile = imgFile;
                // The file is handed back on the UI thread only when the context is an Activity
                // and the download produced a file. Interruption, a failed download or any other
                // context drops the result silently.
                if (context instanceof Activity) {
                    if (finalImgFile != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadDrawableImageFile(finalImgFile, isNormal);
                            }
                        });
                    }
                }
            }
        }).start();
    }


    private void loadDrawableImageFile(File normalImgFile, final boolean isNormal) {
        // Nothing happens when the file is missing. Otherwise the matching field is cleared before
        // loading, so until Glide delivers, a reapply triggered by the other icon leaves this icon
        // as it already is on the entries.
        if (normalImgFile != null && normalImgFile.exists()) {
            if (isNormal) {
                normalDrawable = null;
            } else {
                highLightDrawable = null;
            }
            Context context = getContext();
            if (context instanceof Activity) {
                // A finishing Activity stops the load after the field has already been cleared.
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }

            // The file is loaded without animation and cached on disk for both source and result.
            // The callback stores the drawable under the component's monitor and reapplies both
            // icons.
            Glide.with(context)
                    .load(normalImgFile)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            synchronized (MsmartDraggingLineChart.this) {
                                if (isNormal) {
                                    normalDrawable = resource;
                                } else {
                                    highLightDrawable = resource;
                                }
                                loadDrawableImage(normalDrawable, highLightDrawable);
                            }
                        }
                    });
        }
    }

    /**
     * The parameters shadow the fields. Every entry of every set is cast to DraggingLineEntry,
     * which holds because setChartData only ever builds entries of that type. Null drawables leave
     * existing icons in place. With no data the method returns, and with zero sets nothing is
     * redrawn.
     */
    private synchronized void loadDrawableImage(Drawable normalDrawable, Drawable highLightDrawable) {
        LineData lineData = getHostView().getData();
        if (lineData == null) {
            return;
        }
        if (lineData.getDataSetCount() > 0) {
            int groupSize = lineData.getDataSetCount();
            for (int groupPosition = 0; groupPosition < groupSize; groupPosition++) {
                LineDataSet dataSet = (LineDataSet) lineData.getDataSetByIndex(groupPosition);
                for (int childPosition = 0; childPosition < dataSet.getEntryCount(); childPosition++) {
                    DraggingLineEntry value = (DraggingLineEntry) dataSet.getEntryForIndex(childPosition);
                    if (normalDrawable != null) {
                        value.setIcon(normalDrawable);
                    }
                    if (highLightDrawable != null) {
                        value.setHighLightIcon(highLightDrawable);
                    }
                }
            }
            getHostView().invalidate();
        }
    }

    private synchronized LineData setChartData(MLineChart hostView, final MChartBean mChartBean, MChartBean.axis... axis) {
        // Builds one entry list per y group. Null groups and empty groups are skipped, so
        // positions in lists match positions in axis only when no group is null or empty.
        List<List<DraggingLineEntry>> lists = new ArrayList<>();
        for (Integer i = 0, len = axis.length; i < len; i++) {
            MChartBean.axis item = axis[i];
            if (item == null) {
                continue;
            }
            List<DraggingLineEntry> yVals = new ArrayList<>();
            for (Integer j = 0, length = item.getValue().size(); j < length; j++) {
                // The x value is the position j within the group, which matches the x-label
                // indices 0 to labelCount - 1 that initAxis sets.
                yVals.add(new DraggingLineEntry(j, item.getValue().get(j)));
            }
            if (yVals.size() > 0) {
                lists.add(yVals);
            }
        }
        LineData data = hostView.getData();
        // Existing data sets are reused: values are matched by position in lists and styles by
        // position in axis. New groups beyond the current set count are ignored, and of the
        // circle settings only drawing and color are re-applied.
        if (data != null && hostView.getData().getDataSetCount() > 0) {
            int groupSize = data.getDataSetCount();
            for (int groupPosition = 0; groupPosition < groupSize; groupPosition++) {
                LineDataSet dataSet = (LineDataSet) data.getDataSetByIndex(groupPosition);
                // Because lists skips empty groups, axis [A, empty B, C] gives lists [A, C]. Set 1
                // then receives C's values but B's style.
                List<DraggingLineEntry> values = groupPosition < lists.size() ? lists.get(groupPosition) : null;
                if (values != null) {
                    dataSet.setValues(values);
                }
                if (groupPosition < axis.length) {
                    //复用数据的风格
                    setDataSetStyle(dataSet, axis[groupPosition]);
                    if (axis[groupPosition] != null) {
                        dataSet.setDrawCircles(axis[groupPosition].isDrawCircles());
                        try {
                            if (axis[groupPosition].getCircleColor() != null) {
                                dataSet.setCircleColor(Color.parseColor(axis[groupPosition].getCircleColor()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Both the data and the chart are told about the change, so the new values and bounds
            // are used on the next draw.
            hostView.getData().notifyDataChanged();
            hostView.notifyDataSetChanged();
        } else {
            List<ILineDataSet> sets = new ArrayList<>();
            // New sets are created only for positions where both lists and axis have an entry.
            // With axis [A, null, C], lists is [A, C], and at i = 1 axis[1] is null, so C's values
            // are not drawn.
            int forCount = lists.size() - 1;
            for (int i = 0; i <= forCount; i++) {
                List<DraggingLineEntry> yVals = lists.get(i);
                if (yVals == null) {
                    continue;
                }

                MChartBean.axis item = null;
                if (i < axis.length) {
                    item = axis[i];
                } else {
                    item = null;
                }
                if (item == null) {
                    continue;
                }
                // The set's label starts as null, and setDataSetStyle sets it to the title or "".
                LineDataSet lineDataSet = new LineDataSet(yVals, null);
                setDataSetStyle(lineDataSet, item);

                lineDataSet.setDrawCircles(item.isDrawCircles());
                try {
                    if (item.getCircleColor() != null) {
                        lineDataSet.setCircleColor(Color.parseColor(item.getCircleColor()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Circle and hole radii use -1 to keep the default. The highlight circle radius,
                // hole radius and outside width below are applied unconditionally.
                if (item.getCircleRadius() != -1) {
                    lineDataSet.setCircleRadius(item.getCircleRadius());
                }

                lineDataSet.setDrawCircleHole(item.isDrawCircleHole());
                try {
                    // The hole color has no null check. A null or malformed value throws inside
                    // the try, is printed, and leaves the default.
                    lineDataSet.setCircleHoleColor(Color.parseColor(item.getCircleHoleColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (item.getCircleHoleRadius() != -1) {
                    lineDataSet.setCircleHoleRadius(item.getCircleHoleRadius());
                }
                lineDataSet.setDrawHighlightCircles(item.isDrawHighLightCircles());
                if (item.getHighLightCircleColor() != null) {
                    try {
                        lineDataSet.setHighLightCircleColor(Color.parseColor(item.getHighLightCircleColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                lineDataSet.setHighLightCircleRadius(item.getHighLightCircleRadius());
                if (item.getHighLightCircleHoleColor() != null) {
                    try {
                        lineDataSet.setHighLightCircleHoleColor(Color.parseColor(item.getHighLightCircleHoleColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                lineDataSet.setHighLightCircleHoleRadius(item.getHighLightCircleHoleRadius());
                if (item.getHighLightCircleOutsideColor() != null) {
                    try {
                        lineDataSet.setHighLightCircleOutsideColor(Color.parseColor(item.getHighLightCircleOutsideColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                lineDataSet.setHighLightCircleOutsideWidth(item.getHighLightCircleOutsideWidth());

                sets.add(lineDataSet);
            }
            LineData mLineData = new LineData(sets);
            // Value labels use size 10 on newly created data.
            mLineData.setValueTextSize(10f);
            hostView.setData(mLineData);
        }
        // Icons are reloaded after every data change, and they reach the entries only when a load
        // completes. An empty URL returns at once, so entries built here stay without that icon.
        loadDrawableImage(mChartBean.getLineIcon(), true);
        loadDrawableImage(mChartBean.getLineHighLightIcon(), false);
        // setChart ignores this return value.
        return hostView.getLineData();
    }

    private void setDataSetStyle(LineDataSet set, MChartBean.axis item) {
        // A null item leaves the set exactly as it was.
        if (item == null) {
            return;
        }
        String name = item.getTitle();
        if (item.getLineWidth() != -1) {
            set.setLineWidth(item.getLineWidth());
        }
        set.setLabel(name == null ? "" : name);
        set.setHighlightEnabled(item.isHighLightEnable());
        set.setDrawVerticalHighlightIndicator(false);
        set.setDrawHorizontalHighlightIndicator(false);
        // "right", matched after trimming and ignoring case, takes effect only while the right
        // axis is enabled. Any other non-empty value binds the set to the left axis, and an empty
        // value leaves the binding unchanged.
        if (!TextUtils.isEmpty(item.getAxisDependency())) {
            if (getHostView().getAxisRight().isEnabled() && "right".equalsIgnoreCase(item.getAxisDependency().trim())) {
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            } else {
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
            }
        }
        // Circles off by default; callers switch them on afterwards from the item.
        set.setDrawCircles(false);
        try {
            if (item.getColor() != null) {
                // The line color also becomes the circle color, and the callers may overwrite it
                // afterwards. A parse failure makes both transparent, which hides the line.
                set.setColor(Color.parseColor(item.getColor()));
                set.setCircleColor(Color.parseColor(item.getColor()));
            }
        } catch (Throwable e) {
            set.setColor(Color.TRANSPARENT);
            set.setCircleColor(Color.TRANSPARENT);
        }
        // A gradient fill needs API 18 and both a start and an end color. Each color falls back
        // separately, to yellow or white, if it fails to parse. Below API 18, or when either color
        // is missing, the solid fillColor path is tried instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && item.getStarcolor() != null && item.getEndcolor() != null) {
            set.setDrawFilled(true);
            int starcolor, endcolor;
            try {
                starcolor = Color.parseColor(item.getStarcolor());
            } catch (Throwable e) {
                starcolor = Color.YELLOW;
            }
            try {
                endcolor = Color.parseColor(item.getEndcolor());
            } catch (Throwable e) {
                endcolor = Color.WHITE;
            }
            // The start color sits at the bottom and the end color at the top. An alpha of 200 out
            // of 255 leaves the fill slightly see-through.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{starcolor, endcolor});
            gradientDrawable.setAlpha(200);
            set.setFillDrawable(gradientDrawable);
        } else if (item.getFillColor() != null) {
            try {
                set.setDrawFilled(true);
                set.setFillColor(Color.parseColor(item.getFillColor()));
                // fillAlpha is a 0 to 1 fraction scaled to 0 to 255 and truncated, so 0.3 gives
                // 76. A bad color turns filling off.
                set.setFillAlpha((int) (item.getFillAlpha() * 255));
            } catch (Exception e) {
                e.printStackTrace();
                set.setFillColor(Color.TRANSPARENT);
                set.setDrawFilled(false);
            }
        } else {
            set.setFillColor(Color.TRANSPARENT);
            set.setDrawFilled(false);
        }

        //虚曲线
        if (item.isLineDashAble()) {
            // Both the line and its highlight line become dashed with on length 10, gap 5 and
            // phase 0.
            set.enableDashedLine(10f, 5f, 0f);
            set.enableDashedHighlightLine(10F, 5F, 0F);
        }

        //贝塞尔曲线
        if (item.isSmooth()) {
            // A smooth item draws cubic Bezier curves, and any other item draws straight segments.
            // The mode is set each time, so a restyled set can switch back.
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            set.setMode(LineDataSet.Mode.LINEAR);
        }


        // Offset and size are converted from dp to pixels. A size of -1 stays -1 so the entry can
        // tell it was not set. The label color defaults to white when it is missing or fails to
        // parse.
        int labelOffset = (int) Utils.convertDpToPixel(item.getLabelOffset());
        int labelSize = item.getLabelSize() == -1 ? -1 : (int) Utils.convertDpToPixel(item.getLabelSize());
        int labelColor = Color.WHITE;
        if (item.getLabelColor() != null) {
            try {
                labelColor = Color.parseColor(item.getLabelColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Entry hash codes are collected in order and passed with item.getLabel() to
        // MyValueFormatter. Only LineEntry instances receive the per-entry label color, size and
        // offset.
        List<Integer> entryCodes = new ArrayList<>();
        for (Entry entry : set.getValues()) {
            entryCodes.add(entry.hashCode());
            if (entry instanceof LineEntry) {
                LineEntry lineEntry = (LineEntry) entry;
                lineEntry.setLabelColor(labelColor);
                lineEntry.setLabelSize(labelSize);
                lineEntry.setLabelOffset(labelOffset);
            }
        }
        set.setValueFormatter(new MChartValueFormatter.MyValueFormatter(entryCodes, item.getLabel()));
        set.setDrawValues(true);
        // Highlighting ends up enabled for every set, whatever isHighLightEnable gave earlier in
        // this method.
        set.setHighlightEnabled(true);
    }
}
