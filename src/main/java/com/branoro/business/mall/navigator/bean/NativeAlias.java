/*
 * Constant alias strings, written in path form like URL paths.
 */
package com.branoro.business.mall.navigator.bean;

public class NativeAlias {
    public static final String ALIAS_LOGIN = "/login/index";
    public static final String ALIAS_MAIN = "/home/main";
}
