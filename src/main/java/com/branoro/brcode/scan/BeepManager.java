/*
 * Gives scan-success feedback. Calls to playBeepSoundAndVibrate reuse one lazily created
 * ToneGenerator on the music stream, and close releases it; a beep after close creates a new
 * generator. Both methods are synchronized, so a beep cannot overlap a release.
 */
package com.branoro.brcode.scan;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫描成功的提示：响铃模式为正常时响一声，并振动（需要 VIBRATE 权限）
 */
public class BeepManager {

    /**
     * Tone length in milliseconds, as startTone takes it.
     */
    private static final int BEEP_DURATION = 150;
    private static final long VIBRATE_DURATION = 200L;

    private final Activity mActivity;
    private ToneGenerator mToneGenerator;

    public BeepManager(Activity activity) {
        mActivity = activity;
        // 让音量键调节提示音所在的音乐音量
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (mToneGenerator == null) {
                // Created only when a beep is first due, so silent or vibrate mode allocates no
                // generator.
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
        }
        // Vibration runs in every ringer mode, even when the beep was skipped.
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}
