/*
 * Keeps one shared list of listeners that callers add to and remove from; nothing in this class
 * calls them.
 */
package com.branoro.iot.sdk.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered SDK event listeners.
 */
public class MSmartEventCenter {

    private static final MSmartEventCenter INSTANCE = new MSmartEventCenter();
    private final List<MSmartEventListener> listeners = new CopyOnWriteArrayList<>();

    public static MSmartEventCenter getInstance() {
        return INSTANCE;
    }

    public void registerSDKEvent(MSmartEventListener listener) {
        // contains compares with equals, so registering the same listener twice keeps one entry,
        // and a single unregister removes it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterSDKEvent(MSmartEventListener listener) {
        listeners.remove(listener);
    }
}
