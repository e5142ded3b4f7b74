/*
 * Gives the user an exercise cue, either by playing one of two raw audio clips or by vibrating,
 * depending on the current TipType. Each play call releases the previous MediaPlayer before
 * creating a new one. A shared completion listener stops and releases the player when its clip
 * ends, and silence does nothing.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.branoro.iot_common.R;

public class TipUtil {

    /**
     * 设置提示方式
     */
    public enum TipType {
        voice,
        vibrate,
        silence// 静默
    }

    /**
     * Defaults to voice when the no-argument constructor is used.
     */
    TipType mTipType = TipType.voice;
    MediaPlayer mPlay;

    public TipUtil() {
    }

    public TipUtil(TipType tipType) {
        mTipType = tipType;
    }

    /**
     * 设置提示方式
     *
     * @param tipType
     */
    public void setTipType(TipType tipType) {
        mTipType = tipType;
    }

    /**
     * 播放运动提示语音，或按提示方式震动
     *
     * @param context
     */
    public void playRunLowTip(Context context) {

        if (mTipType == TipType.voice) {
            if (mPlay != null) {
                mPlay.release();
            }
            mPlay = MediaPlayer.create(context, R.raw.sport_low_voice);
            mPlay.setOnCompletionListener(mCompletionListener);
            mPlay.start();
        } else if (mTipType == TipType.vibrate) {
            vibratorRunlowTip(context);
        }

    }

    /**
     * Shared by both play methods, so a finished clip frees its player without waiting for the
     * next tip.
     */
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
            mp.release();
        }
    };

    /**
     * 播放运动完成语音，或按提示方式震动
     *
     * @param context
     */
    public void playRunCompleteTip(Context context) {

        if (mTipType == TipType.voice) {
            if (mPlay != null) {
                mPlay.release();
            }

            mPlay = MediaPlayer.create(context, R.raw.sport_complete_voice);
            mPlay.setOnCompletionListener(mCompletionListener);
            mPlay.start();
        } else if (mTipType == TipType.vibrate) {
            vibratorRunCompleteTip(context);
        }

    }

    /**
     * 运动提示 震动
     */
    public void vibratorRunlowTip(Context context) {
        // The low tip uses the same vibration pattern as the completion tip.
        vibratorRunCompleteTip(context);
    }


    /**
     * 运动完成 震动
     */
    public void vibratorRunCompleteTip(Context context) {
        Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 100 ms, then alternates 400 ms on and 100 ms off, giving three pulses
        // over 1500 ms; -1 means it does not repeat.
        mVibrator.vibrate(new long[]{100L, 400L, 100L, 400L, 100L, 400L}, -1);
    }

}
