package com.branoro.unionmedia.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Plays a live stream fed through an IMediaDataSource (e.g. LiveDataSource) with ijkplayer onto a
 * texture view, the render view the caller puts on screen. start() prepares and plays; the player
 * starts as soon as it is prepared. isRendenring turns true once the first frame is drawn, from
 * then on getBitmap() gives the frame shown.
 */
public class IjkLivePlayerView {

    /** MediaPlayer's and ijkplayer's "first video frame rendered" info. */
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    public volatile boolean isRendenring = false;

    private final RenderView renderView;
    private IMediaDataSource dataSource;
    private IjkMediaPlayer player;
    private Surface surface;

    public IjkLivePlayerView(Context context) {
        renderView = new RenderView(context);
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setMediaDataSource(IMediaDataSource source) {
        dataSource = source;
    }

    public RenderView getRenderView() {
        return renderView;
    }

    /** Prepares a new player over the data source and plays it; does nothing without a source. */
    public void start() {
        if (dataSource == null) {
            return;
        }
        release(false);
        IjkMediaPlayer p = new IjkMediaPlayer();
        // a live stream: no probing delay, no buffering before the first frame
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        p.setOnPreparedListener(IMediaPlayer::start);
        p.setOnInfoListener((mp, what, extra) -> {
            if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                isRendenring = true;
            }
            return false;
        });
        p.setDataSource(dataSource);
        if (surface != null) {
            p.setSurface(surface);
        }
        player = p;
        p.prepareAsync();
    }

    /** The frame on screen, null before anything is shown. */
    public Bitmap getBitmap() {
        return renderView.isAvailable() ? renderView.getBitmap() : null;
    }

    /** Stops and releases the player; with clearTargetState the data source is dropped too. */
    public void release(boolean clearTargetState) {
        isRendenring = false;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        if (clearTargetState) {
            dataSource = null;
        }
    }

    /** The view the stream is drawn on. */
    public static class RenderView extends TextureView {
        public RenderView(Context context) {
            super(context);
        }

        public View getView() {
            return this;
        }
    }
}
