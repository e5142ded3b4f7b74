package com.branoro.iot_common.okhttpfinal;

/**
 * Progress and end of an HttpRequest.download, on the main thread.
 */
public abstract class FileDownloadCallback {

    /** @param progress percent received, 0..100 (-1 when the length is unknown) */
    public void onProgress(int progress, long totalLength) {
    }

    public void onDone() {
    }

    public void onFailure() {
    }
}
