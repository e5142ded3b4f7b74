/*
 * Takes the player in Jzvd.CURRENT_JZVD, cast to MideaLandJzvd, off its old parent and shows it
 * fullscreen in this activity's layout with system bars hidden, giving it a
 * NewStyleVideoDialogShower bound to this activity. Both the back key and the player's back
 * callback end in backToNormal, which clears isGotoFullScreen and the dialog shower. onPause then
 * hands the player back with turnToNormalFromOtherActivity; if the flag is still set, it only
 * pauses playback while this player is current.
 */
package com.branoro.service.video.activity

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.branoro.service.video.R
import com.branoro.service.video.dialog.NewStyleVideoDialogShower
import com.branoro.service.video.widget.MideaLandJzvd

class LandscapeVideoActivity : AppCompatActivity() {

    private var jzvd: MideaLandJzvd? = null
    private val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "oncreate invode")
        setContentView(R.layout.video_land_activity_layout)
        // Without a current player there is nothing to show, so the activity closes at once.
        if (Jzvd.CURRENT_JZVD == null) {
            finish()
            return
        }
        jzvd = Jzvd.CURRENT_JZVD as MideaLandJzvd
        jzvd?.let {
            // A view can have only one parent, so it is detached before being added here.
            it.parent?.let { parent ->
                (parent as ViewGroup).removeView(it)
            }
            it.dialogShower = NewStyleVideoDialogShower(it)
            it.dialogShower.setContext(this)
            findViewById<ViewGroup>(R.id.parent)?.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            it.setScreenFullscreen()
            it.onBackpressListener = {
                it.onBackpressListener = null
                backToNormal()
            }
        }

        JZUtils.hideStatusBar(this)
        JZUtils.hideSystemUI(this)
    }

    fun backToNormal() {
        jzvd?.isGotoFullScreen = false
        finish()
        jzvd?.dialogShower?.clearDialog()
        jzvd?.dialogShower = null
    }

    override fun onPause() {
        super.onPause()
        jzvd?.let {
            if (!it.isGotoFullScreen) {
                it.turnToNormalFromOtherActivity()
            }else{
                if(it == Jzvd.CURRENT_JZVD){
                    Jzvd.goOnPlayOnPause()
                }
            }
        }
    }

    override fun onBackPressed() {
        if (jzvd == null) {
            super.onBackPressed()
            return
        }
        backToNormal()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
    }

}
