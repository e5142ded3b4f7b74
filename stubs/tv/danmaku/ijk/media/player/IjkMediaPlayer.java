// Stand-in for ijkplayer's native player (tv.danmaku.ijk.media.player.IjkMediaPlayer): a player
// device that decodes nothing. It takes a data source, prepares asynchronously (onPrepared is
// posted to the main looper), and start/pause/stop/seek/reset/release move its state and
// playback clock. The duration and video size stay 0 (nothing is probed), so it never completes
// on its own; the position runs with the clock while playing.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, END }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private State state = State.IDLE;
    private Object dataSource;
    private Surface surface;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private float speed = 1f;
    private boolean looping;
    private boolean screenOnWhilePlaying;
    private int audioStreamType;
    /** Position at the last state change, and the clock time it was taken. */
    private long basePositionMs;
    private long baseClockMs;

    /**
     * Only the prepared and seek-complete listeners are ever called; the real player also sends
     * completion, buffering, size, error, info and subtitle events.
     */
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnTimedTextListener onTimedTextListener;

    public IjkMediaPlayer() {
    }

    /**
     * Options are kept by category and name; the stand-in acts on none of them.
     */
    public void setOption(int category, String name, long value) {
        // Stored only; the real player passes these options to its FFmpeg-based native core, where
        // they change probing, decoding and playback.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public synchronized void setDataSource(String path) {
        setSource(path);
    }

    @Override
    public synchronized void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // Context and headers are ignored here, while the real player uses them to open content
        // URIs and send request headers.
        setSource(uri);
    }

    @Override
    public synchronized void setDataSource(IMediaDataSource source) {
        setSource(source);
    }

    private void setSource(Object source) {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (source == null) {
            throw new IllegalArgumentException("data source is null");
        }
        dataSource = source;
        state = State.INITIALIZED;
    }

    @Override
    public synchronized void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        mainHandler.post(() -> {
            OnPreparedListener listener;
            synchronized (IjkMediaPlayer.this) {
                if (state != State.PREPARING) {
                    return;
                }
                state = State.PREPARED;
                basePositionMs = 0;
                listener = onPreparedListener;
            }
            if (listener != null) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public synchronized void start() {
        if (state != State.PREPARED && state != State.PAUSED && state != State.STARTED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state != State.STARTED) {
            baseClockMs = SystemClock.elapsedRealtime();
            state = State.STARTED;
        }
    }

    @Override
    public synchronized void pause() {
        if (state != State.STARTED && state != State.PAUSED) {
            throw new IllegalStateException("pause in state " + state);
        }
        basePositionMs = getCurrentPosition();
        state = State.PAUSED;
    }

    @Override
    public synchronized void stop() {
        if (state == State.IDLE || state == State.INITIALIZED || state == State.END) {
            throw new IllegalStateException("stop in state " + state);
        }
        basePositionMs = 0;
        state = State.STOPPED;
    }

    @Override
    public void seekTo(long positionMs) {
        OnSeekCompleteListener listener;
        synchronized (this) {
            if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED) {
                throw new IllegalStateException("seekTo in state " + state);
            }
            basePositionMs = Math.max(0, positionMs);
            baseClockMs = SystemClock.elapsedRealtime();
            listener = onSeekCompleteListener;
        }
        if (listener != null) {
            mainHandler.post(() -> listener.onSeekComplete(IjkMediaPlayer.this));
        }
    }

    /**
     * Back to idle: the data source is dropped and pending callbacks are cancelled.
     */
    @Override
    public synchronized void reset() {
        mainHandler.removeCallbacksAndMessages(null);
        dataSource = null;
        basePositionMs = 0;
        state = State.IDLE;
    }

    @Override
    public synchronized void release() {
        mainHandler.removeCallbacksAndMessages(null);
        dataSource = null;
        surface = null;
        state = State.END;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onTimedTextListener = null;
    }

    @Override
    public synchronized boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (state == State.STARTED) {
            // Position follows the system clock scaled by speed, not decoded frames, and grows
            // without end; the real player reports the decoder's position.
            return basePositionMs + (long) ((SystemClock.elapsedRealtime() - baseClockMs) * speed);
        }
        return basePositionMs;
    }

    /** 0: nothing is probed, so the length is not known. */
    @Override
    public long getDuration() {
        return 0;
    }

    /**
     * Width and height stay 0 here, unlike the real player, which reports the decoded frame size.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public synchronized void setSurface(Surface surface) {
        // Surface, volume, looping, screen-on and stream type are stored with no effect, while the
        // real player renders and plays through them.
        this.surface = surface;
    }

    @Override
    public synchronized void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /**
     * The playback clock runs at this rate.
     */
    public synchronized void setSpeed(float speed) {
        if (speed <= 0) {
            throw new IllegalArgumentException("speed must be positive");
        }
        basePositionMs = getCurrentPosition();
        baseClockMs = SystemClock.elapsedRealtime();
        this.speed = speed;
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public synchronized boolean isLooping() {
        return looping;
    }

    @Override
    public synchronized void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    @Override
    public synchronized void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    @Override
    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public synchronized void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public synchronized void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public synchronized void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }
}
