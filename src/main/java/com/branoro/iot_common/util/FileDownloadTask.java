/*
 * Downloads one URL over HTTP into a file in a save directory on the AsyncTask worker thread, and
 * reports start, whole-percent progress, byte counts per 100 ms, and finish or failure through a
 * callback. onPreExecute sets the running flag, and doInBackground checks it after each buffer
 * read. stopDownLoad clears the flag, so the loop returns and the finally block deletes the
 * partial file. removeListener only sets a pending flag, and the next callback point that sees it
 * clears the flag and drops the callback. doInBackground returns null on every path, so the file
 * reaches the client only through onFinish.
 */
package com.branoro.iot_common.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;

import com.branoro.iot_common.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class FileDownloadTask extends AsyncTask<String, Integer, File> {
    /**
     * The file name is appended in the constructor, so each task logs under its own tag.
     */
    private String TAG = "FileDownloadTask  ";
    private String mStrSaveFilePath;
    private String mStrUrl;
    private String mStrFileName;
    private DownloadTaskFileCallback mFileCallback;
    /**
     * Serves as both the read buffer size and the spare margin needed above the content length in
     * the free-space check.
     */
    private final int CACHE = 1024;
    private final int TIME_OUT = 10000;

    /**
     * Highest percent reported so far; onDownload fires only when the computed percent rises above
     * it.
     */
    private int mIntProgressNumber;
    private final int COUNT_SPEED_INTERVAL = 100;
    private Timer mTimer;
    /**
     * Volatile because it is written on other threads (onPreExecute, stopDownLoad, onPostExecute)
     * and read in the worker's copy loop.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Set only after a full copy; while it is false, the finally block deletes the target file.
     */
    private boolean mIsComplete = false;

    /**
     * In the connection-failure and IOException paths this flag is checked after onFail, so that
     * failure is still delivered before the callback is dropped.
     */
    private boolean mIsRemoveListener = false;

    /**
     * Running total of bytes written, which the timer task also reads to compute speed.
     */
    private int downloadLength = 0;

    public FileDownloadTask(String mStrSaveFilePath, String mStrFileName, String mStrUrl, DownloadTaskFileCallback mFileCallback) {
        this.mStrSaveFilePath = mStrSaveFilePath;
        this.mStrUrl = mStrUrl;
        this.mStrFileName = mStrFileName;
        this.mFileCallback = mFileCallback;
        TAG = TAG + mStrFileName;
        HelperLog.i(TAG, "task be created");
    }

    /**
     * Replacing the callback also cancels any removal that is still pending.
     */
    public void setDownLoadListener(DownloadTaskFileCallback callback) {
        this.mIsRemoveListener = false;
        this.mFileCallback = callback;
    }

    @Override
    protected File doInBackground(String... params) {
        HelperLog.i(TAG, "doInBackground() start");
        File downloadFile;
        HelperLog.i(TAG, "the file name ->" + mStrFileName);
        // Slashes become backslashes so the name stays a single file in the save directory; for
        // example "a/b.pdf" is saved as "a\b.pdf" rather than in a subfolder.
        mStrFileName = mStrFileName.replace("/", "\\");
        if (mStrSaveFilePath.endsWith("/")) {
            downloadFile = new File(mStrSaveFilePath + mStrFileName);
        } else {
            downloadFile = new File(mStrSaveFilePath + "/" + mStrFileName);
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            File savePathFile = new File(mStrSaveFilePath);
            if (!savePathFile.exists()) {
                HelperLog.e(TAG, "the path no exist,need to create ,path->" + savePathFile);
                savePathFile.mkdirs();
            } else {
                HelperLog.e(TAG, "the path  exist ->" + savePathFile);
            }
            HelperLog.i(TAG, "the file all path ->" + downloadFile);
            // Returns false for an existing file; the FileOutputStream below then overwrites it.
            // It throws IOException if mkdirs failed, which the outer catch reports.
            downloadFile.createNewFile();
            URL url = new URL(mStrUrl);
            HttpURLConnection conn = null;
            HelperLog.i(TAG, " url is->" + mStrUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            // HttpURLConnection throws FileNotFoundException for error statuses such as 404, and
            // that case gets exactly one retry on a fresh connection to the same URL.
            try {
                is = conn.getInputStream();
            } catch (FileNotFoundException e) {
                try {
                    url = new URL(mStrUrl);
                    HelperLog.d("download", "mUrl " + mStrUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setReadTimeout(TIME_OUT);
                    is = conn.getInputStream();
                } catch (FileNotFoundException e1) {
                    if (mFileCallback != null) {
                        ErrorMsg errorMsg = new ErrorMsg();
                        errorMsg.strMsg = e1.toString();
                        mFileCallback.onFail(errorMsg);
                        if (mIsRemoveListener) {
                            mIsRemoveListener = false;
                            mFileCallback = null;
                        }
                    }
                }
            } catch (Exception e1) {
                // Any other connection failure is reported with no retry and leaves is null.
                if (mFileCallback != null) {
                    ErrorMsg errorMsg = new ErrorMsg();
                    errorMsg.strMsg = e1.toString();
                    mFileCallback.onFail(errorMsg);
                    if (mIsRemoveListener) {
                        mIsRemoveListener = false;
                        mFileCallback = null;
                    }
                }
            }
            // Every failure above leaves is null, so the method returns here with no further
            // event, and finally deletes the empty file made by createNewFile.
            if (is == null) {
                return null;
            }
            // This is -1 when the server sends no length; then every mid-loop percent is negative,
            // and only the final onDownload(100) fires.
            int length = conn.getContentLength();
            if (mFileCallback != null) {
                if (mIsRemoveListener) {
                    mIsRemoveListener = false;
                    mFileCallback = null;
                } else {
                    mFileCallback.onStart(length);
                }
            }
            long useableSpace = 0;

            int sdkVersion = Build.VERSION.SDK_INT;
            //SDK 18 起用 getAvailableBytes，之前用 getAvailableBlocks
            StatFs statFs = new StatFs(mStrSaveFilePath);
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                useableSpace = statFs.getAvailableBytes();
            } else {
                // The cast applies to the block count before the multiply, so for example
                // 1,000,000 blocks of 4096 bytes gives 4,096,000,000 without int overflow.
                useableSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            }
            // For example, a 5,000,000-byte file needs at least 5,001,024 free bytes.
            if (useableSpace < length + CACHE) {
                shortOfMemory(useableSpace);
                return null;
            }
            // The timer runs on its own thread every COUNT_SPEED_INTERVAL ms. It is cancelled when
            // the work ends and in stopDownLoad.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                int intLength = 0;

                @Override
                public void run() {
                    // intLength holds the previous total, so this subtraction turns it into the
                    // delta; for example 30,720 minus 20,480 reports 10,240 bytes for this 100 ms.
                    intLength = downloadLength - intLength;
                    // The local copy keeps a null assigned by the worker between the check and the
                    // call from causing a NullPointerException.
                    DownloadTaskFileCallback callback = mFileCallback;
                    if (callback != null && !mIsRemoveListener) {
                        callback.onSpeed(COUNT_SPEED_INTERVAL, intLength);
                    }
                    intLength = downloadLength;
                }
            }, COUNT_SPEED_INTERVAL, COUNT_SPEED_INTERVAL);
            os = new FileOutputStream(downloadFile);
            byte[] buffer = new byte[CACHE];
            int ch = 0;
            // The flag is checked after each read, so a stop takes effect within one buffer and
            // the chunk just read is discarded.
            while ((ch = is.read(buffer)) != -1) {
                if (mIsRunning) {
                    os.write(buffer, 0, ch);
                    downloadLength += ch;
                    // Float division; for example 512,000 of 1,024,000 bytes gives 50.
                    int progressNow = (int) (((float) downloadLength / length) * 100);
                    if (progressNow > mIntProgressNumber) {
                        if (mFileCallback != null) {
                            if (mIsRemoveListener) {
                                mIsRemoveListener = false;
                                mFileCallback = null;
                            } else {
                                mFileCallback.onDownload(progressNow, downloadLength);
                            }
                        }
                        mIntProgressNumber = progressNow;
                    }
                    HelperLog.i(TAG, "download->" + mStrUrl + "file size ->" + length +
                            "have downloaded size ->" + downloadLength
                            + " progress=" + mIntProgressNumber);
                } else {
                    return null;
                }
            }
            // A stop that lands after the last read but before this point still counts as
            // unfinished, so the file is deleted.
            if (mIsRunning) {
                os.flush();
            } else {
                return null;
            }
            if (mIsRunning) {
                if (mFileCallback != null) {
                    if (mIsRemoveListener) {
                        mIsRemoveListener = false;
                        mFileCallback = null;
                    } else {
                        mFileCallback.onDownload(100, downloadLength);
                        mFileCallback.onFinish(downloadFile);
                    }
                }
                // Set even when the callback was just dropped, so the finished file is kept.
                mIsComplete = true;
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }

        } catch (IOException e) {
            // This also catches a malformed URL, failed file creation and write errors, each
            // reported as an onFail carrying the exception text.
            e.printStackTrace();
            if (mFileCallback != null) {
                ErrorMsg errorMsg = new ErrorMsg();
                errorMsg.strMsg = e.toString();
                mFileCallback.onFail(errorMsg);
                if (mIsRemoveListener) {
                    mIsRemoveListener = false;
                    mFileCallback = null;
                }
            }
        } finally {
            // The local copy is taken because stopDownLoad may null mTimer from another thread;
            // cancelling an already cancelled timer does nothing.
            Timer timer = mTimer;
            if (timer != null) {
                timer.cancel();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!mIsComplete) { // 未完成的话，需要删除

                HelperLog.e(TAG, "the file is no complete ,need to delete!!");

                // This covers a stop, a space shortage, a connection failure and an IOException.
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }
            }
        }

        return null;
    }

    /**
     * This reports the available space in availableBytes along with a string resource id. Like the
     * other events, it is skipped if removal is pending.
     */
    private void shortOfMemory(long size) {
        ErrorMsg errorMsg = new ErrorMsg();
        errorMsg.strMsg = "手机空间不足";
        errorMsg.stringID = R.string.instruction_pdf_too_large;
        errorMsg.availableBytes = size;
        if (mFileCallback != null) {
            if (mIsRemoveListener) {
                mIsRemoveListener = false;
                mFileCallback = null;
            } else {
                mFileCallback.onFail(errorMsg);
            }
        }
    }

    /**
     * strMsg holds exception text or a message. stringID and availableBytes are set only for a
     * space shortage.
     */
    public class ErrorMsg {
        public String strMsg;
        public int stringID;
        public long availableBytes;

        @Override
        public String toString() {
            return "error string ->" + strMsg + " string id->" + stringID + " int Msg->" + availableBytes;
        }
    }

    /**
     * 接口回调 , 文件下载过程回调给客户端，客户端可以显示一些进度什么的。
     */

    public interface DownloadTaskFileCallback {
        /**
         * 某一段时间，下载的流
         *
         * @param time 时间间隔
         * @param size 流
         */
        public void onSpeed(int time, int size);

        /**
         * 下载开始后，会返回文件的大小，用于客户端显示进度
         *
         * @param fileSize 文件大小
         */
        public void onStart(int fileSize);

        /**
         * 在下载过程中，下载进度 和 已下载字节数，用于显示下载进度
         *
         * @param progress     进度百分比
         * @param downloadedBytes 已下载字节数
         */
        public void onDownload(int progress, int downloadedBytes);

        /**
         * 在下载完毕后，返回下载完毕文件
         *
         * @param file 文件
         */
        public void onFinish(File file);

        /**
         * 下载失败时，可能的错误信息
         *
         * @param error 错误信息
         */
        public void onFail(ErrorMsg error);
    }


    /**
     * Does nothing if no callback is set; otherwise the callback stays in place until the worker
     * reaches its next event. The timer task skips calls while the flag is set but never clears
     * it.
     */
    public void removeListener() {
        if (mFileCallback != null) {
            mIsRemoveListener = true;
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Runs on the UI thread after doInBackground, so isRunning reports true until then, even after
     * the file is done.
     */
    @Override
    protected void onPostExecute(File file) {
        mIsRunning = false;
        super.onPostExecute(file);
    }

    @Override
    protected void onPreExecute() {
        mIsRunning = true;
        super.onPreExecute();
    }

    /**
     * The listener is flagged first so the stop produces no further events and no onFail. Clearing
     * the flag then ends the copy loop at its next read.
     */
    public void stopDownLoad() {
        removeListener();
        mIsRunning = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Defers to AsyncTask only; the copy loop checks mIsRunning rather than isCancelled(), so
     * stopDownLoad is what halts the transfer.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();

    }
}
