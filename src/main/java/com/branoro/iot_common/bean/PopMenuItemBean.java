/*
 * Holds a popup menu item's display name and an int image value.
 */
package com.branoro.iot_common.bean;

public class PopMenuItemBean {
    public String name;
    public int img;

    public PopMenuItemBean(String name,int img) {
        this.name = name;
        this.img = img;
    }
}
