/*
 * Mutable record of one runtime permission's name and grant state; PermissionInitiator updates
 * granted in place as request results arrive.
 */
package com.renvavex.mall.welcome.initiator;

public class Permission {
    public String name;
    public boolean granted = false;
    //是否需要向用户解释权限用途
    public boolean shouldShowRequestPermissionRationale = false;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
