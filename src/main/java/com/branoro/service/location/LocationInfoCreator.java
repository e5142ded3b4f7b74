/*
 * Builds error-only LocationInfo objects; createException fixes code -3 and copies the message,
 * which may be null.
 */
package com.branoro.service.location;

public class LocationInfoCreator {

    /**
     * e must be non-null, since its message is read.
     */
    public static LocationInfo createException(Exception e) {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.code = -3;
        locationInfo.msg = e.getMessage();
        return locationInfo;
    }

    public static LocationInfo createError(int code, String msg) {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.code = code;
        locationInfo.msg = msg;
        return locationInfo;
    }
}
