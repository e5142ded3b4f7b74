/*
 * Integer event codes that fit EventCenter's int eventCode. They cover login, auto-login and
 * logout results, user updates, home guide show and dismiss, Weex page reload and finish, network
 * state, link refresh and stopping shake. Nothing checks that the codes are unique, so a new
 * constant must differ from every value here. The values have gaps, for example 114 to 118 and
 * 120, so code that handles them must match exact constants and not ranges.
 */
package com.taldaren.base.event;

public class EventCode {
    public static final int USER_LOGIN_SHOW_PROGRESS = 101;
    public static final int USER_LOGIN_SUCCESS=102;
    public static final int USER_LOGIN_ERROR = 103;
    public static final int AUTO_LOGIN_SHOW_PROGRESS = 104;
    public static final int AUTO_LOGIN_SUCCESS = 105;
    public static final int AUTO_LOGIN_ERROR = 106;
    public static final int USER_LOGOUT_SUCCESS = 107;
    public static final int USER_LOGOUT_FAIL = 108;
    public static final int USER_LOGIN_EXPIRES = 109;
    public static final int AUTO_LOGIN_WEIXIN=110;//微信登录
    public static final int USER_UPDATE_INFO=111;
    public static final int USER_UNREAD=112;
    public static final int HAS_NEW_BANNER=113;
    public static final int USER_LOGIN_CANCEL=119;
    public static final int HAS_PERSONAL_AD=121;

    public static final int MAIN_HOME_GAID_SHOW=710;
    public static final int MAIN_HOME_GAID_DISMISS=711;

    /**
     * The two Weex codes, 545 and 704, are not adjacent, and neither are the two network codes and
     * the refresh code.
     */
    public static final int WEEX_PAGRE_RELOAD=545;
    public static final int WEEX_PAGE_LOAD_FINISH = 704;


    //网络状态
    public static final int NET_WORK_STATUS_CONNET = 551;
    public static final int NET_WORK_STATUS_DISCONNECT= 552;


    //刷新链接
    public static final int REFRESH_LINK=523;
    //停止摇一摇
    public static final int STOP_SHORT_CUT_SHAKE=584;

}
