/*
 * Holds the string keys that the Weex bridge code shares. BRIDGE_MODULE_KEY names the dispatched
 * event and the type and body fields of each final message. KEY holds normalized field names for
 * payment channels, coordinates, platform and location data.
 */
package com.branoro.service.weex.util;

public class Constant {

    public interface BRIDGE_MODULE_KEY {
        // 分发消息的类型
        public static final String FIRE_RECEIVE_MESSAGE_TYPE = "receiveMessageFromApp";
        // 最终的消息的类型
        public static final String FIRE_MESSAGE_TYPE = "messageType";
        // 最终的消息的消息体
        public static final String FIRE_MESSAGE_BODY = "messageBody";
    }
    /**
     * 规范化数据的key值
     */
    public static final class KEY {
        public static final String PAY_WAY_WECHAT = "wechat";
        public static final String PAY_WAY_ALI = "aliPay";

        public static final String LONGITUDE       = "longitude";
        public static final String LATITUDE        = "latitude";
        public static final String COORDINATE_TYPE = "coordinateType";

        public static final String PLATFORM = "platform";/*平台类型*/

        public static final String CITYCODE = "cityCode";//code码

        public static final String CITY = "city";//城市

        public static final String PROVINCE = "province";//省份

        public static final String DISTRICT = "district";//区县

    }
}
