/*
 * Abstract activity base that lets outside code hook into activity results and carries a
 * back-press flag for subclasses. A single registered listener receives every result after the
 * framework's own handling.
 */
package com.rentara.weex.meiyun;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public abstract class WXBaseActivity extends RxAppCompatActivity {

    /**
     * Only one listener is held; setting a new one replaces the old, and null stops forwarding.
     */
    private OnActivityResultListener mOnActivityListener = null;
    /**
     * This class only stores and reports the flag; it does not change back handling itself.
     */
    private boolean mIsHandlePressBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first so the framework dispatches results to fragments before the listener
        // sees them.
        super.onActivityResult(requestCode, resultCode, data);
        if (mOnActivityListener != null) {
            mOnActivityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setOnActivityListener(OnActivityResultListener listener) {
        mOnActivityListener = listener;
    }

    public void setBackPressHandle(boolean isHandle) {
        mIsHandlePressBack = isHandle;
    }

    public boolean isBackPressHandle() {
        return mIsHandlePressBack;
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
