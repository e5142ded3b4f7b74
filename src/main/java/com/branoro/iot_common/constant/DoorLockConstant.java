/*
 * Codes for door-lock connection types, held as the strings "0" to "2".
 */
package com.branoro.iot_common.constant;

public class DoorLockConstant {
    public static final String LOCK_ZIGBBE	 = "0";
    public static final String LOCK_BLE_ZIGBBE = "1";
    public static final String LOCK_BLE = "2";
}
