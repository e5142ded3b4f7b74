/*
 * Holds the queue state LocationHelper keeps between calls: a run status, accuracy choices for
 * one-shot and continuous runs, a set of continuous callbacks and two stacks of one-shot
 * callbacks. It does no locking itself; in LocationHelper it is touched only from synchronized
 * methods and the private helpers they call.
 */
package com.branoro.service.location;

import androidx.collection.ArraySet;

import java.util.Set;
import java.util.Stack;

public class LocationRecorder {

    public static final int NO_LOCATION = 0;
    public static final int LOCATING = 1;
    public static final int LOCATION_SUCCESS = 2;
    /**
     * Set by LocationHelper only for a null result; an error object still yields LOCATION_SUCCESS.
     */
    public static final int LOCATION_FAIL = -1;
    // 一次定位的 精度选择
    private int onceAccuracy = 1;
    // 高精度的情况
    private int onceHighAccuracy = 1;
    // 持续定位的 精度选择
    private int keepAccuracy = 1;
    /**
     * Accuracy asked for during a continuous run; when it differs from keepAccuracy, the next
     * result restarts continuous mode with it.
     */
    private int keepNewAccuracy = 1;
    private boolean isCurrentOnce = true;
    /**
     * Built lazily by getKeepSet as an ArraySet, so a callback added twice is held once.
     */
    private Set<LocationInfoCallback> keepSet = null;
    //一次定位的堆栈
    private Stack<LocationInfoCallback> mLocationInfoCallbackStack = new Stack<>();
    // 高精度一次定位的堆栈
    private Stack<LocationInfoCallback> mHighAccuracyLocationInfoCallbackStack = new Stack<>();
    long locationTime = 0L;
    public int status = NO_LOCATION;

    public boolean isCurrentOnce() {
        return isCurrentOnce;
    }

    public void setCurrentOnce(boolean currentOnce) {
        isCurrentOnce = currentOnce;
    }

    public void addLocationInfoCallback() {
    }

    public Stack<LocationInfoCallback> getOnceStack() {
        return mLocationInfoCallbackStack;
    }

    public Stack<LocationInfoCallback> getOnceHighStack() {
        return mHighAccuracyLocationInfoCallbackStack;
    }


    /**
     * 切换堆栈
     */
    public void swithOnceStack() {
        // Swaps references only; a caller's local copy of either stack still points at the same
        // object, now under the other getter.
        Stack<LocationInfoCallback> temp = mHighAccuracyLocationInfoCallbackStack;
        mHighAccuracyLocationInfoCallbackStack = mLocationInfoCallbackStack;
        mLocationInfoCallbackStack = temp;
    }


    public Set<LocationInfoCallback> getKeepSet() {
        if (keepSet == null) {
            keepSet = new ArraySet<>();
        }
        return keepSet;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOnceAccuracy() {
        return onceAccuracy;
    }

    public void setOnceAccuracy(int onceAccuracy) {
        this.onceAccuracy = onceAccuracy;
    }

    public int getOnceHighAccuracy() {
        return onceHighAccuracy;
    }

    public void setOnceHighAccuracy(int onceHighAccuracy) {
        this.onceHighAccuracy = onceHighAccuracy;
    }


    public int getKeepNewAccuracy() {
        return keepNewAccuracy;
    }

    public void setKeepNewAccuracy(int keepNewAccuracy) {
        this.keepNewAccuracy = keepNewAccuracy;
    }


    public int getKeepAccuracy() {
        return keepAccuracy;
    }

    public void setKeepAccuracy(int keepAccuracy) {
        this.keepAccuracy = keepAccuracy;
    }
}
