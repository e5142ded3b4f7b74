package com.branoro.service.umeng.new_share;

/**
 * Share targets plus dialog actions; UMShareDialog sends SHARE_CANCEL when its close button is
 * tapped.
 */
public enum ShareType{
    /**
     * 微信
     */
    SHARE_WX,
    /**
     * 朋友圈
     */
    SHARE_WX_CIRCLE,
    /**
     * QQ
     */
    SHARE_QQ,
    /**
     * Q-zone
     */
    SHARE_QZONE,
    /**
     * Sina
     */
    SHARE_SINA,
    /**
     * 小程序
     */
    SHARE_MINI,
    /**
     * 复制
     */
    SHARE_COPY,
    /**
     * 刷新
     */
    SHARE_REFRESH,
    /**
     * 用浏览器打开
     */
    SHARE_OPEN_BROWSER,
    /**
     * 取消分享
     */
    SHARE_CANCEL,
}
