/*
 * Answers device lookups from the shared DevicePoolManager and reports every outcome straight back
 * through the callback, on the caller's thread. A query or a control first looks up the kept
 * device and state by id. A missing entry ends in CODE_DEVICE_NOT_EXISTS. A control also needs the
 * device to be online over WAN before its params are merged into the kept state.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.common.utils.ErrorCode;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaDeviceState;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.internal.DevicePoolManager;

import java.util.Map;

/**
 * Keeps the devices' states as the cloud reports them (see iot_common PushSubscribeUtil). The
 * devices' own connections (LAN, Bluetooth, transparent data) are not part of this code: a query
 * answers the kept state, a control is recorded in it, and raw data cannot be sent.
 */
class MideaDeviceManagerImpl implements MideaDeviceManager {

    /**
     * The process-wide pool is read on each call, so a state changed elsewhere is seen at once.
     */
    private final DevicePoolManager pool = DevicePoolManager.getInstance();

    @Override
    public MideaDevice getDevice(String deviceId) {
        return pool.getDeviceByID(deviceId);
    }

    @Override
    public MideaDeviceState getDeviceState(String deviceId) {
        return pool.getDeviceState(deviceId);
    }

    @Override
    public void queryDeviceState(String tag, int mode, String deviceId, boolean refresh, Map<String, Object> params,
                                 MideaDataCallback<MideaDeviceState> callback) {
        MideaDeviceState state = pool.getDeviceState(deviceId);
        if (state == null) {
            callback.onError(notExists(deviceId));
        } else {
            callback.onComplete(state);
        }
    }

    @Override
    public void controlDeviceState(String tag, int mode, String deviceId, Map<String, Object> params,
                                   MideaDataCallback<MideaDeviceState> callback) {
        MideaDevice device = pool.getDeviceByID(deviceId);
        MideaDeviceState state = pool.getDeviceState(deviceId);
        // Either the device or its state missing gives the same not-exists error. This is checked
        // before the online flag, so a missing device never reads as offline.
        if (device == null || state == null) {
            callback.onError(notExists(deviceId));
        } else if (!device.isWanOnline()) {
            callback.onError(new MideaErrorMessage(ErrorCode.LocalErrorCode.CODE_DEVICE_OFFLINE, "device offline: " + deviceId));
        } else {
            // The params are merged into the state object the pool handed out, and the callback
            // gets that same updated object.
            state.updateWithMap(params);
            callback.onComplete(state);
        }
    }

    @Override
    public void sendDeviceData(String deviceId, byte[] data, MideaDataCallback<byte[]> callback) {
        callback.onError(new MideaErrorMessage(ErrorCode.TransportErrorCode.CODE_TRANSPORT_FAILED,
                "no transparent channel to device " + deviceId));
    }

    private static MideaErrorMessage notExists(String deviceId) {
        return new MideaErrorMessage(ErrorCode.LocalErrorCode.CODE_DEVICE_NOT_EXISTS, "device not exists: " + deviceId);
    }
}
