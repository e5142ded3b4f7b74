/*
 * Holds one ad's display history: its slot code, last show date and show count.
 */
package com.branoro.business.ad.model

data class AdRecord(var id: String,//广告id
                    val adPosCode: String? = null,//广告位code
                    var showDate: String? = null,//展示日期
                    var showTimes: Int = 0//展示次数
)
