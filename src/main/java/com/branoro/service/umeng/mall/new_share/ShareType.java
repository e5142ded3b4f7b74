/*
 * Actions a share sheet item can carry; SHARE_CANCEL also marks closing without a choice.
 */
package com.branoro.service.umeng.mall.new_share;

public enum ShareType {
    SHARE_WX,
    SHARE_WX_CIRCLE,
    SHARE_QQ,
    SHARE_QZONE,
    SHARE_SINA,
    SHARE_MINI,
    SHARE_COPY,
    SHARE_REFRESH,
    SHARE_OPEN_BROWSER,
    SHARE_CANCEL
}
