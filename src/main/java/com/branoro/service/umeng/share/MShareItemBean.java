/*
 * Data holder for one share-dialog entry: label, icon source, platform, event id and tag.
 */
package com.branoro.service.umeng.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MShareItemBean {
    public int eventId;
    public int iconResId;
    public String iconResUrl;
    public String name;
    public SHARE_MEDIA shareMedia;
    public String tag;
}
