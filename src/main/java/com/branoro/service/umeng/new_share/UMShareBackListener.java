/*
 * Supplies the share parameters to use for a chosen share type.
 */
package com.branoro.service.umeng.new_share;

public interface UMShareBackListener {

    UMShareParams getShareParams(ShareType type);

}
