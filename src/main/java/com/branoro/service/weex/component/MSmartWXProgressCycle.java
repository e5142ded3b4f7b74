/*
 * Exposes ProgressArcView to pages as a component. Each annotated setter passes its property value
 * straight to the host view unchanged, so units and defaults are whatever the view applies. The
 * view's progress listener is bridged to two page events through one shared helper.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.view.ViewGroup;

import com.branoro.service.weex.component.ProgressCycleView.ProgressArcView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Progress arc ("midea-progresscycle-view") over ProgressArcView: its look and value come from the
 * properties (sizes in dp, colours as "#rrggbb", angles in degrees). Dragging the arc reports
 * "onProgress" while it moves and "onEndProgress" when the finger lifts, each with the progress.
 */
public class MSmartWXProgressCycle extends WXComponent<ProgressArcView> {

    public MSmartWXProgressCycle(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ProgressArcView initComponentHostView(Context context) {
        ProgressArcView view = new ProgressArcView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onProgress fires repeatedly while dragging. onEndProgress fires once on release, and its
        // value is the one to keep.
        view.setOnProgressListener(new ProgressArcView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                notifyProgress("onProgress", progress);
            }

            @Override
            public void onEndProgress(float progress) {
                notifyProgress("onEndProgress", progress);
            }
        });
        return view;
    }

    /**
     * Both events carry the same payload: the float progress and a millisecond timestamp.
     */
    private void notifyProgress(String event, float progress) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("progress", progress);
        params.put("timeStamp", System.currentTimeMillis());
        fireEvent(event, params);
    }

    @WXComponentProp(name = "progressCount")
    public void setProgressCount(int progress) {
        // These setters assume the host view already exists, since getHostView() is dereferenced
        // with no null check.
        getHostView().setProgressCount(progress);
    }

    @WXComponentProp(name = "totalCounter")
    public void setTotalCounter(int total) {
        getHostView().setTotalCounter(total);
    }

    @WXComponentProp(name = "completedColor")
    public void setCompletedColor(String color) {
        getHostView().setCompletedColor(color);
    }

    @WXComponentProp(name = "inCompletedColor")
    public void setInCompletedColor(String color) {
        getHostView().setInCompletedColor(color);
    }

    @WXComponentProp(name = "thickness")
    public void setThickness(int thickness) {
        getHostView().setThickness(thickness);
    }

    @WXComponentProp(name = "cornerRadius")
    public void setCornerRadius(int radius) {
        getHostView().setCornerRadius(radius);
    }

    @WXComponentProp(name = "backgroundRadius")
    public void setBackgroundRadius(int radius) {
        getHostView().setBackgroundRadius(radius);
    }

    @WXComponentProp(name = "circleBackgroundColor")
    public void setCircleBackgroundColor(String color) {
        getHostView().setCircleBackgroundColor(color);
    }

    @WXComponentProp(name = "gesturePadding")
    public void setGesturePadding(int padding) {
        getHostView().setGesturePadding(padding);
    }

    @WXComponentProp(name = "startingSlice")
    public void setStartingSlice(int angle) {
        getHostView().setStartingSlice(angle);
    }

    @WXComponentProp(name = "endingSlice")
    public void setEndingSlice(int angle) {
        getHostView().setEndingSlice(angle);
    }

    @WXComponentProp(name = "clockwise")
    public void setClockwise(boolean clockwise) {
        getHostView().setClockwise(clockwise);
    }

    @WXComponentProp(name = "pointShow")
    public void setPointShow(boolean show) {
        getHostView().setPointShow(show);
    }

    @WXComponentProp(name = "pointColor")
    public void setPointColor(String color) {
        getHostView().setPointColor(color);
    }

    @WXComponentProp(name = "pointRadius")
    public void setPointRadius(int radius) {
        getHostView().setPointRadius(radius);
    }

    @WXComponentProp(name = "text")
    public void setText(String text) {
        getHostView().setText(text);
    }

    @WXComponentProp(name = "textColor")
    public void setTextColor(String color) {
        getHostView().setTextColor(color);
    }

    @WXComponentProp(name = "textSize")
    public void setTextSize(int size) {
        getHostView().setTextSize(size);
    }

    @WXComponentProp(name = "autoProgress")
    public void setAutoProgress(boolean auto) {
        // The flag is stored on the view as given. What it changes is decided by ProgressArcView.
        getHostView().setAutoProgress(auto);
    }
}
