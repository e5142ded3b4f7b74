package com.branoro.base.common.bean;

/**
 * One appliance's Wi-Fi and module firmware versions, current and available.
 */
public class OtaBean {
    private String applianceCode;
    private String wifiVersion;
    private String newWifiVersion;
    private String moduleVersion;
    private String newModuleVersion;

    public String getApplianceCode() {
        return applianceCode;
    }

    public String getWifiVersion() {
        return wifiVersion;
    }

    public String getNewWifiVersion() {
        return newWifiVersion;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public String getNewModuleVersion() {
        return newModuleVersion;
    }
}
