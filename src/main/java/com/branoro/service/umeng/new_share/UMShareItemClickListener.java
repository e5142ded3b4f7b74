/*
 * Callback that receives the share entry the user picked.
 */
package com.branoro.service.umeng.new_share;

public interface UMShareItemClickListener {

    void onClick(UMShareItemBean umShareItemBean);

}
