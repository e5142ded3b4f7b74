package com.rentara.weex.meiyun.module.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image helpers of the Weex bridges.
 */
public class ImageUtils {

    /**
     * Writes the image at srcPath to desPath as a JPEG whose longer side is at most maxWidthHeight
     * px (a smaller image keeps its size). Returns desPath, or srcPath when the image cannot be read
     * or written, so the caller goes on with the original.
     */
    public static String comPressFile2File(String srcPath, String desPath, int maxWidthHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return srcPath;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decode at the largest power-of-two reduction that stays above the limit, then scale exactly
        int sample = 1;
        while (maxWidthHeight > 0 && longer / (sample * 2) >= maxWidthHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        int decodedLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxWidthHeight > 0 && decodedLonger > maxWidthHeight) {
            float scale = (float) maxWidthHeight / decodedLonger;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        try (OutputStream out = new FileOutputStream(desPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return srcPath;
        }
        return desPath;
    }
}
