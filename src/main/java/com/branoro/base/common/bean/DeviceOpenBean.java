package com.branoro.base.common.bean;

/**
 * The device whose page is to be opened, as the IDeviceOpen implementations read it. openReplaceUrl
 * and openReplacePath name another page of the device's plugin than its entry page; pageParam is
 * the query given to the page.
 */
public class DeviceOpenBean {

    private String deviceID;
    private String deviceSN;
    private String deviceName;
    private String deviceType;
    private String a0ModuleNumber;
    private String enterprise;
    private String blueMac;
    private String blueToken;
    private boolean online;
    private String pageParam;
    private String openReplaceUrl;
    private String openReplacePath;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getA0ModuleNumber() {
        return a0ModuleNumber;
    }

    public void setA0ModuleNumber(String a0ModuleNumber) {
        this.a0ModuleNumber = a0ModuleNumber;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public void setBlueMac(String blueMac) {
        this.blueMac = blueMac;
    }

    public String getBlueToken() {
        return blueToken;
    }

    public void setBlueToken(String blueToken) {
        this.blueToken = blueToken;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPageParam() {
        return pageParam;
    }

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public String getOpenReplaceUrl() {
        return openReplaceUrl;
    }

    public void setOpenReplaceUrl(String openReplaceUrl) {
        this.openReplaceUrl = openReplaceUrl;
    }

    public String getOpenReplacePath() {
        return openReplacePath;
    }

    public void setOpenReplacePath(String openReplacePath) {
        this.openReplacePath = openReplacePath;
    }
}
