/*
 * One-shot timer task that makes sure two bundled zip archives are extracted under
 * FileUtils.CUSPATH. startCheckResource schedules this task on its own Timer after a delay. For
 * each zip, run copies it from assets if absent, then compares FileCopyManager.getZipFileLength
 * with the summed getFolderFileLength of its target folders. On a mismatch it re-extracts and
 * notifies the listener. Afterwards it adds a .nomedia marker, and finally drops its references
 * and cancels the timer.
 */
package com.branoro.iot_common.util;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CheckResourceTimerTask extends TimerTask {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Optional; notified only when a re-extraction happens, and cleared once run finishes.
     */
    CheckResourceListener checkResourceListener = null;
    Application application = null;
    /**
     * Set only by startCheckResource; if run is called directly this stays null and no timer is
     * cancelled.
     */
    private Timer timer = null;

    public CheckResourceTimerTask(Application application) {
        this.application = application;
    }

    public void setCheckListener(CheckResourceListener l) {
        this.checkResourceListener = l;
    }

    @Override
    public void run() {
        try {
            HelperLog.d(TAG, "check resource start!");


            //校验base资源
            String filepath = FileUtils.CUSPATH + "MideaHome_base.zip";
            File file = new File(filepath);

            // The asset is looked up by the same file name, and an existing zip on disk is kept as
            // is.
            if (!file.exists()) {
                FileUtils.assetsDataToSD(application,file.getName(),filepath);
            }


            int zipBaseNumber = FileCopyManager.getZipFileLength(application, filepath);
            int baseNumber = FileCopyManager.getFolderFileLength(FileUtils.CUSPATH + "base");
            int commonNumber = FileCopyManager.getFolderFileLength(FileUtils.CUSPATH + "common");
            int wanConfig = FileCopyManager.getFolderFileLength(FileUtils.CUSPATH + "wanConfig");


            HelperLog.d(TAG, "check resource zipBase:" + zipBaseNumber);
            HelperLog.d(TAG, "check resource base common wanConfig:" + (baseNumber + commonNumber + wanConfig));

            // Example: the zip reports 120 and base, common and wanConfig hold 70, 40 and 10, so
            // nothing is unzipped; one lost file gives 119 and forces a full re-extraction into
            // CUSPATH.
            if (baseNumber +commonNumber+wanConfig!= zipBaseNumber) {
                HelperLog.d(TAG, "check resource start unzip " + filepath);
                FileCopyManager.unZipFile(filepath, FileUtils.CUSPATH);
                HelperLog.d(TAG, "check resource end unzip " + filepath);
                // Called on the timer thread, not the main thread.
                if (checkResourceListener != null) {
                    checkResourceListener.onUnzipMideaHomeAndComplete();
                }
            }


            //校验蓝牙资源
            filepath = FileUtils.CUSPATH + "MideaHome_bindbluetooth.zip";
            file = new File(filepath);
            if (!file.exists()) {
                FileUtils.assetsDataToSD(application,file.getName(),filepath);
            }
            /*检测蓝牙资源*/
            int zipBindbluetoothLength = FileCopyManager.getZipFileLength(application, filepath);
            int bindbluetoothFileLength = FileCopyManager.getFolderFileLength(FileUtils.CUSPATH + "bindbluetooth");
            int bindBluetoothScaleFileLength = FileCopyManager.getFolderFileLength(FileUtils.CUSPATH + "bindBluetoothScale");
            HelperLog.d(TAG, "check resource zipBindbluetooth:" + zipBindbluetoothLength);
            HelperLog.d(TAG,"check resource bindbluetooth:" + bindbluetoothFileLength);
            HelperLog.d(TAG,"check resource bindBluetoothScale:" + bindBluetoothScaleFileLength);
            // Same check for the Bluetooth zip, whose contents are spread over two folders.
            if (zipBindbluetoothLength != bindbluetoothFileLength + bindBluetoothScaleFileLength) {
                HelperLog.d(TAG, "check resource start unzip " + filepath);
                FileCopyManager.unZipFile(filepath, FileUtils.CUSPATH);
                HelperLog.d(TAG, "check resource end unzip " + filepath);
                if (checkResourceListener != null) {
                    checkResourceListener.onUnzipBlueToothAndComplete();
                }
            }


            //防止检测图片的时候检测到了这个文件夹内部的图片，加个.nomedia文件阻止这个文件夹内部图片被检测到
            File nomedia = new File(FileUtils.CUSPATH, ".nomedia");

            // Created once; a failure is printed and does not fail the check.
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }





            HelperLog.d(TAG, "check resource finish!");

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure, releasing the application and listener so they can be
            // collected.
            application = null;
            checkResourceListener = null;
            // Cancelling ends the timer's background thread after this single run.
            if (timer != null) {
                timer.cancel();
            }

        }


    }

    /**
     * Call at most once per instance, since a TimerTask can be scheduled only once and run cancels
     * the timer.
     */
    public void startCheckResource() {
        long delay = 1000;

        // As written the clear check returns false, so the default one-second delay applies; when
        // it is true, CUSPATH is emptied first and the check runs with no delay.
        if (shouldClearMideaHome()) {
            clearMideaHome();
            delay = 0;
        }
        timer = new Timer();
        timer.schedule(this, delay);
    }

    /**
     * Deletes everything under CUSPATH, copied zips included, so the next run copies them from
     * assets again before comparing counts.
     */
    public void clearMideaHome(){

            HelperLog.i(TAG, "this is app first run");
            long startTime = System.currentTimeMillis();
            HelperLog.i(TAG, "clear mideahome start");
            // 删除mideahome目录下所有文件
            FileUtils.deleteAllFiles(new File(FileUtils.CUSPATH));
            long endTime = System.currentTimeMillis();
            HelperLog.i(TAG, "clear mideahome finish cost" + (endTime - startTime) + "ms");

    }



    public boolean shouldClearMideaHome(){
        boolean shouldClear = false;
        return shouldClear;
    }




    /**
     * Both callbacks fire on the timer thread, so a listener that updates views must switch to the
     * main thread.
     */
    public interface CheckResourceListener {
        /**
         * 解压MideaHome完成后的回调
         */
        void onUnzipMideaHomeAndComplete();
        /**
         * 解压蓝牙数据完成后的回调
         */
        void onUnzipBlueToothAndComplete();
    }

}
