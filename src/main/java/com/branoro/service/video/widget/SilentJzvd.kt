/*
 * A muted player whose controls stay hidden and which ignores user interaction. Both constructors
 * remove the click listeners from the thumbnail, back, clarity, retry and continue/cancel views.
 * onPrepared sets the volume to zero once the media interface is ready. The UI-state overrides
 * hide almost every control, and intercepting all touches keeps gestures away from the child
 * views.
 */
package com.branoro.service.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import cn.jzvd.Jzvd

class SilentJzvd: MideaBaseJzvdStd {




    /**
     * Both constructors clear the same seven listeners, so a change must be made in both.
     */
    constructor(context: Context) : super(context)
    {
        this.thumbImageView.setOnClickListener(null)
        this.backButton.setOnClickListener(null)
        this.tinyBackImageView.setOnClickListener(null)
        this.clarity.setOnClickListener(null)
        this.mRetryBtn.setOnClickListener(null)
        this.tv_continue.setOnClickListener(null)
        this.tv_cancel.setOnClickListener(null)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        this.thumbImageView.setOnClickListener(null)
        this.backButton.setOnClickListener(null)
        this.tinyBackImageView.setOnClickListener(null)
        this.clarity.setOnClickListener(null)
        this.mRetryBtn.setOnClickListener(null)
        this.tv_continue.setOnClickListener(null)
        this.tv_cancel.setOnClickListener(null)
    }



    override fun onPrepared() {
        super.onPrepared()
        // Volume is set after base preparation and does nothing when mediaInterface is null.
        mediaInterface?.setVolume(0f,0f)
    }

    override fun changeUiToPreparing()
    {
        // Only normal and fullscreen modes are handled; in any other screen mode the UI is left as
        // it was.
        if (screen == Jzvd.SCREEN_NORMAL || screen == Jzvd.SCREEN_FULLSCREEN) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
            updateStartImage()
        }
    }

    override fun changeUiToPauseShow()
    {
        if (screen == Jzvd.SCREEN_NORMAL || screen == Jzvd.SCREEN_FULLSCREEN) {

            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            updateStartImage()
        }
    }
    /**
     * Unlike the preparing and pause-show states, the clear states hide every control without
     * calling updateStartImage.
     */
    override fun changeUiToPauseClear()
    {

        if (screen == Jzvd.SCREEN_NORMAL || screen == Jzvd.SCREEN_FULLSCREEN) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
        }
    }
    override fun changeUiToPlayingClear()
    {

        if (screen == Jzvd.SCREEN_NORMAL || screen == Jzvd.SCREEN_FULLSCREEN) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
        }
    }
    /**
     * Error is the only state whose layout differs between normal and fullscreen.
     */
    override fun changeUiToError()
    {

        if (screen == Jzvd.SCREEN_NORMAL) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                    View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
            updateStartImage()
        } else if (screen == Jzvd.SCREEN_FULLSCREEN) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            updateStartImage()
        }
    }

    /**
     * Returning true for every event routes the whole gesture to this view, so no child view
     * receives touches even if a listener were reattached.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
