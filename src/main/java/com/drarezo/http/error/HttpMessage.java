/*
 * Loads the properties once, on the first getInstance call. Synchronization stops concurrent first
 * calls from loading twice, and the context passed in later calls is ignored.
 */
package com.drarezo.http.error;

import android.content.Context;

/**
 * The texts of the business error codes, read once from assets/http_message.properties (code=text).
 */
public class HttpMessage {

    private static final String ASSETS_PATH = "http_message.properties";
    private static HttpMessage instance;

    private final PropertiesUtil httpProperties;

    private HttpMessage(Context context) {
        httpProperties = PropertiesUtil.readProperties(context, ASSETS_PATH);
    }

    public static synchronized HttpMessage getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the singleton from holding on to an activity.
            instance = new HttpMessage(context.getApplicationContext());
        }
        return instance;
    }

    public PropertiesUtil getHttpProperties() {
        return httpProperties;
    }
}
