/*
 * Shows the seek, volume and brightness overlays for a Jzvd player as centered dialogs that take
 * no input. Each show method builds its dialog on the first call: it inflates the layout named by
 * an overridable getter, caches the child views in fields and hands the view to
 * createDialogWithView. Later calls reuse the cached dialog and only refresh its text, progress
 * and icon. Dialogs are built from getContext, which prefers a context given through setContext
 * over the player's own, so setContext only affects dialogs created after it is called.
 */
package com.branoro.service.video.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.jzvd.Jzvd
import com.branoro.service.video.R

@SuppressLint("InflateParams")
open class DefaultVideoDialogShower(var jzvd: Jzvd) : IVideoDialogShower {
    /**
     * Set by setContext and cleared by clearDialog; while null, getContext falls back to
     * jzvd.context.
     */
    var currentContext: Context? = null
    var mDialogProgressBar: ProgressBar? = null
    /**
     * Each dialog stays null until its show method first runs and is reused after that; the
     * dismiss methods hide it but do not clear the field.
     */
    protected var mProgressDialog: Dialog? = null
    protected var mVolumeDialog: Dialog? = null
    protected var mBrightnessDialog: Dialog? = null

    protected var mDialogSeekTime: TextView? = null
    protected var mDialogTotalTime: TextView? = null
    protected var mDialogIcon: ImageView? = null
    protected var mDialogVolumeImageView: ImageView? = null
    protected var mDialogVolumeTextView: TextView? = null
    protected var mDialogBrightnessTextView: TextView? = null
    protected var mDialogVolumeProgressBar: ProgressBar? = null
    protected var mDialogBrightnessProgressBar: ProgressBar? = null
    /**
     * Notified only when the volume or brightness dialog goes from hidden to shown, not on every
     * value update.
     */
    private var dialogShowListener: IVideoDialogShower.OnDialogShowListener? = null

    override fun getProgressDialogStyle(): Int {
        return R.style.jz_style_dialog_progress
    }

