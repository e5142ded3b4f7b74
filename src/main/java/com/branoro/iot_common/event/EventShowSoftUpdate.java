package com.branoro.iot_common.event;

/**
 * Posted on EventBus when a tab is selected: isHide tells whether the soft-update prompt hides.
 */
public class EventShowSoftUpdate {

    private final boolean isHide;

    public EventShowSoftUpdate(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean isHide() {
        return isHide;
    }
}
