/*
 * Holds display metadata for one device type: a title, the type and subtype keys, and an icon
 * reference for the online state and one for the offline state.
 */
package com.branoro.iot_common.config;

public class DeviceIconConfig {
    /**
     * Fallback entry with type key DEFAULT_ICON, a null subtype and the same drawable reference
     * for both states; the field and its members are public and non-final, so any change is seen
     * by every reader.
     */
    public static DeviceIconConfig defaultConfig = new DeviceIconConfig("设备","DEFAULT_ICON",null,"R.drawable.blue_default_type","R.drawable.blue_default_type");
    public String title;
    public String deviceType;
    public String deviceSubType;
    public String onlineIcon;
    public String offlineIcon;

    public DeviceIconConfig() {

    }

    public DeviceIconConfig(String title, String deviceType, String deviceSubType, String onlineIcon, String offlineIcon) {
        this.title = title;
        this.deviceType = deviceType;
        this.deviceSubType = deviceSubType;
        this.onlineIcon = onlineIcon;
        this.offlineIcon = offlineIcon;
    }

    @Override
    public String toString() {
        return "DeviceIconConfig{" +
                "title='" + title + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceSubType='" + deviceSubType + '\'' +
                ", onlineIcon='" + onlineIcon + '\'' +
                ", offlineIcon='" + offlineIcon + '\'' +
                '}';
    }
}
