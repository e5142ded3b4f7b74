// Stand-in for the Peergine live video SDK player side (com.peergine.android.livemulti.pgLibLiveMultiRender):
// a live video device with no P2P network. Initialize sets up the local side and succeeds;
// every call that needs a connected capture device returns ERR_NOT_CONNECTED, because no peer
// can be reached from here, and no event is ever raised.
package com.peergine.android.livemulti;

import android.content.Context;

public class pgLibLiveMultiRender {

    /** Success. */
    public static final int ERR_OK = 0;
    /** Called before Initialize or after Clean. */
    public static final int ERR_NOT_INITIALIZED = 1;
    /** The capture device can't be reached: this stand-in has no network path to any peer. */
    public static final int ERR_NOT_CONNECTED = 2;

    public interface OnEventListener {
        void event(String sType, String sEvent, String sLiveID);
    }

    private boolean initialized;
    private OnEventListener eventListener;
    private int videoMode;
    private int videoWidth;
    private int videoHeight;

    public int Initialize(String user, String password, String serverAddr, String relayAddr,
                          int p2pTryTime, String initParam, Context context) {
        if (context == null) {
            return ERR_NOT_INITIALIZED;
        }
        pgLibLiveMultiView.sAppContext = context.getApplicationContext();
        initialized = true;
        return ERR_OK;
    }

    public void SetEventListener(OnEventListener listener) {
        eventListener = listener;
    }

    public void Clean() {
        initialized = false;
        eventListener = null;
    }

    public int Connect(String captureId) {
        return peerCall();
    }

    public void Disconnect(String captureId) {
    }

    /**
     * view is the SurfaceView to draw into, or an Integer when frames go to pgDevVideoOut.
     */
    public int VideoStart(String captureId, int videoId, String param, Object view) {
        return peerCall();
    }

    public int VideoStop(String captureId, int videoId) {
        return peerCall();
    }

    public int VideoParam(String captureId, int videoId, String param) {
        return peerCall();
    }

    public int VideoCamera(String captureId, int videoId, String path) {
        return peerCall();
    }

    /**
     * A local setting: kept, and accepted once initialized.
     */
    public int VideoModeSize(int mode, int width, int height) {
        if (!initialized) {
            return ERR_NOT_INITIALIZED;
        }
        videoMode = mode;
        videoWidth = width;
        videoHeight = height;
        return ERR_OK;
    }

    public int AudioStart(String captureId, int audioId, String param) {
        return peerCall();
    }

    public int AudioStop(String captureId, int audioId) {
        return peerCall();
    }

    public int AudioSyncDelay(String captureId, int audioId, int videoId) {
        return peerCall();
    }

    public int RecordStart(String captureId, String path, int videoId, int audioId) {
        return peerCall();
    }

    public int RecordStop(String captureId) {
        return peerCall();
    }

    private int peerCall() {
        return initialized ? ERR_NOT_CONNECTED : ERR_NOT_INITIALIZED;
    }
}
