/*
 * Plays the URL from the "url" intent extra full screen in a FullScreenJzvdStd with the JZMediaIjk
 * engine, with status bar and system UI hidden. The view's listener sets requestedOrientation, but
 * it fires only after the player reports a rotation, and only when the rotated video shape changes
 * between portrait and landscape. Leaving pauses playback, and destruction releases all videos.
 */
package com.branoro.service.video.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.jzvd.JZDataSource
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.branoro.service.video.R
import com.branoro.service.video.base.JZMediaIjk

class FullScreenVideoActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_activity_full_screen)
        // If the extra or the view is missing, nothing plays and only the back button works.
        intent.getStringExtra("url")?.let { url ->
            findViewById<FullScreenJzvdStd>(R.id.video)?.let { video ->
                video.setOnOrientationListener(object : FullScreenJzvdStd.OrientationListener{
                    override fun onChange(orientation: Int) {
                        requestedOrientation = orientation
                    }
                })
                val dataSource = JZDataSource(url, "")
                JZUtils.hideStatusBar(this)
                JZUtils.hideSystemUI(this)
                video.setUp(dataSource, Jzvd.SCREEN_FULLSCREEN, JZMediaIjk::class.java)
                video.startVideo()
            }
        }

        findViewById<View>(R.id.back)?.setOnClickListener {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }
}
