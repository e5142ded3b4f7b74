/*
 * Like AdReqData but covers several slot codes in one request; the app version is read each time
 * one is built.
 */
package com.branoro.business.ad.model

import com.branoro.business.ad.getAppVersion

data class AdsReqData(val adPosCodeList: List<String>,
                      val count: Int,
                      val targetArea: String, //用户所属区间编码
                      val moblieSys: String = "Android",
                      val appVersion: String = getAppVersion())
