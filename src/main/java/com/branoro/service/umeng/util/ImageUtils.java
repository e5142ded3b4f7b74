package com.branoro.service.umeng.util;

import android.graphics.Bitmap;

/**
 * Image helpers for the Weibo share.
 */
public class ImageUtils {

    /**
     * Longest edge, in pixels, of an image handed to the Weibo share; larger images are scaled
     * down to it so that the shared image data stays small.
     */
    private static final int MAX_EDGE = 1080;

    /**
     * Returns the bitmap scaled down, aspect ratio kept, so that its longest edge is at most
     * MAX_EDGE; a smaller bitmap, or null, is returned as it is. The source is recycled when a
     * scaled copy replaces it.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= MAX_EDGE) {
            return bitmap;
        }
        float scale = (float) MAX_EDGE / longest;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
