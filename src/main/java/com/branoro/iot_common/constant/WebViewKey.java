/*
 * String keys for web-view settings: title, URL, content, type, top-bar and share flags, and
 * related values. Every field is a compile-time constant copied into each class that reads it, so
 * a changed value takes effect only after those readers are recompiled.
 */
package com.branoro.iot_common.constant;

public class WebViewKey {
    /**
     * 弹窗提示信息
     */
    public static final String ALERT_MSG_DATA = "alert_msg";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String CONTENT = "content";
    public static final String TYPE = "type";
    /**
     * HIDE_TOP_BAR's value is a prefix of HIDE_TOP_BAR_AND_IMMERSION's, but under whole-string
     * lookup they are two independent keys.
     */
    public static final String HIDE_TOP_BAR = "hide_top_bar";
    public static final String HIDE_TOP_BAR_AND_IMMERSION = "hide_top_bar_and_immersion";
    public static final String HIDE_SHARE_MORE = "hide_share_more";
    public static final String REFRESH_ONLY = "refresh_only";
    public static final String NOTICE_URL = "notice_url";
    public static final String NOT_CHANGE_TITLE = "not_change_title";
    public static final String FROM_BIND_PAGE = "from_bind_page";
    public static final String FROM_BIND_PAGE_FINISH = "from_bind_page_finish";
    public final static String THIRD_PARTY_PAGE = "third_party_page";//用于第三方的页面，需要免登的
    public final static String POST_DATA ="post_data";
    public final static String NOTICE = "notice";
    public final static String SHARETITLE = "share_title";// 分享标题
    public final static String SHARECONTERNT = "share_content";// 分享内容
    public final static String SHAREICON = "share_icon"; // 分享图标
    public final static String SHARELINK = "share_link"; // 分享跳转链接
}
