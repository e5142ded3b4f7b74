package com.branoro.iot.sdk.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The last known state of a device: its status keys and values, as the cloud reported them.
 */
public class MideaDeviceState {

    private final String deviceID;
    private final HashMap<String, Object> stateMap = new HashMap<>();

    public MideaDeviceState(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    /** Sets the given keys to the given values; other keys keep theirs. */
    public synchronized void updateWithMap(Map<String, Object> map) {
        if (map != null) {
            stateMap.putAll(map);
        }
    }

    /** A copy of the state. */
    public synchronized Map<String, Object> getStateMap() {
        return new HashMap<>(stateMap);
    }

    @Override
    public synchronized String toString() {
        return "MideaDeviceState{deviceID=" + deviceID + ", state=" + stateMap + "}";
    }
}
