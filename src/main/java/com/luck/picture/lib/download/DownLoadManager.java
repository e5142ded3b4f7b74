/*
 * Downloads files by URL into one save directory and passes progress, completion and errors to
 * every callback registered for that URL. downLoad completes at once when a file named after the
 * URL's last path segment already exists. Otherwise it records the URL as in progress, adds the
 * callback to that URL's list, and starts the transfer through DOFDownload. When the download
 * ends, either way, the URL is dropped from the in-progress list and its callback list is emptied;
 * on failure the partial file is also deleted. isDownLoading and addDownloadCall let another
 * caller find a URL that is in progress and join its callback list.
 */
package com.luck.picture.lib.download;

import android.os.Environment;
import android.text.TextUtils;

import com.branoro.base.http.download.DOFDownload;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.ResponseBody;

public class DownLoadManager {
    /**
     * Singleton instance; volatile so that the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile DownLoadManager mManager;
    /**
     * Default directory under external storage; setSavePath replaces it, which changes every later
     * path lookup and existence check.
     */
    private static final String S_FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/meiju/download";

    private String mSavePath;
    /**
     * URLs currently downloading; an entry is removed on completion or on error.
     */
    private List<String> mDownloadList;
    /**
     * Callbacks keyed by URL; when a download ends, its list is cleared but the key is kept.
     */
    private Map<String, List<IProgressCallBack>> mDownLoadCallback;

    public static DownLoadManager getInstance() {
        if (mManager == null) {
            synchronized (DownLoadManager.class) {
                if (mManager == null) {
                    mManager = new DownLoadManager();
                }
            }
        }
        return mManager;
    }

    private DownLoadManager() {
        mSavePath = S_FILE_DIR;
        mDownloadList = new ArrayList<String>();
        mDownLoadCallback = new HashMap<>();
    }

    public void downLoad(final String url, final IProgressCallBack back) {
        final String path = mSavePath + File.separator + getFileName(url);
        // An existing file short-circuits the download: the caller gets onComplete with the path
        // and is never added to the callback lists.
        if (isFileExist(url)) {
            back.onComplete(path);
            return;
        }

        mDownloadList.add(url);
        List<IProgressCallBack> backs = mDownLoadCallback.get(url);
        if(backs == null) {
            backs = new ArrayList<>();
            mDownLoadCallback.put(url, backs);
        }
        backs.add(back);


        DOFDownload.INSTANCE.download(url, mSavePath, getFileName(url), new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                List<IProgressCallBack> backs = mDownLoadCallback.get(url);
                // Every callback registered for this URL gets the current and total byte counts,
                // including callbacks added through addDownloadCall after the download started.
                for (IProgressCallBack back : backs) {
                    back.onProgress(path, progressInfo.getCurrentbytes(), progressInfo.getContentLength());
                }
            }

            /**
             * 错误回调
             * @param id
             * @param e
             */
            @Override
            public void onError(long id, Exception e) {
                List<IProgressCallBack> backs = mDownLoadCallback.get(url);
                for (IProgressCallBack back : backs) {
                    back.onError(e);
                }
                mDownLoadCallback.get(url).clear();
                mDownloadList.remove(url);
                // The partial file is deleted so that isFileExist does not later treat it as a
                // finished download and skip straight to onComplete.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                // On success, all waiting callbacks receive the same final path before the
                // bookkeeping for this URL is reset.
                List<IProgressCallBack> backs = mDownLoadCallback.get(url);
                for (IProgressCallBack back : backs) {
                    back.onComplete(path);
                }
                mDownloadList.remove(url);
                mDownLoadCallback.get(url).clear();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                List<IProgressCallBack> backs = mDownLoadCallback.get(url);
                for (IProgressCallBack back : backs) {
                    back.onError(e);
                }
                mDownLoadCallback.get(url).clear();
                mDownloadList.remove(url);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    public void setSavePath(String savePath) {
        this.mSavePath = savePath;
    }


    public String getFileName(String downUrl) {
        if (TextUtils.isEmpty(downUrl)) {
            return null;
        }
        if(!downUrl.startsWith("http")){
            return null;
        }

        String[] split = downUrl.split("\\?");
        String urlNoParams = split[0];
        String[] paths = urlNoParams.split("/");
        return paths[paths.length - 1];
    }

    public String getFilePath(String downUrl) {
        String fileName = getFileName(downUrl);
        return mSavePath + File.separator + fileName;
    }

    /**
     * Existence is judged only by file name within the current save directory, so two URLs that
     * end in the same name map to one file.
     */
    public boolean isFileExist(String downUrl) {
        String fileName = getFileName(downUrl);
        File file = new File(mSavePath + File.separator + fileName);
        return file.exists();
    }

    public boolean isDownLoading(String downUrl) {
        return mDownloadList.contains(downUrl);
    }

    /**
     * Appends a listener without starting anything; it receives events only while a download for
     * that URL runs.
     */
    public void addDownloadCall(String url, IProgressCallBack back) {
        List<IProgressCallBack> backs = mDownLoadCallback.get(url);
        if(backs == null){
            backs = new ArrayList<>();
            mDownLoadCallback.put(url, backs);
        }
        backs.add(back);
    }
}
