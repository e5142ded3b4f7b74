package com.taldaren.common.http

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

/**
 * @description: 接口统一参数
 */
object HttpParams {

    /**
     * User-Agent 默认
     */
    val USER_AGENT = "app renvavex-mall/$ENCODE_APP_NAME ${AppUtils.getAppVersionName()} (Android ${DeviceUtils.getSDKVersionName()} ${DeviceUtils.getManufacturer()}" +
        " ${Build.DEVICE} ${DeviceUtils.getModel()})"

    /**
     * 默认 Header Referer 
     */
    const val DEFAULT_REFERER = "https://m.mall.example/app/no_referer"

    /**
     * APP Name
     */
    const val ENCODE_APP_NAME = "mei de zhi hui jia"

}
