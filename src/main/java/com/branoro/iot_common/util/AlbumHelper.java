/*
 * Each getHelper call wraps the application context in a new helper; getImagesList queries
 * MediaStore for the DATA column of external images, sorted by DATE_ADDED descending, and keeps
 * each non-null path.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pictures of the system album (MediaStore).
 */
public class AlbumHelper {

    private final Context mContext;

    private AlbumHelper(Context context) {
        // Keeping the application context means the helper holds no Activity, whatever context is
        // passed in.
        mContext = context.getApplicationContext();
    }

    public static AlbumHelper getHelper(Context context) {
        return new AlbumHelper(context);
    }

    /**
     * The file paths of the album's images, newest first; empty when the album cannot be read.
     */
    public List<String> getImagesList() {
        List<String> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    if (path != null) {
                        images.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // A failure mid-read, such as a missing DATA column reported by getColumnIndexOrThrow,
            // drops the paths already collected, so the caller gets either every path or none.
            images.clear();
        }
        return images;
    }
}
