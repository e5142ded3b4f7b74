/*
 * Serializable record of a device, holding its identity, status, network and Bluetooth details.
 * toString prints most fields for logging but leaves out btToken, protocolVersion, roomId and
 * familyId.
 */
package com.branoro.iot_common.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BindBroadcastDevice implements Serializable {
    //设备名称
    public String deviceName;
    //设备ID
    public String deviceID;
    //设备类型
    public String deviceType;
    //设备子类型
    public int deviceSubType = -1;
    //设备SSID
    public String deviceSSID;
    //设备SN
    public String SN;
    //设备是否在线
    public boolean isOnline;
    //是否激活
    public boolean isActivated;
    //设备是否在家庭组内
    public boolean isAdded;
    //设备应答时间
    public int timeout;

    public String ip; //TCP  Address
    public int port;  //TCP  Port
    public String btMac;
    public String btToken;

    public byte protocolVersion;//协议版本号
    public byte type;//设备类别
    public String roomId;
    public String familyId;
    public String masterId;//master id
    public int identificationType;//识别方式

    @Override
    public String toString(){
        return "deviceName: " + deviceName + " deviceID: "
                + deviceID + " deviceType: " + deviceType
                + " deviceSubType: " + deviceSubType + " deviceSSID: "
                + deviceSSID + " SN: " + SN + " isOnline: "
                + isOnline + " isActivated: " + isActivated
                + " isAdded: " + isAdded + " timeout: "
                + timeout + " identificationType: "+identificationType
                + " ip:" + ip + " port:" + port + " type:" + type
                + " masterId:" + masterId + "mac:" + btMac;

    }

    /**
     * Builds a fresh HashMap on each call. Keys differ from field names: SN is stored as deviceSN,
     * deviceSubType as deviceSubtype, masterId as masterID, btMac as mac and btToken as bleToken.
     * Null fields become null values and deviceSubType is boxed. Fields such as ip, port, type,
     * roomId and the status flags are not included.
     */
    public Map<String, Object> getMap(){
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSN", SN);
        map.put("deviceID", deviceID);
        map.put("deviceName", deviceName);
        map.put("deviceSSID", deviceSSID);
        map.put("deviceType", deviceType);
        map.put("deviceSubtype", deviceSubType);
        map.put("masterID", masterId);
        map.put("mac", btMac);
        map.put("bleToken", btToken);
        return map;
    }
}
