package com.branoro.base.common.service.netconfig;

import android.app.Activity;

/**
 * A device's control authorisation: whether an error of a device request asks the user to
 * authorise the device, and the authorisation state kept for a device.
 */
public interface IAuthenticRightService {

    /** Starts the authorisation the error code asks for, if any. */
    void checkNeedAuth(Activity activity, String deviceId, int errorCode);

    /** Forgets the authorisation state kept for the device (after it is deleted). */
    void deleteAuthStatus(String deviceId);
}
