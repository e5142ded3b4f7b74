package com.branoro.business.mall.weex.plugin

/**
 * 注入H5相关定义
 */
private const val TAG = "mdMallBridge"

const val ACTION_CHECK_JS_API: Int = 1
const val ACTION_SHOW_SHARE_PANEL: Int = 2
const val ACTION_SETUP_MENU: Int = 3
const val ACTION_HIDE_MENU: Int = 4
const val ACTION_CLOSE_WEB_PAGE: Int = 5
const val ACTION_GO_TO_MALL_PAGE: Int = 6
const val ACTION_GO_TO_MALL_PAGE_WITH_URL: Int = 7
const val ACTION_GET_APP_INFO: Int = 8
const val ACTION_GET_LOCATION: Int = 9
const val ACTION_GET_NETWORK_INFO: Int = 10
const val ACTION_SAVE_IMAGE_TO_ALBUM: Int = 11
const val ACTION_MAKING_CALL: Int = 12
const val ACTION_OPEN_NATIVE_SYSTEM_SETTING: Int = 13
const val ACTION_OPEN_BROWSER: Int = 14
const val ACTION_CHECK_ANS_REQUEST_PERMISSION: Int = 15
const val ACTION_PREVIEW_IMAGES: Int = 16
const val ACTION_CHOOSE_PHOTO: Int = 17
const val ACTION_GET_USER_INFO: Int = 18
const val ACTION_TAKE_PHOTO: Int = 19
