/*
 * Holds the mall's server URLs and the cookie values shared across the module. The URL constants
 * are computed once, when the class is initialized, by asking the IGlobalConfig service for three
 * servers, each with a slash appended, and they never change afterwards. The COOKIE_ fields are
 * mutable static strings that MallUtils reads and overwrites; an empty or null value means it is
 * not known yet.
 */
package com.branoro.business.mall.mallUtils;

import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.taldaren.base.service.IGlobalConfig;

public class MallData {

    // WEEX
    public static final String BASE_URL = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MALL_WEEX") + "/";

    public static final String SLAVE_BASE_URL = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MALL_SLAVE_WEEX") + "/";

    public static final String WEEX_DIST = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MALL_WEEX_DIST") + "/";

    /**
     * Page URLs join BASE_URL, WEEX_DIST and a script path; the tab entries add main_page=1 as
     * their query.
     */
    public static final String MALL_WEEX_INDEX_URL = BASE_URL + WEEX_DIST + "zhj_mall_index.js";

    public static final String APP_BACK_LISTEN_TAG = "androidback";
    public static final String MIDEA_URL_DOMAIN = "midea.cn";
    public static final String MIDEA_URL_HOST = ".midea.";
    public static final String TAB_HOME_URL = BASE_URL + WEEX_DIST + "zhj_mall_index.js?main_page=1";
    public static final String TAB_WISDOM_CHOOSE_INDEX = BASE_URL + WEEX_DIST + "pages/wisdom_choose_index.js?main_page=1";
    public static final String TAB_ME_URL = BASE_URL + WEEX_DIST + "pages/mine/my_center.js?main_page=1";
    public static final String TAB_CART_URL = BASE_URL + WEEX_DIST + "pages/cart/cart_index.js?main_page=1";
    public static final String TAB_CATEGORY_URL = BASE_URL + WEEX_DIST + "pages/category/category_index.js?main_page=1";
    public static final String TAB_ACTIVE_CANLENDAR_URL = BASE_URL + WEEX_DIST + "pages/active_calendar/active_calendar_index.js?main_page=1";
    /**
     * Ends with a bare '?' and has no parameters after it.
     */
    public static final String LOGIN_PAGE_URL = BASE_URL + WEEX_DIST + "pages/login/login_index.js?";

    public static String COOKIE_UID = "";
    public static String COOKIE_SUKEY = "";
    public static String COOKIE_MIDEA_MK = "";
    public static String COOKIE_ADDR_CODE = "";
    public static String COOKIE_ADDR_TEXT = "";
    public static String COOKIE_ROUND = "";

    /**
     * These three repeat the page paths of the tab constants but start at WEEX_DIST, without
     * BASE_URL in front.
     */
    public static final String HOME_PAGE_URL = WEEX_DIST + "zhj_mall_index.js?main_page=1";
    public static final String WISDOM_CHOOSE_URL = WEEX_DIST + "pages/wisdom_choose_index.js?main_page=1";
    public static final String ME_PAGE_URL = WEEX_DIST + "pages/mine/my_center.js?main_page=1";
}
