package es.voghdev.pdfviewpager.library.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * Remembers where each URL was downloaded to (in shared preferences), so a file already on disk is
 * not downloaded again. Putting "" for a URL forgets it.
 */
public class DownLoadFileCache {

    private static final String PREFS = "pdf_download_file_cache";
    private static volatile DownLoadFileCache instance;

    public static DownLoadFileCache getInstances() {
        if (instance == null) {
            synchronized (DownLoadFileCache.class) {
                if (instance == null) {
                    instance = new DownLoadFileCache();
                }
            }
        }
        return instance;
    }

    private DownLoadFileCache() {
    }

    public void put(Context context, String url, String path) {
        if (context == null || url == null) {
            return;
        }
        prefs(context).edit().putString(url, path == null ? "" : path).apply();
    }

    /** The path the URL was downloaded to, or null when none is kept or the file is gone. */
    public String get(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        String path = prefs(context).getString(url, null);
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return path;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
