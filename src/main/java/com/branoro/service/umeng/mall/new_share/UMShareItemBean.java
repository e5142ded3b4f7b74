/*
 * Data for one share sheet cell; the adapter prefers iconResUrl over iconResId.
 */
package com.branoro.service.umeng.mall.new_share;

public class UMShareItemBean {
    public ShareType shareType;
    public String name;
    public String iconResUrl;
    public int iconResId;
    public int eventId;
}
