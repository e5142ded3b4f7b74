package com.branoro.base.common.bean;

/**
 * What an IDeviceOpen did with a device: whether it handled it and whether it opened its page.
 */
public class DeviceOpenResult {

    private final boolean isHandle;
    private final boolean isOpen;

    public DeviceOpenResult(boolean isHandle, boolean isOpen) {
        this.isHandle = isHandle;
        this.isOpen = isOpen;
    }

    public boolean isHandle() {
        return isHandle;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
