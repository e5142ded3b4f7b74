/*
 * Holds ColorLog settings built once through a Builder: builder rejects a null Context, the
 * Builder collects optional values, and build fills defaults for anything unset before copying
 * them into a config whose fields have no setters. The cache directory cannot be configured; the
 * constructor derives it from the app's internal files directory. Getters then expose the values
 * to the logging code.
 */
package com.tencent.tmf.colorlog.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * ColorLog日志初始化配置类 <p>
 * 配置参数包括 ColorLog模块开关、日志文件夹位置、保存最大天数、最大空间、日志文件名前缀、日志加密key <p>
 * 以及ILibraryAdapter对象
 */
public class ColorLogConfig {

    private boolean mColorLogEnabled;
    private int mLogMaxKeepDays;
    private long mLogMaxSize;
    private String mLogDir;
    private String mLogCacheDir;
    private String mLogNamePrefix;
    private String mLogKey;
    private Context mContext;
    private ILibraryAdapter mAdapter;

    /**
     * Fails fast on a null context, because the constructor later calls getFilesDir on it.
     */
    public static Builder builder(Context context) {
        if(context == null) {
            throw new RuntimeException("context can not be null");
        }
        return new Builder(context);
    }

    /**
     * Runs only from build, after defaults are applied, so only the adapter can still be null
     * here.
     */
    private ColorLogConfig(Builder builder) {
        mColorLogEnabled = builder.colorLogEnabled;
        mLogMaxKeepDays = builder.logMaxKeepDays;
        mLogMaxSize = builder.logMaxSize;
        mLogDir = builder.logDir;
        mLogNamePrefix = builder.logNamePrefix;
        mLogKey = builder.logKey;
        mContext = builder.context;
        mAdapter = builder.adapter;
        // Always <filesDir>/xlog, whatever logDir was set to.
        mLogCacheDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "xlog";

    }

    public boolean colorLogEnabled() {
        return mColorLogEnabled;
    }

    public int getLogMaxKeepDays() {
        return mLogMaxKeepDays;
    }

    public long getLogMaxSize() {
        return mLogMaxSize;
    }

    public String getLogKey() {
        return mLogKey;
    }

    public String getLogNamePrefix() {
        return mLogNamePrefix;
    }

    public String getLogDir() {
        return mLogDir;
    }

    public String getLogCacheDir() {
        return mLogCacheDir;
    }

    public Context getContext() {
        return mContext;
    }

    public ILibraryAdapter getLibraryAdapter() {
        return mAdapter;
    }

    @Override
    public String toString() {
        // Lists only the switch, days, size and directory; prefix, key, context, adapter and cache
        // directory are left out.
        return "ColorLogConfig{" +
                "mColorLogEnabled=" + mColorLogEnabled +
                ", mLogMaxKeepDays=" + mLogMaxKeepDays +
                ", mLogMaxSize=" + mLogMaxSize +
                ", mLogDir=" + mLogDir +
                '}';
    }

    public static class Builder {

        /**
         * The switch stays off unless setColorLogEnabled(true) is called.
         */
        private boolean colorLogEnabled = false;
        /**
         * -1 means not set; build replaces exactly -1, so zero or any other negative value passes
         * through unchanged.
         */
        private int logMaxKeepDays = -1;
        /**
         * Same -1 rule as logMaxKeepDays.
         */
        private long logMaxSize = -1;
        private String logDir;
        private String logNamePrefix;
        private String logKey;
        private Context context;
        /**
         * No default is applied, so getLibraryAdapter returns null when this is never set.
         */
        private ILibraryAdapter adapter;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置是否开启ColorLog模块
         * @param colorLogEnabled  默认不开启
         */
        public Builder setColorLogEnabled(boolean colorLogEnabled) {
            this.colorLogEnabled = colorLogEnabled;
            return this;
        }

        /**
         * 设置日志文件保存最大天数
         * @param logMaxKeepDays  默认保存最近10天的日志文件
         */
        public Builder setLogMaxKeepDays(int logMaxKeepDays) {
            this.logMaxKeepDays = logMaxKeepDays;
            return this;
        }

        /**
         * 设置日志目录下所有日志文件占用的最大空间
         * @param logMaxSize  默认占用空间最大为20M
         */
        public Builder setLogMaxSize(long logMaxSize) {
            this.logMaxSize = logMaxSize;
            return this;
        }

        /**
         * 设置日志文件存储目录
         * @param logDir   默认为外部存储根目录下的color_log路径
         */
        public Builder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        /**
         * 设置日志文件名称前缀
         * @param logNamePrefix   默认为ColorLog
         */
        public Builder setLogNamePrefix(String logNamePrefix) {
            this.logNamePrefix = logNamePrefix;
            return this;
        }

        /**
         * 设置生成日志编码的加密key
         * @param logKey  默认为空
         */
        public Builder setColorLogKey(String logKey) {
            this.logKey = logKey;
            return this;
        }

        /**
         * 设置ILibraryAdapter接口实现类对象
         */
        public Builder setLibraryAdapter(ILibraryAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * 创建ColorLog初始化config对象
         */
        public ColorLogConfig build() {
            // An unset value becomes 10 days.
            if (-1 == logMaxKeepDays) {
                logMaxKeepDays = 10;
            }
            // 20 * 1024 * 1024 = 20,971,520 bytes; the int product fits without overflow before it
            // widens to long.
            if (-1 == logMaxSize) {
                // 默认占用存储空间为20M
                logMaxSize = 20 * 1024 * 1024;
            }

            // TextUtils.isEmpty treats null and "" alike, so an empty string also gets the default
            // <external storage root>/color_log.
            if (TextUtils.isEmpty(logDir)) {
                logDir = Constants.LOG_DIR_BASE + File.separator + "color_log";
            }

            // A null or empty prefix becomes ColorLog, the same isEmpty rule as for logDir.
            if (TextUtils.isEmpty(logNamePrefix)) {
                logNamePrefix = "ColorLog";
            }

            // Turns a null key into "", so getLogKey never returns null after build.
            if (TextUtils.isEmpty(logKey)) {
                logKey = "";
            }

            return new ColorLogConfig(this);
        }

    }
}
