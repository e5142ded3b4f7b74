package com.branoro.iot.sdk;

import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaDeviceState;

import java.util.Map;

/**
 * The devices of the logged-in user and their states.
 */
public interface MideaDeviceManager {

    MideaDevice getDevice(String deviceId);

    MideaDeviceState getDeviceState(String deviceId);

    /**
     * Answers the device's last known state.
     *
     * @param tag     who asks (a page)
     * @param mode    how to reach the device
     * @param refresh whether a fresh state is wanted
     */
    void queryDeviceState(String tag, int mode, String deviceId, boolean refresh, Map<String, Object> params,
                          MideaDataCallback<MideaDeviceState> callback);

    void controlDeviceState(String tag, int mode, String deviceId, Map<String, Object> params,
                            MideaDataCallback<MideaDeviceState> callback);

    /** Sends raw bytes to the device; the answer bytes reach the callback. */
    void sendDeviceData(String deviceId, byte[] data, MideaDataCallback<byte[]> callback);
}
