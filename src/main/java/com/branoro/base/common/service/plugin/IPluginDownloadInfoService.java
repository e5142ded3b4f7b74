package com.branoro.base.common.service.plugin;

import android.content.Context;

import com.branoro.base.common.bean.PluginDownloadInfoRep;

/**
 * Where a device's Weex plugin lies on the phone and which version it is. A plugin is found by
 * enterprise, device type and the sub type that getDevicePluginSubType picks for the device.
 */
public interface IPluginDownloadInfoService {

    String getDevicePluginSubType(Context context, String deviceId, String enterprise, String deviceType,
                                  String deviceModel, String a0ModuleNumber);

    String getPluginPath(String enterprise, String deviceType, String subType);

    int getPluginVersion(Context context, String enterprise, String deviceType, String subType);

    boolean isPluginExist(String enterprise, String deviceType, String subType);

    /** The plugin kept for the device, or null when there is none. */
    PluginDownloadInfoRep getLocalPluginDownloadInfo(String deviceId);

    boolean isPluginExist(PluginDownloadInfoRep info);

    int getPluginVersion(Context context, PluginDownloadInfoRep info);
}
