/*
 * Builds DeviceInfo objects, either copied from an SDK device entity or as a placeholder for a
 * local appliance. The placeholder's onlineStatus of "1" makes toMideaDevice mark it WAN-online.
 */
package com.branoro.iot_common

import com.branoro.base.common.bean.DeviceInfo
import com.branoro.iot.sdk.entity.MideaDevice

object DeviceExtension {
    fun fromMideaDevice(md: MideaDevice): DeviceInfo =
        DeviceInfo(
            applianceCode = md.deviceID,
            type = md.deviceType,
            name = md.deviceName,
            decodeSn = md.deviceSN,
            isOtherEquipment = md.isOtherEquipment
        ).apply {
            // Room and home fields are assigned after construction, inside apply.
            roomId = md.roomID
            roomName = md.roomName
            homeId = md.familyID
        }

    /**
     * 提供家居设备的空实现
     */
    fun getLocalDevice(deviceId: String, name: String, type: String): DeviceInfo {
        val deviceInfo = DeviceInfo(
            applianceCode = deviceId,
            onlineStatus = "1",
            type = type,
            modelNumber = "0",
            name = name,
            masterId = "1",
        )

        return deviceInfo
    }
}
