/*
 * Callback that supplies the share parameters for a chosen share type.
 */
package com.branoro.service.umeng.mall.new_share;

public interface UMShareBackListener {
    public UMShareParams getShareParams(ShareType shareType);
}
