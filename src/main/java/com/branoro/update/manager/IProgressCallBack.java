/*
 * Receives a download's byte progress, its failure, or the saved file path.
 */
package com.branoro.update.manager;

public interface IProgressCallBack {

    void onProgress(String filePath, long progress, long total);

    void onError(Throwable exception);

    void onComplete(String filePath);
}
