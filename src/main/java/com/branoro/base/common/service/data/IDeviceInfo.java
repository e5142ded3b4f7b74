package com.branoro.base.common.service.data;

import com.branoro.base.common.bean.DeviceInfo;

import io.reactivex.Observable;

/**
 * The user's appliances as the app keeps them.
 */
public interface IDeviceInfo {

    /** The kept appliance with this code, or null. */
    DeviceInfo getLocalDeviceByApplianceCode(String applianceCode);

    /** Deletes the appliance from the user's home; errors arrive as ApiException. */
    Observable<Object> deleteDevice(String applianceCode, String isOtherEquipment);
}
