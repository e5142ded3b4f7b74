/*
 * Registers the app's custom Weex components and modules with the Weex engine under their tag and
 * module names, so pages can use them by name. Every registration runs inside one try block, so a
 * WXException from any call skips all registrations after it and is only printed. The arc slider
 * and scroller go through component holders with their own creators rather than plain class
 * registration.
 */
package com.branoro.service.weex.component;

import com.taobao.gcanvas.bridges.weex.GCanvasWeexModule;
import com.taobao.gcanvas.bridges.weex.WXGCanvasWeexComponent;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXScroller;

public class WeexComponentInit {
    /**
     * Has to run before a page that uses these names is rendered, since tags and modules are
     * looked up in the engine by name.
     */
    public static void init() {
        try {
            WXSDKEngine.registerComponent("midea-piechart-view", MSmartWXPieChart.class);
            WXSDKEngine.registerComponent("midea-combinechart-view", MSmartWXCombineChart.class);
            WXSDKEngine.registerComponent("midea-barchart-view", MSmartWXBarChart.class);
            // The same bar chart class backs this tag as well as the bar chart tag above.
            WXSDKEngine.registerComponent("midea-areamap-view", MSmartWXBarChart.class);
            WXSDKEngine.registerComponent("midea-seek-bar", MSmartWXSeekBar.class);
            WXSDKEngine.registerComponent("midea-switch", MSmartWXSwitch.class);
            WXSDKEngine.registerComponent("midea-linechart-view", MSmartWXLineChart.class);
            WXSDKEngine.registerComponent("midea-dragging-linechart-view", MsmartDraggingLineChart.class);
            WXSDKEngine.registerComponent("midea-vslider-bar", MSmartWXVerticalSeekBar.class);
            WXSDKEngine.registerComponent("midea-progresscycle-view", MSmartWXProgressCycle.class);
            WXSDKEngine.registerComponent("web", MSmartWXWeb.class);
            // 注册lottie动画
            WXSDKEngine.registerModule("lottieModule", LottieModule.class);
            WXSDKEngine.registerComponent("midea-lottie-view", MSmartWXLottieView.class);
            // 注册apng动画
            WXSDKEngine.registerComponent("midea-apng-view", MSmartWXApngVIew.class);
            //注册视频播放器
            WXSDKEngine.registerComponent("midea-video", MSmartWxMideaVideo.class);
            //注册手势密码
            WXSDKEngine.registerComponent("midea-gesture-password", MsmartWXGesturePasswordView.class);
            //注册picker模块
            WXSDKEngine.registerModule("picker", PickerModule.class);
            //注册取色控件
            WXSDKEngine.registerComponent("pick-pallet", MSmartWXColorWheelPicker.class);
            //注册时间选择器
            WXSDKEngine.registerComponent("midea-time-pave", MSmartWXTimeSelect.class);
            //注册图片控件
            WXSDKEngine.registerComponent("midea-image-view", MSmartImageView.class);
            //日期选择器
            WXSDKEngine.registerComponent("midea-calendar-pave", MSmartWXCalendarView.class);
            //注册gcanvas组件
            WXSDKEngine.registerModule("gcanvas", GCanvasWeexModule.class);
            WXSDKEngine.registerComponent("gcanvas", WXGCanvasWeexComponent.class);
            //注册pdf查看器
            WXSDKEngine.registerComponent("midea-pdf-view", MSmartWxPdfView.class);

            // Registers the arc slider under two tag names, each with its own holder and creator.
            registerArcSlider("mdiea-arc-slider");
            registerArcSlider("midea-arc-slider");
            //注册scroller
            WXSDKEngine.registerComponent(
                    new SimpleComponentHolder(
                            WXScroller.class, new WXScroller.Creator()),
                    false,
                    "midea-scroller-view");


            WXSDKEngine.registerComponent(
                    new SimpleComponentHolder(
                            MSmartArcSlider.class, new MSmartArcSlider.Ceator()),
                    false,
                    "mdiea-arc-slider"
            );


        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declares WXException instead of catching it, so a failure here lands in init's single catch
     * block.
     */
    private static void registerArcSlider(String name) throws WXException {
        WXSDKEngine.registerComponent(
                new SimpleComponentHolder(
                        MSmartArcSlider.class, new MSmartArcSlider.Ceator()),
                false,
                name
        );
    }
}
