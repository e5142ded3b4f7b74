/*
 * Looks up the plugin download service, resolves the device's plugin subtype from its identifiers,
 * then asks for the plugin version of that enterprise, type and subtype.
 */
package com.rentara.weex;

import android.content.Context;

import com.branoro.base.common.service.plugin.IPluginDownloadInfoService;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;

public class PluginUtlil {

    public static int getPluginVersion(Context context, String deviceId, String enterprise, String deviceType, String deviceModel, String a0ModuleNumber) {
        IPluginDownloadInfoService downloadInfoService = ServiceLoaderHelper.getService(IPluginDownloadInfoService.class);
        // Returns -1 when the service is absent or context, deviceId or deviceType is null;
        // enterprise, deviceModel and a0ModuleNumber pass through unchecked.
        if (downloadInfoService != null && context != null && deviceId != null && deviceType != null) {
            String subType = downloadInfoService.getDevicePluginSubType(context, deviceId, enterprise, deviceType, deviceModel, a0ModuleNumber);
            return downloadInfoService.getPluginVersion(context, enterprise, deviceType, subType);
        }
        return -1;
    }

}
