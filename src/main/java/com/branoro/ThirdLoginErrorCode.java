/*
 * Defines int result codes for third-party login. 0 means success and -1 means cancellation. The
 * QQ_ group uses 1001–1003 and the WECHAT_ group uses 2001–2003, so the leading digit tells the
 * groups apart.
 */
package com.branoro;

public class ThirdLoginErrorCode {

    public final static int QQ_NOT_INSTALL = 1001;

    public final static int QQ_AUTHORIZATION_FAILURE = 1002;

    public final static int QQ_BACK_NULL_FAILURE = 1003;

    public final static int WECHAT_NOT_INSTALL = 2001;

    public final static int WECHAT_AUTHORIZATION_FAILURE = 2002;

    public final static int WECHAT_UNSUPPORT_FAILURE = 2003;

    public final static int LOGIN_SUCCESS = 0;

    public final static int CANCEL_LOGIN = -1;
}
