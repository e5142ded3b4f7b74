package com.branoro.base.common.bean

/**
 * The device part of a home card; getDeviceInfo() turns it into a DeviceInfo.
 */
data class DeviceCardInfo(
    val applianceCode: String? = null,
    val modelNumber: String? = null,
    val sn: String? = null,
    val sn8: String? = null,
    val decodeSn: String? = null,
    val applianceType: String? = null,
    val enterprise: String? = null
)
