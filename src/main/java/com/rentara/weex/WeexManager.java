/*
 * Sets up the Weex engine once at app start and reports Weex JS errors to CrashReport. initWeex
 * sets the bridge format and custom options first, then initializes the engine with the app's
 * adapters. After that it installs the error watcher and registers components and modules. All
 * registration sits in one WXException handler, so one failure skips the registrations after it.
 * registerModule lets other code add modules one at a time.
 */
package com.rentara.weex;

import android.webkit.CookieManager;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.commons.adapter.DefaultWebSocketAdapterFactory;
import com.alibaba.weex.commons.adapter.GlideImageAdapter;
import com.alibaba.weex.commons.adapter.JSExceptionAdapter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.rentara.weex.meiyun.adapter.DefaultAccessibilityRoleAdapter;
import com.rentara.weex.meiyun.adapter.InterceptWXHttpAdapter;
import com.rentara.weex.meiyun.module.BridgeModule;
import com.rentara.weex.meiyun.module.MJModalUIModule;
import com.rentara.weex.meiyun.module.MJNavigatorModule;
import com.rentara.weex.meiyun.module.RouterModule;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.weex.component.MSmartWxMap;
import com.branoro.service.weex.component.WeexComponentInit;
import com.taldaren.base.service.IGlobalConfig;
import com.taldaren.base.service.IMall;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WeexManager {

    /**
     * 初始化 Weex
     */
    public static void initWeex() {
        /**
         * 启用 WSON 格式进行 JSContext 与 Java 之间的通讯。
         */
        WXBridgeManager.updateGlobalConfig("wson_on");


        /*设置日志显示 Boolean*/
        WXEnvironment.setOpenDebugLog(Constant.ENABLE_LOG);
        /*是否apk包 Boolean*/
        WXEnvironment.setApkDebugable(Constant.ENABLE_LOG);

        /*应用名称*/
        WXSDKEngine.addCustomOptions("appName", "mei de zhi hui jia");
        WXSDKEngine.addCustomOptions("appGroup", "renvavex-mall");

        int statusBarHeight = BarUtils.getStatusBarHeight();

        // 换算为 750 宽度下的数值
        int screenWidth = ScreenUtils.getScreenWidth();
        // Without this guard a width of 0 would divide by zero. With the fallback of 750 the scale
        // is 1:1, so pixel values pass through unchanged.
        if (screenWidth <= 0) {
            screenWidth = 750;
        }
        // Pixels are scaled to a 750-unit-wide layout with integer division. For example, 72 px on
        // a 1080 px screen gives 72*750/1080 = 50.
        int statusBarHeight750 = (statusBarHeight * 750) / screenWidth;
        // A 150 px tab bar on 1080 px gives 112500/1080 = 104 after truncation, plus 20, which is
        // 124.
        int tabbarHeight = (WeexUIHelper.getTabBarHeight() * 750) / screenWidth + 20;
        DOFLogUtil.e(WeexManager.class.getSimpleName(), "tabbarHeight=" + tabbarHeight + ", " + WeexUIHelper.getTabBarHeight());

        /*状态栏高度 int*/
        WXSDKEngine.addCustomOptions("statusBarHeight", "" + statusBarHeight750);
        /*tab栏高度 int*/
        WXSDKEngine.addCustomOptions("tabbarHeight", "" + tabbarHeight);

        String appVersionName = AppUtils.getAppVersionName();

        String appEnv = "prod";
        if (appVersionName.indexOf("_") > 0) {
            appEnv = appVersionName.substring(0, appVersionName.indexOf("_"));
        }

        /*设备高度 int*/
        WXSDKEngine.addCustomOptions("deviceHeight", String.valueOf(ScreenUtils.getScreenHeight()));

        /*状态栏高度 int*/
        WXSDKEngine.addCustomOptions("androidStatusBarHeight", String.valueOf(BarUtils.getStatusBarHeight()));

        WXSDKEngine.addCustomOptions("appEnv", appEnv);
        WXSDKEngine.addCustomOptions("enableLog", String.valueOf(ServiceLoaderHelper.getService(IGlobalConfig.class).isEnableLog()));


        /*weex app version*/
        if (appVersionName.indexOf("_") < 6) {
            appVersionName = appVersionName.substring(appVersionName.indexOf("_") + 1);
        }
        String[] split = appVersionName.split("\\.");
        if (split.length >= 3) {
            appVersionName = split[0] + '.' + split[1] + '.' + split[2];
        }
        WXSDKEngine.addCustomOptions("appVersion", appVersionName);
        WeexDOFLog.i("initWeex", "app version ->" + appVersionName);

        // The custom options above are all set before this call, and the accessibility adapter is
        // set right after it.
        WXSDKEngine.initialize(Utils.getApp(),
                new InitConfig.Builder()
                        .setImgAdapter(new GlideImageAdapter())
                        .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                        .setJSExceptionAdapter(new JSExceptionAdapter())
                        .setHttpAdapter(new InterceptWXHttpAdapter())
                        .setURIAdapter(new WeexUriAdapter())
                        .build()
        );
        WXSDKManager.getInstance().setAccessibilityRoleAdapter(new DefaultAccessibilityRoleAdapter());

        try {
            initBuglyReport();

            //初始化weex组件
            WeexComponentInit.init();

            //注册模块
            WXSDKEngine.registerModule("navigator", MJNavigatorModule.class);
            WXSDKEngine.registerModule("modal", MJModalUIModule.class);
            // The module class is looked up by name from the IMall service.
            WXSDKEngine.registerModule("MallModule", ServiceLoaderHelper.getService(IMall.class).getCurrentClass("MallWxEventModule"));

            //替換weex 原生编辑框
            Class currentClass = ServiceLoaderHelper.getService(IMall.class).getCurrentClass("MallWxEditText");
            WXSDKEngine.registerComponent("input", currentClass);
            WXSDKEngine.registerComponent("mall-input", currentClass);
            // This has its own handler, so a failure here does not skip the registrations after
            // it.
            try {
                CookieManager.getInstance().setAcceptCookie(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 地图组件
            WXSDKEngine.registerComponent("midea-map-view", MSmartWxMap.class);
            // 路由服务
            WXSDKEngine.registerModule("routerModule", RouterModule.class);
            // 桥接模块
            WXSDKEngine.registerModule("bridgeModule", BridgeModule.class);

            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    private static void initBuglyReport() {
        // Reports only at "error" level (ignoring case) when the message contains
        // "reportJSException". It lists the bundle URL of each live Weex instance, one per line,
        // as the stack text. The catch keeps a failed report from throwing out of the log watcher.
        WXLogUtils.setLogWatcher((level, tag, msg) -> {
            try {
                boolean errorLevel = "error".equalsIgnoreCase(level);
                boolean reportJSException = msg.contains("reportJSException");

                if (errorLevel && reportJSException) {
                    //weex 异常上报通知
                    // 获得当前堆栈
                    Set<Map.Entry<String, WXSDKInstance>> entries = WXSDKManager.getInstance().getAllInstanceMap().entrySet();
                    StringBuilder pageMsg = new StringBuilder();
                    for (Map.Entry<String, WXSDKInstance> item : entries) {
                        pageMsg.append(item.getValue().getBundleUrl()).append("\n");
                    }
                    String reportMsg = msg + "\n   当前加载的weex bundle url 堆栈 如下：";
                    Map mp = new HashMap<String, String>();
                    CrashReport.postException(8, "reportJSException", reportMsg, pageMsg.toString(), mp);

                    WeexDOFLog.i("weexLog", "jdoe trace error info is ->" + msg + " page path is ->" + pageMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 注册模块
     */
    public static void registerModule(String moduleName, Class<? extends WXModule> clazz) {
        // A failed registration is logged at debug level and swallowed, so the caller always
        // returns normally.
        try {
            WXSDKEngine.registerModule(moduleName, clazz);
        } catch (WXException e) {
            WeexDOFLog.d("weex", "registerModule " + moduleName + " failed: " + e.getMessage());
        }
    }

}
