package com.branoro.base.common.bean;

/**
 * The kinds of device page an IDeviceOpen opens; wxdefaul is the Weex device plugin page.
 */
public enum DeviceOpenType {
    wxdefaul
}
