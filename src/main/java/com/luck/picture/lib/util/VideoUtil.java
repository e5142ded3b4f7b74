/*
 * Returns a frame from the video at a URL, or null when the retriever rejects the source with
 * IllegalArgumentException. The retriever is released in finally on every path, even when another
 * exception propagates.
 */
package com.luck.picture.lib.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

public class VideoUtil {
    public static Bitmap getNetVideoBitmap(String videoUrl) throws IOException {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is swallowed here. Any other runtime exception from
            // the retriever reaches the caller after release.
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return bitmap;
    }
}
