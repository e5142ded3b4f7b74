/*
 * Keeps one shared Navigator instance per rule name and hands it out by rule. initialize must run
 * before makeByRule, which otherwise returns null; a rule with no registered navigator also yields
 * null.
 */
package com.branoro.business.mall.navigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转实例创建工厂
 */
public class NavigatorFactory {
    private static final Map<String, Navigator> nativeRuleMap = new HashMap<>();

    public static class NativeRule {
        public static final String RULE_NATIVE = "native";
        public static final String RULE_WEEX = "weex";
        public static final String RULE_WEB = "web";
        public static final String RULE_BROWSER = "browser";
        public static final String RULE_SYSTEM = "system";
        public static final String RULE_THIRD_APP = "third_app";
    }

    public static void initialize() {
        insertNativeRule(NativeRule.RULE_NATIVE, NativePageNavigator.class);
        insertNativeRule(NativeRule.RULE_WEEX, WeexPageNavigator.class);
        insertNativeRule(NativeRule.RULE_WEB, WebPageNavigator.class);
        insertNativeRule(NativeRule.RULE_BROWSER, BrowserNavigator.class);
        insertNativeRule(NativeRule.RULE_SYSTEM, SystemPageNavigator.class);
        insertNativeRule(NativeRule.RULE_THIRD_APP, ThirdAppNavigator.class);
    }

    /**
     * A rule that is already present is left alone, so repeated initialize calls keep the first
     * instances. A class that cannot be created through its no-argument constructor is logged, and
     * its rule stays unregistered.
     */
    private static void insertNativeRule(String rule, Class<? extends Navigator> navigatorClass) {
        if (rule != null && !nativeRuleMap.containsKey(rule)) {
            try {
                Navigator navigator = navigatorClass.newInstance();
                nativeRuleMap.put(rule, navigator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Navigator makeByRule(String rule){
        return nativeRuleMap.get(rule);
    }

}
