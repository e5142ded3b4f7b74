/*
 * Extends UMShareListener with a click callback receiving the tapped MShareItemBean.
 */
package com.branoro.service.umeng.share;

import com.umeng.socialize.UMShareListener;

/**
 * 自定义分享监听
 */
public interface UMShareCustomerListener extends UMShareListener {
    public void onClick(MShareItemBean mShareItemBean);
}
