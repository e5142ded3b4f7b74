/*
 * Request for count ads in one slot and target area; the system and app version fill in
 * automatically.
 */
package com.branoro.business.ad.model

import com.branoro.business.ad.getAppVersion

data class AdReqData(val adPosCode: String,
                     val count: Int,
                     val targetArea: String, //用户所属区间编码
                     val moblieSys: String = "Android",
                     val appVersion: String = getAppVersion())
