/*
 * Holds the position code strings that AdApiService sends to the ad endpoints, one per screen
 * slot. Only HOME_NEW_USER is requested without checking login state.
 */
package com.branoro.business.ad

object AdPosCode {
    /**
     * 首页banner的广告位
     */
    const val HOME_BANNER = "HOME_AD"
    /**
     * 首页固定banner的广告位
     */
    const val HOME_FIXED_AD = "HOME_FIXED_AD"
    /**
     * 首页跳转页的广告位
     */
    const val HOME_PAGE = "HOME_PAGE_AD"
    /**
     * 启动页的广告位
     */
    const val START_UP = "INI_PAGE_AD"
    /**
     * 个人中心页面banner的广告位
     */
    const val USER_CENTER_BANNER = "MY_PAGE_AD"
    /**
     * 新人跳转页的广告位
     */
    const val HOME_NEW_USER = "1223"
}
