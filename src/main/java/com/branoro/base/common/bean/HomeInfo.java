package com.branoro.base.common.bean;

/**
 * A home (a group of devices) of the user.
 */
public class HomeInfo {

    private String homegroupId;

    public String getHomegroupId() {
        return homegroupId;
    }
}
