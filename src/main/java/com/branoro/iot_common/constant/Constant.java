package com.branoro.iot_common.constant;

/**
 * Constants of iot_common.
 */
public class Constant {

    public static class KEY {
        /** The cloud app key (signs and AES-encodes the ModelServer requests); a placeholder here. */
        public static final String APP_KEY = "YOUR_APP_KEY";
    }
}
