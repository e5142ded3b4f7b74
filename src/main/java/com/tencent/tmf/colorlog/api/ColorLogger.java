/*
 * Static front for ColorLog: init stores the shark service, then hands the config to the core and
 * the config and service to the manager. The logging, trace, flush, open, close and destroy calls
 * forward straight to ColorLogCore. upload passes the stored service to LogUploadManager, so init
 * must run first or upload passes null.
 */
package com.tencent.tmf.colorlog.api;

import color.ColorLogCore;
import color.ColorLogManager;
import color.LogUploadManager;

import com.tencent.tmf.shark.api.IShark;

public class ColorLogger {

    /**
     * Written only by init and read only by upload, so it keeps the service from the latest init.
     */
    private static IShark mSharkService = null;

    /**
     * 在需要使用ColorLog的进程中进行初始化 <p>
     *
     * @param config  ColorLogConfig配置信息
     * @param iShark  shark任务接口，用于日志补传，不能为null，否则抛出异常
     */
    public static void init(ColorLogConfig config, IShark iShark) {
        // The check comes before any state changes, so a rejected call leaves the previous service
        // and core setup as they were.
        if(iShark == null) {
            throw new RuntimeException("iShark can not be null");
        }
        mSharkService = iShark;

        // The core is initialised before the manager, and both receive the same config.
        ColorLogCore.init(config);
        ColorLogManager.getInstance().init(config, iShark);
    }

    /**
     * 写DEBUG等级的日志
     */
    public static void d(String tag, String message) {
        ColorLogCore.d(tag, message);
    }

    /**
     * 写INFO等级的日志
     */
    public static void i(String tag, String message) {
        ColorLogCore.i(tag, message);
    }

    /**
     * 写WARN等级的日志
     */
    public static void w(String tag, String message) {
        ColorLogCore.w(tag, message);
    }

    /**
     * 写ERROR等级的日志
     */
    public static void e(String tag, String message) {
        ColorLogCore.e(tag, message);
    }

    /**
     * 写入带标题的追踪信息
     */
    public static void trace(String title) {
        ColorLogCore.trace(title);
    }

    /**
     * 对日志文件进行flush操作
     *
     * @param isSyncFlush  是否同步flush
     */
    public static void flush(boolean isSyncFlush) {
        // true asks the core for a synchronous flush, false for an asynchronous one, as the
        // parameter name describes.
        ColorLogCore.flush(isSyncFlush);
    }

    /**
     * 获取线程的堆栈信息
     * @return 返回获取的堆栈信息字符串
     */
    public static String getThreadStacks() {
        return ColorLogCore.getThreadStacks();
    }

    /**
     * ColorLog模块资源回收接口
     */
    public static void destroy() {
        ColorLogCore.destroy();
    }

    /**
     * 执行日志补传操作
     * @param filePath   日志名称
     * @param callback   日志补传回调，获取补传结果信息
     */
    public static void upload(final String filePath, final IColorLogUploadCallback callback) {
        // filePath and callback are passed on unchanged, and the upload result reaches the caller
        // only through the callback.
        LogUploadManager.getInstance().upload(mSharkService, filePath, callback);
    }

    /**
     * 开启日志记录
     * @return 是否开启成功
     */
    public static boolean openLog() {
        return ColorLogCore.openLog();
    }

    /**
     * 关闭日志记录
     * @return 是否关闭成功
     */
    public static boolean closeLog() {
        return ColorLogCore.closeLog();
    }
}
