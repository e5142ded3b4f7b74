package com.rentara.weex.deivceOpen;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.branoro.base.common.bean.PluginDownloadInfoRep;
import com.branoro.base.common.service.plugin.IPluginDownloadInfoService;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.internal.DevicePoolManager;
import com.branoro.iot_common.util.FileUtils;
import com.branoro.iot_common.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The device plugins unpacked under FileUtils.CUSPATH, one folder each: "T" + the device type with
 * its "0x" prefix, followed by "_" + the sub type for a plugin made for one model only, e.g.
 * T0xAC (every AC) or T0xAC_22251025. The folder holds the entry page weex.js and profile.json,
 * whose versionCode is the plugin's version. The enterprise does not change the folder.
 */
public class PluginDownloadInfoService implements IPluginDownloadInfoService {

    private static final String VERSION_FILE = "profile.json";
    private static final String VERSION_KEY = "versionCode";

    /**
     * The model's own plugin when one is unpacked: first by the model from the SN (deviceModel),
     * then by the A0 module number; otherwise "" for the plugin of the whole device type.
     */
    @Override
    public String getDevicePluginSubType(Context context, String deviceId, String enterprise, String deviceType,
                                         String deviceModel, String a0ModuleNumber) {
        for (String subType : new String[]{deviceModel, a0ModuleNumber}) {
            if (!TextUtils.isEmpty(subType) && isPluginExist(enterprise, deviceType, subType)) {
                return subType;
            }
        }
        return "";
    }

    @Override
    public String getPluginPath(String enterprise, String deviceType, String subType) {
        String type = deviceType == null ? "" : deviceType;
        String folder = "T" + (type.length() <= 2 ? "0x" + type : type);
        if (!TextUtils.isEmpty(subType)) {
            folder += "_" + subType;
        }
        return FileUtils.CUSPATH + folder;
    }

    /** The versionCode in the plugin's profile.json; -1 when the plugin or its version is missing. */
    @Override
    public int getPluginVersion(Context context, String enterprise, String deviceType, String subType) {
        String profile = FileIOUtils.readFile2String(new File(getPluginPath(enterprise, deviceType, subType), VERSION_FILE));
        if (TextUtils.isEmpty(profile)) {
            return -1;
        }
        try {
            return new JSONObject(profile).optInt(VERSION_KEY, -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    @Override
    public boolean isPluginExist(String enterprise, String deviceType, String subType) {
        return new File(getPluginPath(enterprise, deviceType, subType)).isDirectory();
    }

    /**
     * The plugin unpacked for a device the SDK knows, by its type and the sub type picked from its
     * SN and sub type; null for an unknown device or one whose plugin is not unpacked.
     */
    @Override
    public PluginDownloadInfoRep getLocalPluginDownloadInfo(String deviceId) {
        MideaDevice device = DevicePoolManager.getInstance().getDeviceByID(deviceId);
        if (device == null) {
            return null;
        }
        String enterprise = device.getDeviceEnterpriseCode();
        String subType = getDevicePluginSubType(null, deviceId, enterprise, device.getDeviceType(),
                Utils.getDeviceModelBySN(device.getDeviceSN()), device.getDeviceSubtype());
        if (!isPluginExist(enterprise, device.getDeviceType(), subType)) {
            return null;
        }
        return new PluginDownloadInfoRep(enterprise, device.getDeviceType(), subType);
    }

    @Override
    public boolean isPluginExist(PluginDownloadInfoRep info) {
        return isPluginExist(info.enterprise, info.deviceType, info.subType);
    }

    @Override
    public int getPluginVersion(Context context, PluginDownloadInfoRep info) {
        return getPluginVersion(context, info.enterprise, info.deviceType, info.subType);
    }
}
