/*
 * Defines activity-status constants and maps a DeviceCardInfo onto a new DeviceInfo, always
 * setting onlineStatus to "1".
 */
package com.branoro.base.common.bean

/**
 * 非活动
 */
const val ACTIVE_STATUS_AVALIBLE = 0

/**
 * 活动
 */
const val ACTIVE_STATUS_USING = 1

fun DeviceCardInfo.getDeviceInfo() = DeviceInfo(
        applianceCode = applianceCode,
        modelNumber = modelNumber,
        sn = sn,
        sn8 = sn8,
        decodeSn = decodeSn,
        onlineStatus = "1",
        type = applianceType,
        appEnterprise = enterprise
)
