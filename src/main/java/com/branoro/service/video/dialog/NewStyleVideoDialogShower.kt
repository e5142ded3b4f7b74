/*
 * Restyles the default overlays with its own progress, volume and brightness layouts, its own
 * progress dialog style and a progress dialog that fills its window. Volume and brightness dialog
 * styles, and all show and dismiss logic, are inherited.
 */
package com.branoro.service.video.dialog

import android.view.ViewGroup
import cn.jzvd.Jzvd
import com.branoro.service.video.R

class NewStyleVideoDialogShower(jz: Jzvd) : DefaultVideoDialogShower(jz) {
    override fun getBrightnessDialogLayout(): Int {
        return R.layout.video_dialog_brightness
    }

    override fun getProgressDialogStyle(): Int {
        return R.style.video_style_dialog_progress
    }

    override fun getProgressDialogLayout(): Int {
        return R.layout.video_dialog_progress
    }

    override fun getVolumeDialogLayout(): Int {
        return R.layout.video_dialog_volume
    }

    /**
     * Both volume icons return the same drawable, so the icon stays the same when the volume
     * reaches zero.
     */
    override fun getVolumeCloseResId(): Int {
        return R.mipmap.video_ic_volume
    }

    override fun getVolumeAddResId(): Int {
        return R.mipmap.video_ic_volume
    }

    override fun getProgressDialogWith(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getProgressDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
