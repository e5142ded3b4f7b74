/*
 * Plain data for one share-sheet entry: label, icon, type, event id.
 */
package com.branoro.service.umeng.new_share;

public class UMShareItemBean {
    public String name;//分享名称
    public int iconResId;//分享icon
    public String iconResUrl;
    public ShareType shareType;
    public int eventId;
}
