/*
 * Holds one device's cloud record as plain values: fourteen public text fields, each also reached
 * through a getter and setter that read and write that same field, plus three private flags that
 * start false. Nothing here checks or converts a value, so any text may be null until a caller
 * sets it.
 */
package com.branoro.iot.sdk.entity;

/**
 * A device as the SDK knows it from the cloud. Its texts are also open as fields.
 */
public class MideaDevice {

    /**
     * DevicePoolManager.addDevice files the device under this value and skips the device while the
     * value is null; changing it afterwards leaves the pool's entry under the old id, so
     * getDeviceByID finds the device only by that old value.
     */
    public String deviceID;
    public String deviceSN;
    public String deviceName;
    public String deviceDescription;
    public String deviceType;
    public String deviceSubtype;
    public String deviceEnterpriseCode;
    public String masterID;
    public String attrs;
    public String mac;
    public String bleToken;
    public String roomID;
    public String roomName;
    public String familyID;
    /**
     * Starts false, so a device counts as offline until setWanOnline(true) is called.
     */
    private boolean wanOnline;
    /**
     * No setter or other code here writes this flag, so it keeps its default false.
     */
    private boolean lanOnline;
    /**
     * Starts false; only setOtherEquipment changes it.
     */
    private boolean otherEquipment;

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

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSubtype() {
        return deviceSubtype;
    }

    public void setDeviceSubtype(String deviceSubtype) {
        this.deviceSubtype = deviceSubtype;
    }

    public String getDeviceEnterpriseCode() {
        return deviceEnterpriseCode;
    }

    public void setDeviceEnterpriseCode(String deviceEnterpriseCode) {
        this.deviceEnterpriseCode = deviceEnterpriseCode;
    }

    public String getMasterID() {
        return masterID;
    }

    public void setMasterID(String masterID) {
        this.masterID = masterID;
    }

    public String getAttrs() {
        return attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBleToken() {
        return bleToken;
    }

    public void setBleToken(String bleToken) {
        this.bleToken = bleToken;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getFamilyID() {
        return familyID;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public boolean isWanOnline() {
        return wanOnline;
    }

    public void setWanOnline(boolean wanOnline) {
        this.wanOnline = wanOnline;
    }

    /** A device is never reached on the local network here (no local connection is made). */
    public boolean isLanOnline() {
        return lanOnline;
    }

    public boolean isOtherEquipment() {
        return otherEquipment;
    }

    public void setOtherEquipment(boolean otherEquipment) {
        this.otherEquipment = otherEquipment;
    }

    @Override
    public String toString() {
        // Prints only the id, type, name and WAN flag; the other texts, such as mac and bleToken,
        // and the other two flags never appear in the output.
        return "MideaDevice{deviceID=" + deviceID + ", deviceType=" + deviceType + ", deviceName=" + deviceName
                + ", wanOnline=" + wanOnline + "}";
    }
}
