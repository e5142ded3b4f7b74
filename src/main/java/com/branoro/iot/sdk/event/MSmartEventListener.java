package com.branoro.iot.sdk.event;

/**
 * A listener of the SDK's events (MideaSDK.registerSDKEventListener). The SDK parts that raise
 * events (the devices' own connections) are not part of this code, so none is raised.
 */
public interface MSmartEventListener {
}
