/*
 * Stores and reads string values as UTF-8 files named by their key, in two subdirectories, "home"
 * and "normal", under the app's cache directory. getInstance lazily creates one shared instance
 * and, on every call, resolves and creates both directories. It must run before any put or get
 * method, because those read the directory fields. Put methods ignore empty keys and store null
 * data as an empty string. Get methods return null for an empty key or a missing file. I/O errors
 * are printed and swallowed rather than thrown.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CacheFileUtil {


    /**
     * Resolved only from the first Context passed to getInstance; later contexts do not change
     * these paths.
     */
    private File mCacheDirHome;
    private File mCacheDirNormal;

    private static final String APP_HOME_DIR_NAME="home";
    private static final String APP_NORMAL_DIR_NAME="normal";

    private CacheFileUtil() {

    }

    private static CacheFileUtil instance;


    public static CacheFileUtil getInstance(Context context) {
        if(instance==null){
            instance=new CacheFileUtil();
        }
        // Runs on every call, not just the first, so a cache directory deleted since the last call
        // is recreated before use.
        instance.creatCacheDir(context);
        return instance;
    }

    private void creatCacheDir(Context context) {

        if (mCacheDirHome == null) {
            mCacheDirHome = new File(context.getCacheDir(), APP_HOME_DIR_NAME);
        }
        if (!mCacheDirHome .exists()) {
            mCacheDirHome .mkdirs();
        }

        if (mCacheDirNormal == null) {
            mCacheDirNormal = new File(context.getCacheDir(), APP_NORMAL_DIR_NAME);
        }
        if (!mCacheDirNormal .exists()) {
            mCacheDirNormal .mkdirs();
        }
    }


    public void putHomeCacheData(String key, String data) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Null becomes an empty file, so a later get returns "" rather than null, which still
        // tells it apart from a key never stored.
        if (data == null) {
            data = "";
        }
        // The key is the file name itself, so the same key in the home and normal directories maps
        // to two separate files.
        File file = new File(mCacheDirHome, key);
        putCacheData(file, data);

    }

    public String getHomeCahceData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = new File(mCacheDirHome, key);
        return getCacheData(file);
    }

    public void putNormalCacheData(String key, String data) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (data == null) {
            data = "";
        }
        File file = new File(mCacheDirNormal, key);
        putCacheData(file, data);

    }

    public String getNormalCahceData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = new File(mCacheDirNormal, key);
        return getCacheData(file);
    }

    public void putCacheData(File file, String data) {
        if (file != null && data != null) {
            FileOutputStream fos = null;
            try {
                // createNewFile does nothing if the file exists, and FileOutputStream then
                // truncates it, so each put replaces the earlier content rather than appending.
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] buf = data.getBytes("UTF-8");
                fos.write(buf);
                fos.flush();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 获取缓存数据
     */
    public String getCacheData(File file) {
        String string = null;
        // A missing file skips reading and returns null.
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The buffer is sized from available() and filled by one read; decoding uses UTF-8
                // to match the encoding used by putCacheData.
                byte[] bys = new byte[fis.available()];
                fis.read(bys);

                string = new String(bys, StandardCharsets.UTF_8);

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Null if the file was missing or if an IOException was thrown before the assignment.
        return string;
    }


}
