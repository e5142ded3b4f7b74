/*
 * Holds the active interception configuration and serves as the entry point for navigating by URL.
 * initialize loads a local configuration synchronously first, so a fallback exists, then asks the
 * server for a newer one. The server callback swaps the new configuration in and saves it to a
 * file when it parses. navigateTo runs the URL through NavigatorHandler and either performs the
 * exit action or hands off to the page jump logic. A separate registry maps aliases to native
 * classes.
 */
package com.branoro.business.mall.navigator;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.navigator.bean.AliasActions;
import com.branoro.business.mall.navigator.bean.InterceptResult;

import java.util.HashMap;
import java.util.Map;

public class NavigatorManager {
    private static final String TAG = NavigatorManager.class.getSimpleName();
    /**
     * Replaced wholesale and never modified in place, so a failed parse leaves the previous
     * configuration in use.
     */
    private static InterceptorConfiguration configuration = new InterceptorConfiguration();
    /**
     * Filled only through addNativeClassForAlias; registering an alias twice keeps the last class.
     */
    private static final Map<String, Class<?>> nativeAliasMap = new HashMap<>();

    private static final InterceptorFileLoader interceptorFileLoader = new InterceptorFileLoader();

    public static void initialize() {
        // 加载本地兜底的配置文件
        requestConfigFromLocal();

        // 请求服务端的配置文件
        requestConfigFromServer();

        // 初始化Navigator实例
        NavigatorFactory.initialize();
    }

    public static boolean navigateTo(Context context, String url) {
        InterceptResult interceptResult = NavigatorHandler.handleUrl(configuration, url);
        if (interceptResult != null) {
            // An exit alias falls through to a normal page jump when handleAction declines, for
            // example when the top page is not MallWebActivity.
            if (isExitAction(interceptResult) && NavigatorHandler.handleAction(context, AliasActions.ACTION_EXIT)) {
                return true;
            }
            return NavigatorHandler.handleJumpPage(context, configuration, interceptResult);
        }
        return false;
    }

    private static boolean isExitAction(InterceptResult interceptResult) {
        String action = configuration.getActionFromMap(interceptResult.interceptor.getAlias());
        if (AliasActions.ACTION_EXIT.equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * 更新本地缓存
     */
    public static void updateConfig() {
        requestConfigFromServer();
    }

    public static String getWeexUrlByAlias(String alias) {
        return configuration.getWeexUrlFromMap(alias);
    }

    public static void addNativeClassForAlias(String alias, Class<?> cls) {
        nativeAliasMap.put(alias, cls);
    }

    public static Class<?> getNativeClassByAlias(String alias) {
        return nativeAliasMap.get(alias);
    }

    /**
     * 加载本地配置文件
     */
    private static void requestConfigFromLocal() {
        String configFromLocal = interceptorFileLoader.loadConfigFromLocal();
        parseInterceptorConfig(configFromLocal);
    }

    /**
     * 请求服务端配置文件
     */
    private static void requestConfigFromServer() {
        interceptorFileLoader.loadConfigFromServer(result -> {
            DOFLogUtil.d(TAG, "loadConfigFromServer finish");
            // The server text is written to the save file only after it parses, so a response that
            // fails to parse is not saved.
            if (parseInterceptorConfig(result)) {
                FileIOUtils.writeFileFromString(InterceptorFileLoader.INTERCEPTOR_CONFIG_SAVE_FILE_NAME, result);
            }
        });
    }

    private static boolean parseInterceptorConfig(String result) {
        // Parsing into a fresh object keeps a half-parsed result away from the live configuration.
        InterceptorConfiguration parsedConfiguration = new InterceptorConfiguration();
        boolean parseResult = parsedConfiguration.parseInterceptorConfig(result);
        DOFLogUtil.d(TAG, "解析配置结果：" + (parseResult ? "成功" : "失败"));
        if (parseResult) {
            configuration = parsedConfiguration;
        }
        return parseResult;
    }

}
