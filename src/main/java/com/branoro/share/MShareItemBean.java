/*
 * Plain data for one share-dialog entry: label, icon source, tag, event id and target media.
 */
package com.branoro.share;

public class MShareItemBean {
    public String    name;
    public int       iconResId;
    public String    iconResUrl;
    public String    tag;
    public int       eventId;
    public SHARE_MEDIA shareMedia;
}
