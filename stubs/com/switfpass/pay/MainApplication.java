/*
 * Stand-in for the SwiftPass payment SDK's MainApplication, which no registry serves: the one
 * constant the app uses, the trade type of a WeChat in-app payment.
 */
package com.switfpass.pay;

public class MainApplication {

    public static final String WX_APP_TYPE = "wx_app";
}
