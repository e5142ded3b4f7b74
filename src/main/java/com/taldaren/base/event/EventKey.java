/*
 * String event keys for EventCenter. EVENT_KEY_NONE equals the key that a code-only EventCenter
 * carries.
 */
package com.taldaren.base.event;

public class EventKey {
    public static final String EVENT_KEY_NONE = "NONE";
    // 业务——首页——刷新
    public static final String EVENT_KEY_BUSINESS_HOME_UPDATE_ENVIRONMENT = "business/home/update/environment";

}
