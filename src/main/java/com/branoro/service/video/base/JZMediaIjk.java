/*
 * Bridges a JZ video view to an ijkplayer instance. prepare releases any earlier player, starts a
 * fresh handler thread, and builds and configures the player on it; start, pause, seek, volume,
 * speed and looping are then posted to that thread as tasks. Every player callback is forwarded to
 * the view through a main-thread handler. The player field is shared between threads: commands
 * read it inside their posted tasks, but isPlaying, getCurrentPosition, getDuration and setSurface
 * read it directly on the caller's thread. The surface kept in SAVED_SURFACE links the texture
 * view to the player, and the first available texture both stores it and triggers prepare.
 */
package com.branoro.service.video.base;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Plays a JZ player's source through ijkplayer. The player is made and driven on the media handler
 * thread; its callbacks are handed to the JZ player on the main thread.
 */
public class JZMediaIjk extends JZMediaInterface implements LoopAbilityInterface,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {

    /**
     * Set inside the prepare task on the media thread and cleared by release; it is null until
     * that task has run, so each use checks it.
     */
    private IjkMediaPlayer ijkMediaPlayer;
    /**
     * The looping asked for through setLooping, kept so that a later prepare applies it together
     * with the data source's own looping flag.
     */
    private boolean looping;

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Releases any earlier player and quits its thread first, so the old player and thread
        // aren't left running beside the new ones.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD-ijk");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // The callbacks post through this main-looper handler, so the view methods they call run
        // on the main thread.
        handler = new Handler(Looper.getMainLooper());
        // The player is built inside this task, so it may still be null when prepare returns;
        // commands posted afterwards queue behind this task on the same looper and run once it has
        // finished.
        mMediaHandler.post(() -> {
            IjkMediaPlayer player = new IjkMediaPlayer();
            ijkMediaPlayer = player;
            player.setOnPreparedListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnTimedTextListener(this);
            // the rotation of the stream is reported through onInfo; the view turns itself
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            // Setting start-on-prepared to 0 keeps the player from starting by itself once
            // prepared, leaving playback to start().
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            try {
                Object url = jzvd.jzDataSource.getCurrentUrl();
                Map<String, String> headers = jzvd.jzDataSource.headerMap;
                // Headers can be passed only through the Context and Uri form of setDataSource, so
                // the plain string form is used when there are none; an empty header map also
                // takes the string branch.
                if (headers != null && !headers.isEmpty()) {
                    player.setDataSource(jzvd.getContext(), android.net.Uri.parse(url.toString()), headers);
                } else {
                    player.setDataSource(url.toString());
                }
                // Looping is on if either this object or the data source asks for it.
                player.setLooping(looping || jzvd.jzDataSource.looping);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setScreenOnWhilePlaying(true);
                // Without a kept surface the player has no video output until setSurface gives it
                // one.
                if (SAVED_SURFACE != null) {
                    player.setSurface(new Surface(SAVED_SURFACE));
                }
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() -> jzvd.onError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            }
        });
    }

    @Override
    public void start() {
        // Before the first prepare there is no media thread, so the command is dropped rather than
        // queued; the other posted commands follow the same rule.
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(() -> {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.start();
            }
        });
    }

    @Override
    public void pause() {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(() -> {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.pause();
            }
        });
    }

    @Override
    public boolean isPlaying() {
        // Read directly on the caller's thread rather than posted, so it answers false while the
        // prepare task has not yet made the player.
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(() -> {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.seekTo(time);
            }
        });
    }

    /** Releases the player and ends the media thread; the kept surface is dropped too. */
    @Override
    public void release() {
        // Does nothing unless a prepare has created the thread and handler.
        if (mMediaHandler != null && mMediaHandlerThread != null) {
            final HandlerThread thread = mMediaHandlerThread;
            final IjkMediaPlayer player = ijkMediaPlayer;
            if (player != null) {
                SAVED_SURFACE = null;
            }
            // The old player's release and the thread's quit run as the last task on the media
            // thread, after any commands already queued; the locals keep the old player and
            // thread, so a following prepare can replace the fields without affecting this task.
            mMediaHandler.post(() -> {
                if (player != null) {
                    player.setSurface(null);
                    player.release();
                }
                thread.quit();
            });
            // The field is cleared at once, so isPlaying and the getters report false and 0 even
            // before the posted release runs.
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 while there is no player, for example between a release and the next prepare
        // task.
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(() -> {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setVolume(leftVolume, rightVolume);
            }
        });
    }

    @Override
    public void setSpeed(float speed) {
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(() -> {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setSpeed(speed);
            }
        });
    }

    @Override
    public void setSurface(Surface surface) {
        // Called directly rather than through the media thread; it does nothing when no player
        // exists yet.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(surface);
        }
    }

    /** Takes effect at once when a player is running, and for every later prepare. */
    @Override
    public void setLooping(boolean looping) {
        // Stored before the handler check, so it still applies at the next prepare when no thread
        // exists.
        this.looping = looping;
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(() -> {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setLooping(looping);
            }
        });
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        handler.post(() -> jzvd.onVideoSizeChanged(width, height));
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.post(() -> jzvd.onAutoCompletion());
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onError(what, extra));
        // Returning true tells the player that the error was handled here.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onInfo(what, extra));
        // Returning false leaves the info unhandled on the player's side; the view still receives
        // every code, including the rotation one noted in prepare.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
    }

    /** The first surface starts the player; later views of the same player reuse it. */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Once a surface is kept, a new texture view is pointed at it instead of preparing again,
        // so playback goes on without a restart.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the SurfaceTexture from being released with its view, so
        // SAVED_SURFACE stays usable for the next view.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
