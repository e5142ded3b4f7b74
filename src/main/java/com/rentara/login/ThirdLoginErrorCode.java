/*
 * Integer result codes for third-party login: 0 for success, -1 for a cancel, the 1001 series for
 * the QQ_ constants and the 2001 series for the WECHAT_ constants.
 */
package com.rentara.login;

public class ThirdLoginErrorCode {
    public static final int LOGIN_SUCCESS = 0;

    public static final int CANCEL_LOGIN = -1;

    /**
     * QQ登录接本错误码 
     */
    public static final int QQ_NOT_INSTALL = LOGIN_SUCCESS + 1001;

    public static final int QQ_AUTHORIZATION_FAILURE = LOGIN_SUCCESS + 1002;


    /**
     * WeChat登录接本错误码 
     */
    public static final int WECHAT_NOT_INSTALL = LOGIN_SUCCESS + 2001;

    public static final int WECHAT_AUTHORIZATION_FAILURE = LOGIN_SUCCESS + 2002;


}
