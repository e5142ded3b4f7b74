/*
 * Extends the MideaLandJzvd player view so each playback state callback runs the parent handling
 * first and is then forwarded to an optional StateListener. Progress callbacks also store the
 * latest position and duration, which getRemainingTime subtracts to format the time left. A
 * rotation reported by the media player is kept and applied to the texture view, and later size
 * changes use it to decide whether to request portrait orientation.
 */
package com.branoro.service.weex.component.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.branoro.service.video.widget.MideaLandJzvd;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class JZVideoPlayer extends MideaLandJzvd {
    /**
     * Receives forwarded player events, each one only after the superclass handler for that event
     * has run.
     */
    public interface StateListener {
        void onProgress(long position, long duration);

        void onStatePlaying();

        void onStatePause();

        void onStateError();

        void onStateAutoComplete();

        void onStatePrepared();
    }

    /**
     * Null means events are not forwarded; each override checks it before calling.
     */
    StateListener stateListener = null;
    private Long mDuration = 0L;
    private Long mPosition = 0L;
    /**
     * -1 means no rotation info has arrived yet, so onVideoSizeChanged skips the orientation
     * check.
     */
    private int rotation = -1;

    public JZVideoPlayer(Context context) {
        super(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

        if (stateListener != null) {
            stateListener.onStatePlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();

        if (stateListener != null) {
            stateListener.onStatePause();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateListener != null) {
            stateListener.onStateError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        if (stateListener != null) {
            stateListener.onStateAutoComplete();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (stateListener != null) {
            stateListener.onStatePrepared();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        mDuration = duration;
        mPosition = position;

        if (stateListener != null) {
            stateListener.onProgress(position, duration);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // 10001: video rotation info, extra holds the rotation in degrees
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            rotation = extra;
            Jzvd.setTextureViewRotation(extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        if (rotation == -1) {
            return;
        }
        // A 90 or 270 degree rotation swaps the axes, so a frame reported wider than tall, for
        // example 1920x1080, leads to a portrait request.
        if (rotation == 90 || rotation == 270) {
            if (height < width) {
                JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public String getRemainingTime() {
        // Before any progress callback both values are 0, so the remaining time is 0.
        long remaining = mDuration - mPosition;
        return JZUtils.stringForTime(remaining);
    }

    public StateListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

}
