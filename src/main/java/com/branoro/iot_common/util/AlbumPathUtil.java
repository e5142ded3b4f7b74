package com.branoro.iot_common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picture picked from the album.
 */
public class AlbumPathUtil {

    /**
     * A file uri gives its own path; a content uri the file path the media store keeps for it.
     * Where no such path is known, the uri's path.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (path != null) {
                        return path;
                    }
                }
            } catch (RuntimeException e) {
                HelperLog.e("AlbumPathUtil", "no path for " + uri + ": " + e);
            }
        }
        return uri.getPath();
    }
}
