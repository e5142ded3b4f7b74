package com.branoro.base.log.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class LogFileUtil {

    /**
     * The app's log folder, created when missing.
     */
    public static String getLogFolder() {
        File folder = new File(Utils.getApp().getFilesDir(), "log");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
