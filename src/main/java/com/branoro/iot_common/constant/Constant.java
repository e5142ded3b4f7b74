package com.branoro.iot_common.constant;

/**
 * Constants of iot_common.
 */
public class Constant {

    public static class KEY {
        /** The cloud app key (signs and AES-encodes the ModelServer requests); a placeholder here. */
        public static final String APP_KEY = "YOUR_APP_KEY";
    }

    public static class URL_CONSTANT {
        /** The mall's H5 home page (placeholder address). */
        public static final String URL_AI_MALL_H5 = "http://mall.example/appWap/index.ac";
        /** Start of the QR code share pages, which the mall login does not return to (placeholder address). */
        public static final String URL_QRCODE_BASE = "http://qrcode.example/";
    }
}
