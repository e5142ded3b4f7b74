package com.branoro.base.common.bean;

/**
 * A device plugin kept on the phone: the enterprise, device type and sub type that name it.
 */
public class PluginDownloadInfoRep {
    public String enterprise;
    public String deviceType;
    public String subType;

    public PluginDownloadInfoRep(String enterprise, String deviceType, String subType) {
        this.enterprise = enterprise;
        this.deviceType = deviceType;
        this.subType = subType;
    }
}
