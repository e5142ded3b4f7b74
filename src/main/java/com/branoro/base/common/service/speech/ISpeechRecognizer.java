package com.branoro.base.common.service.speech;

import android.content.Context;

/**
 * Speech recognition: recognises speech in real time, alone or while recording it to a file,
 * and reports the text to the listener.
 */
public interface ISpeechRecognizer {

    /** Starts recognition only; false when it could not start. */
    boolean startSpeechRecognizer(Context context);

    /** Starts recognition and records the speech to speechPath; false when it could not start. */
    boolean startSpeechRecognizer(Context context, String speechPath);

    void stopRecordRecognizer();

    void destroy();

    void setOnSpeechRecognizerListener(OnSpeechRecognizerListener listener);

    interface OnSpeechRecognizerListener {
        void onComplete(String speechText);
    }
}
