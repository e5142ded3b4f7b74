/*
 * Defines two trios of service, write and read identifiers: the first kept as plain strings for
 * callers to parse, the second built into UUID objects once when the class loads, so a malformed
 * value there would fail class initialization. All six share the same last four groups and differ
 * only in the first.
 */
package com.branoro.iot_common.util;

import java.util.UUID;

public class UuidConstants {
    /**
     * 服务唯一id
     */
    public final static String MIDEA_SERVER_UUID = "0000FF80-0000-1000-8000-00805F9B34FB";
    /**
     * 写唯一id
     */
    public final static String MIDEA_WRITE_UUID = "0000FF81-0000-1000-8000-00805F9B34FB";
    /**
     * 读唯一id
     */
    public final static String MIDEA_READ_UUID = "0000FF82-0000-1000-8000-00805F9B34FB";

    /**
     * 透传服务唯一id
     */
    public final static UUID MIDEA_TRANSPORT_SERVER_UUID = UUID.fromString("0000FF90-0000-1000-8000-00805F9B34FB");
    /**
     * 透传写唯一id
     */
    public final static UUID MIDEA_TRANSPORT_WRITE_UUID = UUID.fromString("0000FF91-0000-1000-8000-00805F9B34FB");
    /**
     * 透传读唯一id
     */
    public final static UUID MIDEA_TRANSPORT_READ_UUID = UUID.fromString("0000FF92-0000-1000-8000-00805F9B34FB");

}
