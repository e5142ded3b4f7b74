/*
 * A video player view that goes fullscreen by launching a separate landscape activity rather than
 * resizing itself in place. Before it launches, it records its current parent in normalParent, and
 * turnToNormalFromOtherActivity later uses that parent to put the view back. Optional host
 * callbacks can take over back and fullscreen clicks, or cancel the fullscreen transition
 * entirely. Each touch first refreshes the cached view size, and detaching while the host activity
 * is finishing releases or resets playback.
 */
package com.branoro.service.video.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import cn.jzvd.R

import com.branoro.service.video.activity.LandscapeVideoActivity

open class MideaLandJzvd(context: Context, attrs: AttributeSet? = null) : MideaBaseJzvdStd(context, attrs) {

    private val TAG = javaClass.simpleName

    /**
     * When set, back-button clicks, and fullscreen-button clicks made while already fullscreen,
     * run this callback instead of the default click handling.
     */
    var onBackpressListener: (() -> Unit)? = null

    /**
     * Returning true cancels the launch, but only after isGotoFullScreen and normalParent have
     * already been updated.
     */
    var fullScreenInterceptor: (() -> Boolean)? = null

    var lanActivityClass: Class<LandscapeVideoActivity> = LandscapeVideoActivity::class.java

    var isGotoFullScreen = false

    /**
     * Holds the parent from before fullscreen. If gotoScreenFullscreen never ran, this stays null,
     * and turnToNormalFromOtherActivity only detaches the view.
     */
    var normalParent: ViewGroup? = null

    override fun onClick(v: View) {
        val id = v.id
        val backpress = onBackpressListener
        if (backpress != null) {
            if (id == cn.jzvd.R.id.back) {
                backpress()
                return
            } else if (id == cn.jzvd.R.id.fullscreen && screen == Jzvd.SCREEN_FULLSCREEN) {
                backpress()
                return
            }
        }
        super.onClick(v)
    }



    /**
     * Copies the view's current width and height into mScreenWidth and mScreenHeight. onTouch
     * calls it before the base handler, so that handler reads the current size.
     */
    fun refreashSize() {
        Log.i(TAG, "before refreash , the width is ->${width} the height is ->${height}")
        mScreenWidth = width
        mScreenHeight = height
        Log.i(TAG, "after refreash , the width is ->${width} the height is ->${height}")
    }

    /**
     * Applies the percentage to the dialog's window, clamped to 0..100 and scaled to a fraction;
     * for example, 130 becomes 1.0 and 45 becomes 0.45. Nothing changes when dialogShower or its
     * context is null.
     */
    override fun showBrightnessDialog(brightnessPercent: Int) {
        super.showBrightnessDialog(brightnessPercent)
        dialogShower?.getContext()?.let {
            val lp = JZUtils.getWindow(it).attributes
            var percent = brightnessPercent.toFloat()
            if (percent > 100) percent = 100f
            else if (percent < 0) percent = 0f
            lp.screenBrightness = percent / 100
            JZUtils.getWindow(it).attributes = lp;
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        refreashSize()
        return super.onTouch(v, event)
    }


    /**
     * The view must leave its current parent before addView, because a view can have only one
     * parent. It then returns to normal mode and fills normalParent.
     */
    fun turnToNormalFromOtherActivity() {
        (parent as ViewGroup?)?.removeView(this)
        setScreenNormal()
        normalParent?.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun gotoScreenFullscreen() {
        isGotoFullScreen = true
        // The cast requires the view to be attached. The parent is stored before the interceptor
        // runs, so it is kept even when the launch is cancelled.
        normalParent = parent as ViewGroup
        if (fullScreenInterceptor?.invoke() == true) {
            return
        }
        try {
            context.run {
                startActivity(Intent(this, lanActivityClass))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            super.gotoScreenFullscreen()
        }
    }

    override fun gotoScreenNormal() {
        isGotoFullScreen = false
        super.gotoScreenNormal()
    }

    override fun onAttachedToWindow() {
        // The view requires its context to be an Activity.
        Log.i(TAG, "onAttachedToWindow context is ${context} finish ?? ->${(context as Activity).isFinishing})")

        super.onAttachedToWindow()
    }

    override fun updateStartImage() {

        // For a completed video, it shows the project's play selector and hides the replay text
        // instead of using the base completion image.
        if (state == Jzvd.STATE_AUTO_COMPLETE) {
            startButton.setImageResource(com.branoro.service.video.R.drawable.jz_click_play_selector)
            replayTextView.visibility = View.GONE
        } else {
            super.updateStartImage()
        }
    }


    override fun onDetachedFromWindow() {
        // Release happens only when the host activity is finishing. If this view is the global
        // current player, every video is released; otherwise only this view is reset.
        if ((context as Activity).isFinishing) {
            if (CURRENT_JZVD === this) {
                Jzvd.releaseAllVideos()
            } else {
                reset()
            }
            Log.i(TAG, "release videos resource")
        }
        super.onDetachedFromWindow()
    }
}
