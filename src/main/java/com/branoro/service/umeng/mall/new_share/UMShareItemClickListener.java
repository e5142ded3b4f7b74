/*
 * Callback that receives the UMShareItemBean the user picked.
 */
package com.branoro.service.umeng.mall.new_share;

public interface UMShareItemClickListener {
    void onClick(UMShareItemBean item);
}
