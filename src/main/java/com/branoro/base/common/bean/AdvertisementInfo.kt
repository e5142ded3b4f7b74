package com.branoro.base.common.bean

/**
 * One ad from the ad server. onlineTime and offlineTime are "yyyy-MM-dd HH:mm:ss"; a larger
 * promoteWeight comes first. adImageFilePath is the downloaded picture, set on the device.
 */
data class AdvertisementInfo(
    val id: String? = null,
    val adName: String? = null,
    val adPosCode: String? = null,
    val describeLink: String? = null,
    val urlType: String? = null,
    val promotePicUrl: String? = null,
    val promoteWeight: Int = 0,
    val onlineTime: String? = null,
    val offlineTime: String? = null,
    val isNewUserGift: Boolean = false,
    var adImageFilePath: String? = null
)
