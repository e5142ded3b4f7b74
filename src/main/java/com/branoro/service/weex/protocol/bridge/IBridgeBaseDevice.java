package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 注释说明: Weex 协议Device
 */
public interface IBridgeBaseDevice {

    /***
     * 获取设备子类型
     *
     * @param callback
     * @param fault
     */
    void getApplianceSubtype(JSCallback callback, JSCallback fault);

    /***
     * 获取设备ID
     *
     * @param callback
     * @param fault
     */
    void getCurrentApplianceID(JSCallback callback, JSCallback fault);

    /**
     * 解绑设备
     *
     * @param params
     * @param callback
     * @param faildback
     */
    void unbindDevice(JSONObject params, JSCallback callback, JSCallback faildback);

    /***
     * 获取设备SN
     * @param callback
     * @param fault
     */
    void getDeviceSN(JSCallback callback, JSCallback fault);

    /***
     * 获取BT MAC
     * @param callback mac
     * @param fault
     */
    void getDeviceBtMac(JSCallback callback, JSCallback fault);

    /***
     * 获取BT 密钥
     * @param callback key
     * @param fault
     */
    void getDeviceBtToken(JSCallback callback, JSCallback fault);

    /**
     * Lua API 查询接口
     *
     * @param param
     * @param success
     * @param error
     */
    void luaQuery(JSONObject param, JSCallback success, JSCallback error);

    /**
     * 获取设备基本信息详情
     * @param object {
     *               deviceInfoType：（1-获取设备基本信息；2-获取版本升级可用后的设备基本信息）
     *               chinese-是否中国拓展
     *               }
     * @param success
     * @param error
     */
    void getDeviceInfo(JSONObject object, JSCallback success, JSCallback error);

    /**
     * 获取设备固件版本检测
     * @param object {
     *            forceToServer  1
     *        }
     * @param success
     * @param error
     */
    void getDeviceOTAUpgradeInfo(JSONObject object, JSCallback success, JSCallback error);

    /**
     * 获取指定插件信息
     * @param object {
     *        pluginId : ''  插件id
     * }
     * @param callback
     * @param error
     */
    void getDevicePluginInfo(JSONObject object, JSCallback callback, JSCallback error);

    /**
     * 设备控制
     * @param object {
     *        luaControl : ''  参数列表
     * }
     * @param callback
     * @param error
     */
    void luaControl(JSONObject object, JSCallback callback, JSCallback error);

    /**
     * 更新设备显示
     *
     * @param param
     * @param success
     * @param error
     */
    void updateDeviceInfo(JSONObject param, JSCallback success, JSCallback error);
}
