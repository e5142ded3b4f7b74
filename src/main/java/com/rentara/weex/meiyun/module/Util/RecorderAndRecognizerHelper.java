/*
 * Wraps a speech recognizer, obtained once from a service loader, in a lazily created singleton
 * that runs one of three modes chosen by the save and recognize flags passed to start: record
 * only, recognize only, or record plus recognize. start picks the mode, launches it and arms a
 * one-shot timer. stop is called either by the caller or by that timer, cancels the timer and runs
 * the stop step matching the flags remembered from start. Results reach one registered listener as
 * path, file name and recognized text, after which the stored text and path are cleared. The
 * isWorking flag blocks a second recognition start until the matching stop clears it.
 */
package com.rentara.weex.meiyun.module.Util;

import android.content.Context;

import com.rentara.weex.WeexDOFLog;
import com.branoro.base.common.service.speech.ISpeechRecognizer;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;

import java.util.Timer;
import java.util.TimerTask;

public class RecorderAndRecognizerHelper {

    /**
     * Once created it lives for the rest of the process, so the recognizer and listener it holds
     * carry over from one start/stop cycle to the next.
     */
    private static RecorderAndRecognizerHelper instance;
    /**
     * Resolved once in the constructor and reused by every session; destroy calls its destroy
     * method but keeps the reference.
     */
    ISpeechRecognizer speechRecognizerUtil = null;
    private String mSpeechText;
    private String mfileName;
    private String mSpeechPath;
    /**
     * Set by both recognition start methods and cleared by both recognition stop methods;
     * record-only mode neither reads nor sets it.
     */
    private boolean isWorking = false;
    private Timer mTimer;
    private boolean isTimoutReturn = false;
    /**
     * Mode flags copied from the last start call; stop reads them to choose its branch, so they
     * must stay the same between start and stop.
     */
    private boolean isRecognize = false;
    private boolean isSave = false;
    private final String TAG = getClass().getSimpleName();
    private OnRecorderAndSpeechRecognizerListener mOnRecorderAndSpeechRecognizerListener = null;

    private RecorderAndRecognizerHelper() {
        speechRecognizerUtil = ServiceLoaderHelper.getService(ISpeechRecognizer.class);
    }

