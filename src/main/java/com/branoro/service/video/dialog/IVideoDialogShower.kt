package com.branoro.service.video.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import cn.jzvd.Jzvd

/**
 * Shows the overlay dialogs of a JZ player's gestures (seek progress, volume, brightness) in place
 * of the player's own ones; the look comes from the style, layout, size and icon getters.
 */
interface IVideoDialogShower {

    fun getProgressDialogStyle(): Int

    fun getProgressDialogWith(): Int

    fun getProgressDialogHeight(): Int

    fun getProgressDialogLayout(): Int

    fun getVolumeCloseResId(): Int

    fun getVolumeAddResId(): Int

    fun getVolumeDialogStyle(): Int

    fun getVolumeDialogLayout(): Int

    fun getBrightnessDialogStyle(): Int

    fun getBrightnessDialogLayout(): Int

    fun createDialogWithView(
        view: View,
        dialogStyle: Int,
        with: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    ): Dialog

    fun showProgressDialog(deltaX: Float, seekTime: String?, seekTimePosition: Long, totalTime: String?, totalTimeDuration: Long)

    fun dismissProgressDialog()

    fun showVolumeDialog(deltaY: Float, volumePercent: Int)

    fun dismissVolumeDialog()

    fun showBrightnessDialog(brightnessPercent: Int)

    fun dismissBrightnessDialog()

    fun getOnDialogShowListener(): OnDialogShowListener?

    fun setOnDialogShowListener(listener: OnDialogShowListener?)

    fun setJzVd(vd: Jzvd)

    fun setContext(context: Context)

    fun getContext(): Context

    fun clearDialog()

    /** Told when the volume or brightness dialog appears (not on each update while it shows). */
    interface OnDialogShowListener {
        fun onVolumeDialogShow()

        fun onBrightnessDialogShow()
    }
}
