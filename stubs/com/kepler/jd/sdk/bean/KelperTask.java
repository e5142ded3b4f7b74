/*
 * Stand-in for the JD Kepler SDK's running-task handle, which no registry serves: only the member
 * the app calls. It only keeps the cancel flag.
 */
package com.kepler.jd.sdk.bean;

public class KelperTask {

    private volatile boolean mCancel;

    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }
}
