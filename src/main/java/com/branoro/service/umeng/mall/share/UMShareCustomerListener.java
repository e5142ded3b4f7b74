/*
 * Umeng share callback with an added click hook for share items.
 */
package com.branoro.service.umeng.mall.share;

import com.umeng.socialize.UMShareListener;

public interface UMShareCustomerListener extends UMShareListener {
    void onClick(MShareItemBean shareItemBean);
}
