/*
 * Action names compared against the action configured for an alias.
 */
package com.branoro.business.mall.navigator.bean;

public class AliasActions {
    public final static String ACTION_EXIT = "exit";
}
