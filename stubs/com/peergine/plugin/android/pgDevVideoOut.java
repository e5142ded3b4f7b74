// Stand-in for the Peergine video output plugin (com.peergine.plugin.android.pgDevVideoOut):
// keeps the callback; with no peer connected no frame ever arrives, so it is never called.
package com.peergine.plugin.android;

public class pgDevVideoOut {

    public interface OnCallback {
        int Open(int iX);

        void Clean(int iX);

        void Image(int iX, byte[] oBuf, int iFmt, int iY, int iColor, int iSize, int iCount, int iIdx,
                   int iMode, int iGamma);

        void Close(int iX);
    }

    private static OnCallback sCallback;

    public static synchronized void SetCallback(OnCallback callback) {
        sCallback = callback;
    }
}
