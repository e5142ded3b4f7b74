/*
 * Shared ad constants: a cap of three shows for new users, and storage keys for show flags and
 * dates.
 */
package com.branoro.business.ad.model

//新用户首次安装显示广告的次数限制
const val MAX_NEW_USER_AD_SHOW_TIME = 3

const val KEY_SP_SHOULD_SHOW_AD = "key-should-show-ad"
const val KEY_SP_HOME_PAGE_AD_SHOW_DATE = "key-home-page-date"
const val KEY_SP_STARTUP_AD = "key-startup"
const val KEY_SP_STARTUP_AD_SHOW_DATE = "key-startup-date"
const val KEY_SP_NEW_USER_AD_SHOW_DATE = "key-new-user-date"
