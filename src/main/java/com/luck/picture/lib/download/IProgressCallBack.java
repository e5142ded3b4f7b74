/*
 * Listener for one download: byte progress, final path, or failure.
 */
package com.luck.picture.lib.download;

public interface IProgressCallBack {
    void onProgress(String path, long progress, long size);

    void onComplete(String path);

    void onError(Throwable e);
}
