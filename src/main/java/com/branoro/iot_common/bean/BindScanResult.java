/*
 * Parcelable copy of a Wi-Fi scan entry (SSID, BSSID, capabilities string, signal level and
 * frequency) that can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order: three strings, then two ints.
 */
package com.branoro.iot_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BindScanResult implements Parcelable {
    private String SSID;
    private String BSSID;
    private String capabilities;
    private int level;
    private int frequency;

    /**
     * Leaves the strings null and the numbers 0, for callers that fill the fields through setters.
     */
    public BindScanResult() {
    }

    public BindScanResult(String ssid, String bssid, String capabilities, int level, int frequency) {
        this.SSID = ssid;
        this.BSSID = bssid;
        this.capabilities = capabilities;
        this.level = level;
        this.frequency = frequency;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both methods.
     */
    public BindScanResult(Parcel in) {
        SSID = in.readString();
        BSSID = in.readString();
        capabilities = in.readString();
        level = in.readInt();
        frequency = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<BindScanResult> CREATOR = new Creator<BindScanResult>() {
        @Override
        public BindScanResult createFromParcel(Parcel in) {
            return new BindScanResult(in);
        }

        @Override
        public BindScanResult[] newArray(int size) {
            return new BindScanResult[size];
        }
    };

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public String toString() {
        return "SSID: " + SSID + ", BSSID: " + BSSID + ", capabilities: " + capabilities + ", level: " + level + ", frequency: " + frequency ;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(SSID);
        parcel.writeString(BSSID);
        parcel.writeString(capabilities);
        parcel.writeInt(level);
        parcel.writeInt(frequency);
    }
}
