package com.branoro.share;

/**
 * Share targets of the H5/Weex share panel. MShareItemBean.shareMedia holds one; SharedUtil.shareTo
 * sends the WeChat ones through WechatShareHelper and the QQ ones through QQShareHelper.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE
}
