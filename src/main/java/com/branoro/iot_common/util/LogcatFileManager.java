/*
 * Captures this process's logcat output on background threads, either appending lines to a
 * timestamped file in a log folder or prepending them to a caller-supplied StringBuffer.
 * startLogcatManager picks the folder and calls start(String), which makes sure the folder exists,
 * records it in PATH_LOGCAT and launches the file dumper; start(StringBuffer) launches a separate
 * buffer dumper. Each LogDumper thread runs the cmds command and reads its output line by line
 * until its flag is cleared, then destroys the process and closes its streams. stop and
 * stopBufferLog clear that flag and drop the reference, so the next start builds and launches a
 * fresh thread.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatFileManager {

    /**
     * Created on the first getInstance call; the public start and stop wrappers route through it.
     */
    private static LogcatFileManager INSTANCE;
    /**
     * Folder for new log files, always with a trailing slash, written by setFolderPath and read
     * when the file dumper is built.
     */
    private static String PATH_LOGCAT;
    /**
     * File-writing dumper; null before the first start(String) and again after stop.
     */
    private LogDumper mLogDumper = null;
    /**
     * Buffer-writing dumper, kept apart from the file one so both can run at once; null after
     * stopBufferLog.
     */
    private LogDumper mBufferLogDumper = null;
    private SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
    /**
     * Pattern used both in log file names and as the prefix of every captured line.
     */
    private SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    private int mPId = android.os.Process.myPid();

    private LogcatFileManager() {
    }

    public static LogcatFileManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LogcatFileManager();
        }

        return INSTANCE;
    }

    public void startLogcatManager(Context context) {
        String strFolderPath = "";

        // The same subfolder name is used on external storage when it is mounted and under the
        // app's private files directory otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            strFolderPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "MideaMeiju";
        } else {
            strFolderPath = context.getFilesDir().getAbsolutePath() + File.separator + "MideaMeiju";
        }

        getInstance().start(strFolderPath);
    }

    public void stopLogcatManager() {
        getInstance().stop();
    }

    /**
     * Dumper threads call this concurrently and SimpleDateFormat keeps mutable state, so
     * formatting happens under a lock on the formatter itself.
     */
    private String formatNow() {
        synchronized (simpleDateFormat2) {
            return simpleDateFormat2.format(new Date());
        }
    }

    /**
     * mkdirs can fail without throwing, so the isDirectory check afterwards catches both a failed
     * creation and a path that names an existing plain file.
     */
    private void setFolderPath(String folderPath) {
        File fileFolder = new File(folderPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        if (!fileFolder.isDirectory()) {
            throw new IllegalArgumentException("The logcat folder path is not a directory: " + folderPath);
        }
        // For example "/sdcard/logs" becomes "/sdcard/logs/", while a path already ending in "/"
        // is kept as it is.
        PATH_LOGCAT = !folderPath.endsWith("/") ? folderPath + "/" : folderPath;
    }

    /**
     * The folder is refreshed on each call, but an existing dumper keeps the file it opened when
     * it was built.
     */
    public void start(String folderPath) {
        setFolderPath(folderPath);
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
        }
        // A new dumper has mRunning true and state NEW, so it is launched once; a second call
        // while it runs, or after it has ended, launches nothing.
        if (mLogDumper.mRunning && mLogDumper.getState() == Thread.State.NEW) {
            mLogDumper.start();
        }
    }

    /**
     * With a dumper already present, only its target buffer is swapped, and lines read afterwards
     * go to the new buffer.
     */
    public void start(StringBuffer buffer) {
        if (mBufferLogDumper == null) {
            mBufferLogDumper = new LogDumper(buffer);
        } else {
            mBufferLogDumper.buffer = buffer;
        }
        if (mBufferLogDumper.mRunning && mBufferLogDumper.getState() == Thread.State.NEW) {
            mBufferLogDumper.start();
        }
    }

    /**
     * Stopping takes effect only once the thread's next line arrives, since the flag is checked
     * around a blocking read.
     */
    public void stopBufferLog() {
        if (mBufferLogDumper != null) {
            mBufferLogDumper.stopLogs();
            mBufferLogDumper = null;
        }
    }

    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    private class LogDumper extends Thread {

        private Process logcatProc;
        private BufferedReader mReader = null;
        private boolean mRunning = true;
        String cmds = null;
        private FileOutputStream out = null;
        StringBuffer buffer = null;
        private String mPID;

        /**
         * The file is opened in append mode and named from the current time; if it cannot be
         * opened, out stays null and the thread still runs but writes nothing to disk.
         */
        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                out = new FileOutputStream(new File(dir, "logcat-" + formatNow() + ".log"), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            /**
             * Log级别：
             * •    V（verbose） 显示所有日志信息
             *
             *       adb logcat:*:v   或 adb logcat
             *
             *•    D（debug） 显示调试（debug）、信息（info）、警告（warn）、错误（error）、致命错误（fatal）信息
             *
             *       adb logcat *:d
             *
             *•    I（info） 显示信息（info）、警告（warn）、错误（error）、致命错误（fatal）信息
             *
             *
             *•    W（warn） 显示警告（warn）、错误（error）、致命错误（fatal）信息
             *
             *•    E（error） 仅显示错误（error）、致命错误（fatal）信息
             *
             *•    F（fatal） 仅显示致命错误（fatal）信息
             *
             *•    S（silent） 不显示任何信息
             **/
            cmds = "logcat | grep \"(" + mPID + ")\"";//打印所有日志信息
        }

        /**
         * No file stream here, so run feeds lines only into the buffer.
         */
        public LogDumper(StringBuffer buffer) {

            mPID = String.valueOf(android.os.Process.myPid());
            out = null;
            this.buffer = buffer;

            cmds = "logcat | grep \"(" + mPID + ")\"";
        }

        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {

            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                String line;
                // The flag is tested again after readLine returns, so a line that arrives after
                // stopLogs is discarded instead of written.
                while (mRunning && (line = mReader.readLine()) != null && mRunning) {
                    if (line.length() == 0) {
                        continue;
                    }
                    // Only lines containing the process id text go to the file; the buffer branch
                    // below takes every non-empty line.
                    if (out != null && line.contains(mPID)) {
                        out.write((formatNow() + "  " + line + "\n").getBytes());
                    }
                    if (buffer != null) {
                        // Inserting at index 0 keeps the newest line at the start of the buffer.
                        buffer.insert(0, formatNow() + "  " + line + "\n");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on a normal stop, at end of output and after an IOException, releasing the
                // process and both streams.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }

                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }
            }
        }
    }
}
