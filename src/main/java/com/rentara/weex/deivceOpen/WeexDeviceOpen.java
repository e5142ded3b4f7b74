/*
 * Decides whether a device can be opened as a Weex page and, if so, starts that page with the
 * device details as intent extras. The JS entry is either a remote http replacement path used as
 * is, or a file inside the device's downloaded plugin, looked up by trying a replacement URL, then
 * a replacement path, then the default weex.js. Each lookup helper appends its relative path to
 * the shared builder only when that file opens, so the builder ends as the full path of the file
 * found. The opened stream only proves the file exists and is closed straight away.
 */
package com.rentara.weex.deivceOpen;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rentara.weex.WeexDOFLog;
import com.branoro.base.common.bean.DeviceOpenBean;
import com.branoro.base.common.bean.DeviceOpenResult;
import com.branoro.base.common.bean.DeviceOpenType;
import com.branoro.base.common.service.IDeviceOpen;
import com.branoro.base.common.service.plugin.IPluginDownloadInfoService;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.iot_common.config.PluginPackageManager;
import com.branoro.iot_common.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

public class WeexDeviceOpen implements IDeviceOpen {
    private final String TAG = getClass().getSimpleName();

    public String getRealType(String deviceType) {
        // Short types gain a hex prefix, e.g. "AB" becomes "0xAB"; three or more characters are
        // returned unchanged.
        if (deviceType.length() <= 2) {
            return "0x" + deviceType;
        }
        return deviceType;
    }

    @Override
    public DeviceOpenResult isHandleDeviceOpen(Activity context, DeviceOpenBean bean) {
        StringBuilder sb = new StringBuilder();
        String type = bean.getDeviceType();
        String subtype = bean.getA0ModuleNumber();
        InputStream inputStream = null;
        boolean isOpenReplacePath = false;
        // A replacement path starting with "http" is treated as a remote page: no plugin lookup or
        // existence check is done, and it is launched directly.
        if (!TextUtils.isEmpty(bean.getOpenReplacePath()) && bean.getOpenReplacePath().startsWith("http")) {
            sb.append(bean.getOpenReplacePath());
            isOpenReplacePath = true;
        } else {
            IPluginDownloadInfoService downloadInfoService = ServiceLoaderHelper.getService(IPluginDownloadInfoService.class);
            String deviceModel = Utils.getDeviceModelBySN(bean.getDeviceSN());
            String pluginSubType = downloadInfoService.getDevicePluginSubType(context, bean.getDeviceID(), bean.getEnterprise(), type, deviceModel, bean.getA0ModuleNumber());
            // The builder starts as the plugin directory for this enterprise, type and resolved
            // subtype, and the helpers append to it.
            String pluginPath = downloadInfoService.getPluginPath(bean.getEnterprise(), type, pluginSubType);
            sb.append(pluginPath);
            String openReplaceUrl = bean.getOpenReplaceUrl();
            String openReplacePath = bean.getOpenReplacePath();
            if (!TextUtils.isEmpty(openReplaceUrl)) {
                inputStream = getReplaceUrlStream(openReplaceUrl, sb);
            }
            // Reached when there is no replacement URL or its file was not found; a non-empty
            // replacement path is tried next, and that helper falls back to weex.js itself.
            if (inputStream == null) {
                if (!TextUtils.isEmpty(openReplacePath)) {
                    inputStream = getReplaceStream(openReplacePath, sb);
                } else {
                    inputStream = getDefaultStream(sb);
                }
            }
        }
        //跳转weex页面
        String cardName = bean.getDeviceName();
        String filePath = sb.toString();
        WeexDOFLog.i(TAG, "cardName : " + cardName + " , path : " + filePath);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A page starts only when a local file was found or a remote path was given; otherwise the
        // result is false, false and nothing is launched.
        if (inputStream != null || isOpenReplacePath) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.renvavex.mall.action.weexpage");
            intent.addCategory("com.renvavex.mall.action.category");
            intent.putExtra("deviceId", bean.getDeviceID());
            intent.putExtra("deviceSn", bean.getDeviceSN());
            intent.putExtra("deviceName", bean.getDeviceName());
            intent.putExtra("deviceType", type);
            // deviceSubType carries the bean's A0 module number, not the plugin subtype resolved
            // above.
            intent.putExtra("deviceSubType", subtype);
            intent.putExtra("btMac", bean.getBlueMac());
            intent.putExtra("btToken", bean.getBlueToken());
            // Online state is passed as the string "1" or "0".
            intent.putExtra("isOnline", bean.isOnline() ? "1" : "0");
            intent.putExtra("jsRootPath", filePath);
            intent.putExtra("pageParam", bean.getPageParam());
            intent.putExtra("isShowOffline", true);
            intent.putExtra("isFirst", true);
            context.startActivity(intent);
            return new DeviceOpenResult(true, true);
        }
        return new DeviceOpenResult(false, false);
    }

    private InputStream getReplaceUrlStream(String openReplaceUrl, StringBuilder sb) {
        InputStream inputStream = null;
        try {
            // The URL is decoded as UTF-8 and given a leading separator so it joins the plugin
            // directory as one path.
            String decodedPath = URLDecoder.decode(openReplaceUrl, "UTF-8");
            if (!decodedPath.startsWith(File.separator)) {
                decodedPath = File.separator + decodedPath;
            }
            try {
                inputStream = PluginPackageManager.getInstance().getInputStream(sb.toString() + decodedPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the path with its query is not found, the query is cut after the last "js": for
            // "/a.js?id=5", "js?" is at index 3, so substring(0, 5) gives "/a.js". The builder
            // still gets the full decoded path, query included.
            if (inputStream == null && decodedPath.contains("js?")) {
                int endIndex = decodedPath.lastIndexOf("js?");
                String substringRes = decodedPath.substring(0, endIndex + 2);
                inputStream = PluginPackageManager.getInstance().getInputStream(sb.toString() + substringRes);
            }
            if (inputStream != null) {
                sb.append(decodedPath);
            }
        } catch (Exception e) {
            // Decoding errors and failures of the trimmed lookup end here, and the method returns
            // null unless a stream was already opened.
            e.printStackTrace();
        }
        return inputStream;
    }

    private InputStream getReplaceStream(String openReplacePath, StringBuilder sb) {
        InputStream inputStream = null;
        if (!openReplacePath.startsWith(File.separator)) {
            openReplacePath = File.separator + openReplacePath;
        }
        // The replacement path inside the plugin directory is tried first, then the plugin's
        // weex.js, and only the path that opened is appended.
        inputStream = PluginPackageManager.getInstance().getInputStream(sb.toString() + openReplacePath);
        if (inputStream != null) {
            sb.append(openReplacePath);
        } else {
            inputStream = PluginPackageManager.getInstance().getInputStream(sb.toString() + File.separator + "weex.js");
            if (inputStream != null) {
                sb.append(File.separator + "weex.js");
            }
        }
        return inputStream;
    }

    private InputStream getDefaultStream(StringBuilder sb) {
        InputStream inputStream;
        // The default entry is weex.js at the root of the plugin directory.
        inputStream = PluginPackageManager.getInstance().getInputStream(sb.toString() + File.separator + "weex.js");
        if (inputStream != null) {
            sb.append(File.separator + "weex.js");
        }
        return inputStream;
    }

    @Override
    public DeviceOpenType getDeviceOpenType() {
        return DeviceOpenType.wxdefaul;
    }


}
