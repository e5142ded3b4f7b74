/*
 * A Weex component that reuses the progress cycle component and changes only its host view, which
 * it sets to show the point. Weex builds it through the nested creator, which passes the instance,
 * parent and component data straight to the constructor.
 */
package com.branoro.service.weex.component;

import android.content.Context;

import com.branoro.service.weex.component.ProgressCycleView.ProgressArcView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Arc slider ("midea-arc-slider", also under the tag "mdiea-arc-slider"): the progress arc with a
 * point to drag, registered through its creator.
 */
public class MSmartArcSlider extends MSmartWXProgressCycle {

    public MSmartArcSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ProgressArcView initComponentHostView(Context context) {
        // The parent builds and sets up the ProgressArcView; the point flag is the only difference
        // here.
        ProgressArcView view = super.initComponentHostView(context);
        view.setPointShow(true);
        return view;
    }

    public static class Ceator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
            return new MSmartArcSlider(instance, parent, basicComponentData);
        }
    }
}
