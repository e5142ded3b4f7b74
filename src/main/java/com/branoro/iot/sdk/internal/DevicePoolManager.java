package com.branoro.iot.sdk.internal;

import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaDeviceState;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The devices the SDK knows, and their last known states, by device id.
 */
public class DevicePoolManager {

    private static final DevicePoolManager INSTANCE = new DevicePoolManager();

    private final ConcurrentHashMap<String, MideaDevice> devices = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, MideaDeviceState> states = new ConcurrentHashMap<>();

    public static DevicePoolManager getInstance() {
        return INSTANCE;
    }

    private DevicePoolManager() {
    }

    public void addDevice(MideaDevice device) {
        if (device != null && device.getDeviceID() != null) {
            devices.put(device.getDeviceID(), device);
        }
    }

    public MideaDevice getDeviceByID(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    /** The state of a known device (a new, empty one at first); null for an unknown device. */
    public MideaDeviceState getDeviceState(String deviceId) {
        if (getDeviceByID(deviceId) == null) {
            return null;
        }
        return states.computeIfAbsent(deviceId, MideaDeviceState::new);
    }
}
