/*
 * Host callbacks from ImageListChoosesHelper: add tapped, item dropped on delete area, media batch
 * appended.
 */
package com.branoro.picture.lib.utils

import android.view.View

interface ImageListHelperListener {
    /**
     * 点击添加图片
     */
    fun onAddClick(view: View)

    /**
     * 拖动图片到红色区域，松手
     */
    fun onDragFinish(isInside: Boolean)

    /**
     * 添加图片
     */
    fun onAddToSelectImageList()
}
