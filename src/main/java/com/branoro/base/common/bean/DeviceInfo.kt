/*
 * Builds a new DeviceInfo from the receiver by passing each of the listed properties to the
 * constructor by name, so the result starts with the same values. Properties not named here take
 * whatever default the constructor gives them, so a property added to DeviceInfo must also be
 * added here to carry over.
 */
package com.branoro.base.common.bean

fun DeviceInfo.copy() = DeviceInfo(
        applianceCode = applianceCode,
        enterpriseCode = enterpriseCode,
        appEnterprise = appEnterprise,
        sn = sn,
        decodeSn = decodeSn,
        sn8 = sn8,
        onlineStatus = onlineStatus,
        type = type,
        modelNumber = modelNumber,
        name = name,
        des = des,
        activeStatus = activeStatus,
        bindStatus = bindStatus,
        activeTime = activeTime,
        masterId = masterId,
        attrs = attrs,
        btMac = btMac,
        btToken = btToken,
        isSupportFetchStatus = isSupportFetchStatus,
        cardStatus = cardStatus,
        switchStatus = switchStatus,
        hotspotName = hotspotName,
        isOtherEquipment = isOtherEquipment,
        equipmentType = equipmentType,
        nfcLabelInfos = nfcLabelInfos,
        roomId = roomId,
        roomName = roomName,
        homeId = homeId,
        homeName = homeName)