    override fun getProgressDialogWith(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getProgressDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getProgressDialogLayout(): Int {
        return R.layout.jz_dialog_progress
    }

    override fun getVolumeCloseResId(): Int {
        return R.drawable.jz_close_volume
    }

    override fun getVolumeAddResId(): Int {
        return R.drawable.jz_add_volume
    }

    override fun getVolumeDialogStyle(): Int {
        return R.style.jz_style_dialog_progress
    }

    override fun getVolumeDialogLayout(): Int {
        return R.layout.jz_dialog_volume
    }

    override fun getBrightnessDialogStyle(): Int {
        return R.style.jz_style_dialog_progress
    }

    override fun getBrightnessDialogLayout(): Int {
        return R.layout.jz_dialog_brightness
    }

    /**
     * The dialog is built from getContext, so the context in use at the first show call is the one
     * a cached dialog keeps.
     */
    override fun createDialogWithView(view: View, dialogStyle: Int, with: Int, height: Int): Dialog {
        val dialog = Dialog(getContext(), dialogStyle)
        dialog.setContentView(view)
        val window = dialog.window
        if (window != null) {
            // Together these flags keep the overlay from taking focus or any touch, so touches
            // reach the window underneath, where the player tracks the gesture.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            window.setLayout(with, height)
            val localLayoutParams = window.attributes
            localLayoutParams.gravity = Gravity.CENTER
            window.attributes = localLayoutParams
        }
        return dialog
    }

    override fun showProgressDialog(deltaX: Float, seekTime: String?, seekTimePosition: Long, totalTime: String?, totalTimeDuration: Long) {
        // The views are looked up only when the dialog is built, so every later call writes into
        // the same cached views.
        if (mProgressDialog == null) {
            val localView = LayoutInflater.from(getContext()).inflate(getProgressDialogLayout(), null)
            mDialogProgressBar = localView.findViewById(R.id.duration_progressbar)
            mDialogSeekTime = localView.findViewById(R.id.tv_current)
            mDialogTotalTime = localView.findViewById(R.id.tv_duration)
            mDialogIcon = localView.findViewById(R.id.duration_image_tip)
            mProgressDialog = createDialogWithView(localView, getProgressDialogStyle(), getProgressDialogWith(), getProgressDialogHeight())
        }
        if (mProgressDialog != null) {
            // Called repeatedly while the user drags, so show runs only on the first call of a
            // gesture.
            if (!mProgressDialog!!.isShowing) {
                mProgressDialog!!.show()
            }
        }
        if (mDialogSeekTime != null) {
            mDialogSeekTime!!.text = seekTime
        }
        if (mDialogTotalTime != null) {
            // The leading " / " makes the two labels read as current / total.
            mDialogTotalTime!!.text = " / $totalTime"
        }
        if (mDialogProgressBar != null) {
            // Progress is a percentage of the duration: a position of 30000 with a duration of
            // 120000 gives 25. A duration of zero or less gives 0 instead of dividing by zero.
            mDialogProgressBar!!.progress = if (totalTimeDuration <= 0) 0 else (seekTimePosition * 100 / totalTimeDuration).toInt()
        }
        // A deltaX of zero counts as backward.
        if (deltaX > 0) {
            if (mDialogIcon != null) {
                mDialogIcon!!.setBackgroundResource(R.drawable.jz_forward_icon)
            }
        } else {
            if (mDialogIcon != null) {
                mDialogIcon!!.setBackgroundResource(R.drawable.jz_backward_icon)
            }
        }
    }

    override fun dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    override fun showVolumeDialog(deltaY: Float, volumePercent: Int) {
        var volumePercent = volumePercent
        if (mVolumeDialog == null) {
            val localView = LayoutInflater.from(getContext()).inflate(getVolumeDialogLayout(), null)
            mDialogVolumeImageView = localView.findViewById(R.id.volume_image_tip)
            mDialogVolumeTextView = localView.findViewById(R.id.tv_volume)
            mDialogVolumeProgressBar = localView.findViewById(R.id.volume_progressbar)
            // width and height use the interface defaults
            mVolumeDialog = createDialogWithView(localView, getVolumeDialogStyle())
        }
        // The listener fires only on the call that makes the dialog visible.
        if (mVolumeDialog != null && !mVolumeDialog!!.isShowing) {
            mVolumeDialog!!.show()
            val listener = getOnDialogShowListener()
            if (listener != null) {
                listener.onVolumeDialogShow()
            }
        }
        // The icon is picked from the raw value before clamping, so -5 shows the close icon and
        // 0%, and 130 shows the add icon and 100%.
        if (volumePercent <= 0) {
            if (mDialogVolumeImageView != null) {
                mDialogVolumeImageView!!.setBackgroundResource(getVolumeCloseResId())
            }
        } else {
            if (mDialogVolumeImageView != null) {
                mDialogVolumeImageView!!.setBackgroundResource(getVolumeAddResId())
            }
        }
        // Clamped to 0..100 so the label and the progress bar stay in range.
        if (volumePercent > 100) {
            volumePercent = 100
        } else if (volumePercent < 0) {
            volumePercent = 0
        }
        if (mDialogVolumeTextView != null) {
            mDialogVolumeTextView!!.text = "$volumePercent%"
        }
        if (mDialogVolumeProgressBar != null) {
            mDialogVolumeProgressBar!!.progress = volumePercent
        }
    }

    override fun dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog!!.dismiss()
        }
    }

    override fun showBrightnessDialog(brightnessPercent: Int) {
        var brightnessPercent = brightnessPercent
        if (mBrightnessDialog == null) {
            val localView = LayoutInflater.from(getContext()).inflate(getBrightnessDialogLayout(), null)
            mDialogBrightnessTextView = localView.findViewById(R.id.tv_brightness)
            mDialogBrightnessProgressBar = localView.findViewById(R.id.brightness_progressbar)
            // width and height use the interface defaults
            mBrightnessDialog = createDialogWithView(localView, getBrightnessDialogStyle())
        }
        if (mBrightnessDialog != null && !mBrightnessDialog!!.isShowing) {
            mBrightnessDialog!!.show()
            val listener = getOnDialogShowListener()
            if (listener != null) {
                listener.onBrightnessDialogShow()
            }
        }
        // Clamped to 0..100 the same way as volume: 140 shows 100% and -3 shows 0%.
        if (brightnessPercent > 100) {
            brightnessPercent = 100
        } else if (brightnessPercent < 0) {
            brightnessPercent = 0
        }
        if (mDialogBrightnessTextView != null) {
            mDialogBrightnessTextView!!.text = "$brightnessPercent%"
        }
        if (mDialogBrightnessProgressBar != null) {
            mDialogBrightnessProgressBar!!.progress = brightnessPercent
        }
    }

    override fun dismissBrightnessDialog() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog!!.dismiss()
        }
    }

    override fun getOnDialogShowListener(): IVideoDialogShower.OnDialogShowListener? {
        return dialogShowListener
    }

    override fun setOnDialogShowListener(listener: IVideoDialogShower.OnDialogShowListener?) {
        dialogShowListener = listener
    }

    override fun setJzVd(vd: Jzvd) {
        jzvd = vd
    }

    override fun setContext(context: Context) {
        currentContext = context
    }

    override fun getContext(): Context {
        // A context from setContext wins; otherwise the player view's own context is used.
        return currentContext ?: jzvd.context
    }

    /**
     * Only the explicit context and the three progress-bar references are dropped. The dialogs and
     * the other cached views are left as they are, so the next show call reuses the existing
     * dialogs.
     */
    override fun clearDialog() {
        currentContext = null
        mDialogProgressBar = null
        mDialogBrightnessProgressBar = null
        mDialogVolumeProgressBar = null
    }
}
