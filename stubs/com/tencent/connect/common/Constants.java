/*
 * Stand-in for the QQ open SDK's constants, which no registry serves: the one the app uses, the
 * key of the permission scope in login parameters.
 */
package com.tencent.connect.common;

public class Constants {

    public static final String KEY_SCOPE = "scope";
}
