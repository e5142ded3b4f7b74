package com.tencent.tmf.colorlog.api;

import android.os.Environment;

/**
 * ColorLog模块常量类 <p>
 */
public class Constants {

    /**
     * ColorLog模块日志目录的基础路径，即外部存储根目录
     */
    public static final String LOG_DIR_BASE = Environment.getExternalStorageDirectory().getAbsolutePath();
}
