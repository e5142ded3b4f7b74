/*
 * Ordered steps of a device setup flow, each with an idx equal to its declaration position, from 0
 * to 6.
 */
package com.branoro.iot_common.bean;

public enum  TextStep {
    CONNECT_DEVICE(0),
    OTA_CHECK_VERSION(1),
    OTA_UPDATE(2),
    CONFIGURE_DEVICE(3),
    DEVICE_CONNECT_WLAN(4),
    ACTIVE_DEVICE(5),
    FINISH_ALL(6);
    /**
     * The -1 initializer is always replaced by the constructor argument.
     */
    public int idx = -1;
    TextStep(int idx){
        this.idx = idx;
    }
}
