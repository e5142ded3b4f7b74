/*
 * Converts a DeviceInfo into a new SDK device entity on every access of the extension property,
 * using a type-derived name when the name is empty. The file annotation makes Java callers see the
 * class as DeviceExtensionKt.
 */
@file:JvmName("DeviceExtensionKt")

package com.branoro.iot_common

import android.text.TextUtils
import com.branoro.base.common.bean.DeviceInfo
import com.branoro.iot.sdk.entity.MideaDevice
import com.branoro.iot_common.util.DeviceTypeName

val DeviceInfo.toMideaDevice: MideaDevice
    get() = MideaDevice().apply {
        deviceID = applianceCode
        deviceSN = decodeSn
        isWanOnline = onlineStatus == "1"
        deviceType = type
        deviceSubtype = modelNumber
        deviceName = if (TextUtils.isEmpty(name)) {
            DeviceTypeName.getTypeName(type)
        } else {
            name
        }
        deviceDescription = des
        masterID = masterId
        // The qualified receiver is needed because inside apply the bare names refer to the new
        // object's own properties.
        attrs = this@toMideaDevice.attrs
        mac = btMac
        bleToken = btToken
        isOtherEquipment = this@toMideaDevice.isOtherEquipment
        roomID = this@toMideaDevice.roomId
        roomName = this@toMideaDevice.roomName
        familyID = homeId
    }
