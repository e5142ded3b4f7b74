/*
 * Runs the consent flow on first launch, and MeijuInitiator's callbacks decide the result. This
 * activity sets no layout of its own. onFinish returns RESULT_OK and onCancel returns
 * RESULT_CANCELED; both close the activity without a transition animation. The initiator is
 * released in onDestroy.
 */
package com.renvavex.mall.welcome.permission;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvavex.mall.welcome.initiator.MeijuInitiator;

/**
 * Asks for the privacy consent on first launch: runs the start-up steps (the agreement dialog)
 * and answers RESULT_OK once the user has agreed.
 */
public class LaunchPermissionActivity extends AppCompatActivity {

    private MeijuInitiator mInitiator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInitiator = new MeijuInitiator(this, new MeijuInitiator.OnMeijuInitResult() {
            @Override
            public void onFinish() {
                setResult(RESULT_OK);
                finish();
            }

            // Progress reports are ignored; only the end or the cancel of the flow affects this
            // activity.
            @Override
            public void onProgress(long z) {
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mInitiator.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that every close path, whether OK or cancelled, skips the
        // exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // mInitiator is assigned first thing in onCreate, so it is set by the time of onDestroy.
        mInitiator.release();
        super.onDestroy();
    }
}
