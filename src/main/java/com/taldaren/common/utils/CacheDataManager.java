package com.taldaren.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * The app's cache folders (internal and external): their size and clearing them.
 */
public class CacheDataManager {
    private final Context mContext;

    public CacheDataManager(Context context) {
        mContext = context;
    }

    /** The size of both cache folders, e.g. "1.5MB". */
    public String getCacheSize() {
        long size = FileUtils.getLength(mContext.getCacheDir()) + FileUtils.getLength(mContext.getExternalCacheDir());
        return ConvertUtils.byte2FitMemorySize(size, 1);
    }

    /** Deletes what is in both cache folders. */
    public void clearAppCache() {
        for (File dir : new File[]{mContext.getCacheDir(), mContext.getExternalCacheDir()}) {
            FileUtils.deleteAllInDir(dir);
        }
    }
}
