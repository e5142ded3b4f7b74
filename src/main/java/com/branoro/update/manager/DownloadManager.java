/*
 * Downloads files by URL into one fixed directory, naming each file after the URL's last path
 * segment, and passes progress, completion and errors to the callbacks registered for that URL.
 * downLoad reports at once when a file of that name already exists. Otherwise it marks the URL as
 * in progress, registers the callback and starts the request through DOFDownload. Completion or
 * error clears the URL's callbacks and its in-progress mark, and an error also deletes the partly
 * written file.
 */
package com.branoro.update.manager;

import android.text.TextUtils;

import com.branoro.base.http.download.DOFDownload;
import com.taldaren.common.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.ResponseBody;

public class DownloadManager {
    private static final String S_FILE_DIR = CommonUtils.BASE_PATH + "download";
    private static final String DEFAULT_FILE_NAME = "updateDefaultName";
    private static volatile DownloadManager mManager;
    private final String mSavePath = S_FILE_DIR;
    /**
     * URLs with a request in flight, queried by isDownLoading; an entry is removed on completion
     * or error.
     */
    private final List<String> mDownloadList = new ArrayList<>();
    /**
     * Callbacks kept per URL, so every caller that asked for the same URL gets its progress and
     * result.
     */
    private final Map<String, List<IProgressCallBack>> mDownloadCallback = new HashMap<>();

    private DownloadManager() { }

    public static DownloadManager getInstance() {
        if (mManager == null) {
            synchronized (DownloadManager.class) {
                if (mManager == null) {
                    mManager = new DownloadManager();
                }
            }
        }
        return mManager;
    }

    public void downLoad(final String url, final IProgressCallBack progressCallBack) {

        final String path = getFilePath(url);
        // An existing file with the same name counts as finished, so the callback is told at once
        // and nothing is fetched.
        if (isFileExist(path)) {
            progressCallBack.onComplete(path);
        } else {
            mDownloadList.add(url);
            addDownloadCallback(url, progressCallBack);
            requestDownload(url, path);
        }
    }

    private List<IProgressCallBack> getDownloadCallbackList(String url) {
        // An unknown URL yields a fresh empty list, so the notify loops do nothing.
        return mDownloadCallback.get(url) == null ? new ArrayList<IProgressCallBack>() : mDownloadCallback.get(url);
    }

    private void requestDownload(final String url, final String path) {
        DOFDownload.INSTANCE.download(url, mSavePath, getFileName(url), new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                for (IProgressCallBack callBack : getDownloadCallbackList(url)) {
                    callBack.onProgress(path, progressInfo.getCurrentbytes(), progressInfo.getContentLength());
                }
            }

            @Override
            public void onError(long id, Exception e) {
                // Errors can arrive both here and through the subscriber below; after the first
                // one the callback list is already cleared, so callbacks hear of the failure only
                // once.
                handleDownLoadError(url, path, e);
            }
        }).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                for (IProgressCallBack callBack : getDownloadCallbackList(url)) {
                    callBack.onComplete(path);
                }
                // Cleared only after every callback has the path, so a later downLoad of this URL
                // starts with no stale callbacks.
                removeDownloadListAndCallback(url);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleDownLoadError(url, path, throwable);
            }
        });
    }

    private void handleDownLoadError(String url, String path, Throwable throwable) {
        for (IProgressCallBack callBack : getDownloadCallbackList(url)) {
            callBack.onError(throwable);
        }
        removeDownloadListAndCallback(url);
        // Deleting the partial file keeps a later downLoad from taking it as finished through the
        // existence check.
        deleteFile(path);
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    private void removeDownloadListAndCallback(String url) {
        // No list exists if no callback was ever registered for this URL, as when downLoad
        // got a null callback.
        List<IProgressCallBack> callbackList = mDownloadCallback.get(url);
        if (callbackList != null) {
            callbackList.clear();
        }
        mDownloadList.remove(url);
    }

    private void addDownloadCallback(String url, IProgressCallBack iProgressCallBack) {
        if (iProgressCallBack != null) {
            List<IProgressCallBack> progressList = mDownloadCallback.get(url);
            if (progressList == null) {
                progressList = new ArrayList<>();
            }
            progressList.add(iProgressCallBack);
            mDownloadCallback.put(url, progressList);
        }
    }

    public String getFileName(String url) {
        // Anything not starting with http, including an empty or null URL, maps to the same
        // default name, so all such URLs share one file path.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return DEFAULT_FILE_NAME;
        }
        // The query is dropped and then the last path segment is taken: a URL ending in
        // /files/app.apk?v=2 yields app.apk.
        String newUrl = url.split("\\?")[0];
        String[] urlArray = newUrl.split("/");
        return urlArray[urlArray.length - 1];

    }

    private String getFilePath(String url) {
        return mSavePath + File.separator + getFileName(url);
    }

    private boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public boolean isDownLoading(String url) {
        return mDownloadList.contains(url);
    }
}
