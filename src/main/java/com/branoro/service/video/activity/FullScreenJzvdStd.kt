package com.branoro.service.video.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet

import cn.jzvd.Jzvd

import com.branoro.service.video.widget.MideaBaseJzvdStd

import tv.danmaku.ijk.media.player.IMediaPlayer

class FullScreenJzvdStd : MideaBaseJzvdStd {

    /**
     * -1 means no rotation event has arrived yet, so size changes alone never switch the screen
     * orientation.
     */
    private var rotation = -1
    private var orientationListener: OrientationListener? = null
    /**
     * Starts as portrait, so only a first landscape decision notifies the listener.
     */
    private var currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


    interface OrientationListener{
        fun onChange(orientation: Int)
    }

    /**
     * From a base context, creates an instance of this class.
     *
     * @param context the base context for the view environment
     */
    constructor(context: Context) : super(context)

    /**
     * From a base context, creates an instance of this class inflated with the
     * given set of attributes.
     *
     * @param context the base context for the view environment
     * @param attrs   A collection of attributes, as found associated with a tag
     * in an XML document.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onVideoSizeChanged(width: Int, height: Int) {
        super.onVideoSizeChanged(width, height)
        if(rotation == -1) return
        // A 90/270 degree rotation swaps the displayed width and height
        if(rotation == 90 || rotation == 270){
            // A 1920x1080 frame rotated 90 degrees displays 1080 wide by 1920 high, so it is shown
            // as portrait.
            if(height < width){
                changeToProtrait()
            }else{
                changeToLanscape()
            }
        }else{
            if(height > width){
                changeToProtrait()
            }else{
                changeToLanscape()
            }
        }
    }

    private fun changeToLanscape(){
        // The listener only fires on an actual change, so repeated size events don't re-request
        // the same orientation.
        if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            orientationListener?.onChange(currentOrientation)
        }
    }

    private fun changeToProtrait(){
        if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            orientationListener?.onChange(currentOrientation)
        }
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            // Kept so later size changes can account for the rotation.
            rotation = extra
            Jzvd.setTextureViewRotation(extra)
        }
    }

    fun setOnOrientationListener(listener: OrientationListener){
        orientationListener = listener
    }


}
