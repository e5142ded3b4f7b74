/*
 * Plain data holder for one share-dialog entry: label, icon source, event id, tag and target
 * platform.
 */
package com.branoro.service.umeng.mall.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MShareItemBean {


    //图标名称
    public String name;

    //图标url地址
    public String iconResUrl;

    //图标资源id
    public int iconResId;

    //事件id
    public int eventId;

    //标签
    public String tag;

    //是平台
    public SHARE_MEDIA shareMedia;

}