    public static RecorderAndRecognizerHelper getInstance() {
        if (null == instance) {
            synchronized (RecorderAndRecognizerHelper.class) {
                if (null == instance) {
                    instance = new RecorderAndRecognizerHelper();
                }
            }
        }
        return instance;
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * With save true and recognize false it records only; false and true recognizes only; true and
     * true does both; with both false no branch runs and result stays true. The timer is armed in
     * every case, e.g. start(ctx, dir, "a", true, true, 10) calls startRecorderAndSpeechRecognize
     * and schedules stop for 10 seconds later.
     */
    public boolean start(Context context, String speechPath, String fileName, boolean isSave, boolean isRecognize, int timeout) {
        boolean result = true;
        this.isSave = isSave;
        this.isRecognize = isRecognize;

        /**
         * 1、只是录音
         */
        if (isSave && !isRecognize) {
            WeexDOFLog.i(TAG, " 只是录音");
            result = startRecorder(context, speechPath, fileName);
        }
        /**
         * 2、只是语音识别
         */
        else if (!isSave && isRecognize) {
            result = startRealTimeSpeechRecognize(context);
            WeexDOFLog.i(TAG, " 只是语音识别");
        }
        /**
         * 3、录音和语音识别同时进行
         */
        else if (isSave && isRecognize) {
            result = startRecorderAndSpeechRecognize(context, speechPath, fileName);
            WeexDOFLog.i(TAG, " 只是录音+语音识别");
        }

        startTimer(timeout);
        return result;

    }

    public void stop() {

        // Cancelling first stops a manual stop from being followed by a second, timed stop; when
        // the timer itself calls stop, java.util.Timer allows this cancel from inside its own
        // task.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        /**
         * 1、只是录音
         */
        if (isSave && !isRecognize) {
            WeexDOFLog.i(TAG, " 只是录音,停止");
            stopRecorder();
        }
        /**
         * 2、只是语音识别
         */
        else if (!isSave && isRecognize) {
            WeexDOFLog.i(TAG, " 只是语音识别,停止");
            stopRealTimeSpeechRecognize();
        }
        /**
         * 3、录音和语音识别同时进行
         */
        else if (isSave && isRecognize) {
            WeexDOFLog.i(TAG, " 只是录音+语音识别，停止");
            stopRecorderAndSpeechRecognize();
        }

    }

    void startTimer(int timeout) {
        WeexDOFLog.i(TAG, "开启定时器");
        // Cancels any earlier timer so that only one timed stop is pending.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                isTimoutReturn = true;
                WeexDOFLog.i(TAG, "定时结束，自动关闭录音 or  语音识别");
                stop();
            }
        };
        // timeout is in seconds and is turned into milliseconds, so 10 becomes 10000; a negative
        // timeout makes schedule throw IllegalArgumentException.
        mTimer.schedule(task, timeout * 1000);
        WeexDOFLog.i(TAG, "定时回调");
    }

    public boolean startRecorder(Context context, String speechPath, String fileName) {

        mSpeechPath = speechPath;
        mfileName = fileName;
        return false;

    }

    /**
     * The listener gets the stored path, name and text, and only then are path and text cleared;
     * with no listener nothing is cleared, and the file name is always kept.
     */
    public void stopRecorder() {
        if (mOnRecorderAndSpeechRecognizerListener != null) {
            mOnRecorderAndSpeechRecognizerListener.onComplete(mSpeechPath, mfileName, mSpeechText);
            mSpeechPath = null;
            mSpeechText = null;
        }
    }

    public boolean startRealTimeSpeechRecognize(Context context) {

        // A second start while a session is active returns false and leaves all state as it was.
        if (isWorking) {
            WeexDOFLog.e(TAG, "start recognize ");
            return false;
        }

        isWorking = true;
        // Clears values left by an earlier session; the path stays null in this mode, so the
        // listener receives a null path.
        mSpeechText = null;
        mSpeechPath = null;

        // Registered before the recognizer starts, whereas the record-plus-recognize start
        // registers only after a successful start.
        speechRecognizerUtil.setOnSpeechRecognizerListener(new ISpeechRecognizer.OnSpeechRecognizerListener() {
            @Override
            public void onComplete(String speechText) {
                // The text is stored even when no listener is set; it is cleared only after it has
                // been handed to the listener.
                mSpeechText = speechText;
                if (mOnRecorderAndSpeechRecognizerListener != null) {
                    mOnRecorderAndSpeechRecognizerListener.onComplete(mSpeechPath, mfileName, mSpeechText);
                    mSpeechText = null;
                    mSpeechPath = null;
                }
            }
        });

        // If this returns false, isWorking stays true until a stop call clears it.
        return speechRecognizerUtil.startSpeechRecognizer(context);
    }

    public void stopRealTimeSpeechRecognize() {
        isWorking = false;
        speechRecognizerUtil.stopRecordRecognizer();
    }

    public boolean startRecorderAndSpeechRecognize(Context context, final String speechPath, final String fileName) {
        if (isWorking) {
            WeexDOFLog.e(TAG, "start recognize ");
            return false;
        }
        isWorking = true;
        mSpeechText = null;
        mSpeechPath = speechPath;
        mfileName = fileName;

        // Unlike the recognize-only start, this call also passes the save path to the recognizer.
        boolean resultSpeechData = speechRecognizerUtil.startSpeechRecognizer(context, speechPath);

        // On failure isWorking stays true and no listener is registered, so stop must still be
        // called before another start.
        if (!resultSpeechData) {
            WeexDOFLog.e(TAG, "语音初始化失败，不注册监听处理 ");
            return resultSpeechData;
        }

        speechRecognizerUtil.setOnSpeechRecognizerListener(new ISpeechRecognizer.OnSpeechRecognizerListener() {
            @Override
            public void onComplete(String speechText) {
                mSpeechText = speechText;
                if (mOnRecorderAndSpeechRecognizerListener != null) {
                    WeexDOFLog.i(TAG, "录音和语音识别模式下，语音识别结果回调->" + speechText);
                    // Reports the captured fileName parameter instead of mfileName, so the name
                    // given to this start call is the one reported.
                    mOnRecorderAndSpeechRecognizerListener.onComplete(mSpeechPath, fileName, mSpeechText);
                    mSpeechText = null;
                    mSpeechPath = null;
                }
            }
        });
        return true;
    }

    public void stopRecorderAndSpeechRecognize() {
        speechRecognizerUtil.stopRecordRecognizer();
        isWorking = false;
    }

    public void destroy() {
        if (speechRecognizerUtil != null) {
            speechRecognizerUtil.destroy();
        }
    }

    /**
     * Only one listener is kept and each call replaces the last; with null, results are not
     * delivered and the stored text and path are not cleared.
     */
    public void setOnRecorderAndSpeechRecognizerListener(OnRecorderAndSpeechRecognizerListener onRecorderAndSpeechRecognizerListener) {
        mOnRecorderAndSpeechRecognizerListener = onRecorderAndSpeechRecognizerListener;
    }

    /**
     * filePath is null in recognize-only mode, because that start clears it.
     */
    public interface OnRecorderAndSpeechRecognizerListener {

        void onComplete(String filePath, String fileName, String speechText);
    }
}
