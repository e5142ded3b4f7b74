package com.branoro.service.weex.common.util.audio

import android.media.MediaPlayer
import java.io.File

/**
 * The one audio player of the Weex pages (MediaPlayer): plays one local file or URL at a time.
 */
class MusicService private constructor() {

    private var player: MediaPlayer? = null
    private var loop = false

    /**
     * Checks that url can be played next: a local path must be an existing file. Returns true when
     * it cannot be played.
     */
    fun playNext(url: String): Boolean {
        if (url.isEmpty()) return true
        if (url.startsWith("http://") || url.startsWith("https://")) return false
        return !File(url.removePrefix("file://")).isFile
    }

    fun setLoop(loop: Boolean) {
        this.loop = loop
        player?.isLooping = loop
    }

    /** Stops what plays and starts url once prepared. */
    fun play(url: String) {
        stop()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.isLooping = loop
        mediaPlayer.setOnPreparedListener { it.start() }
        mediaPlayer.setDataSource(url.removePrefix("file://"))
        mediaPlayer.prepareAsync()
    }

    fun pause() {
        player?.let { if (it.isPlaying) it.pause() }
    }

    fun stop() {
        player?.let {
            try {
                it.stop()
            } catch (ignored: IllegalStateException) {
            }
            it.release()
        }
        player = null
    }

    companion object {
        private val service = MusicService()

        @JvmStatic
        fun getService(): MusicService = service
    }
}
