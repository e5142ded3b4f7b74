package com.branoro.base.common.bean

import androidx.lifecycle.MutableLiveData

/**
 * One appliance of the user's home as the app keeps it. onlineStatus "1" means online;
 * isOnline carries the live online state pushed while the app runs (unset until known).
 */
data class DeviceInfo(
    val applianceCode: String? = null,
    val enterpriseCode: String? = null,
    val appEnterprise: String? = null,
    val sn: String? = null,
    val decodeSn: String? = null,
    val sn8: String? = null,
    val onlineStatus: String? = null,
    val type: String? = null,
    val modelNumber: String? = null,
    val name: String? = null,
    val des: String? = null,
    val activeStatus: Int = ACTIVE_STATUS_AVALIBLE,
    val bindStatus: String? = null,
    val activeTime: String? = null,
    val masterId: String? = null,
    val attrs: String? = null,
    val btMac: String? = null,
    val btToken: String? = null,
    val isSupportFetchStatus: String? = null,
    val cardStatus: String? = null,
    val switchStatus: String? = null,
    val hotspotName: String? = null,
    val isOtherEquipment: Boolean = false,
    val equipmentType: String? = null,
    val nfcLabelInfos: List<String>? = null,
    var roomId: String? = null,
    var roomName: String? = null,
    var homeId: String? = null,
    var homeName: String? = null
) {
    @Transient
    val isOnline: MutableLiveData<Boolean> = MutableLiveData()
}
