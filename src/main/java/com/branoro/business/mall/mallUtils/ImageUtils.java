package com.branoro.business.mall.mallUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.view.View;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Image files for the mall's Weex pages: an area of the screen or of an image, saved as a PNG in
 * the app's pictures folder. The area is in pixels and is cut to the source's bounds.
 */
public class ImageUtils {

    /**
     * Saves the area (x, y, width, height) of the activity's window, its corners rounded by
     * cornerRadius px (0: square), as imageName. Returns the file, or null when the area is empty
     * or the file cannot be written.
     */
    public static File screenshot(Activity activity, int x, int y, int width, int height, int cornerRadius, String imageName) {
        View view = activity.getWindow().getDecorView();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        Rect area = clip(x, y, width, height, viewWidth, viewHeight);
        if (area == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (cornerRadius > 0) {
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, area.width(), area.height()), cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        canvas.translate(-area.left, -area.top);
        view.draw(canvas);
        return save(result, imageName);
    }

    /**
     * Saves the area (x, y, width, height) of the image at imageUrl (http(s), file:// or
     * file://local path, or a plain path) as imageName. Returns the file, or null when the image
     * cannot be read, the area is empty or the file cannot be written.
     */
    public static File clipImage(String imageUrl, float x, float y, float width, float height, String imageName) throws IOException {
        Bitmap source = load(imageUrl);
        if (source == null) {
            return null;
        }
        Rect area = clip(Math.round(x), Math.round(y), Math.round(width), Math.round(height), source.getWidth(), source.getHeight());
        if (area == null) {
            return null;
        }
        return save(Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height()), imageName);
    }

    private static Rect clip(int x, int y, int width, int height, int maxWidth, int maxHeight) {
        Rect area = new Rect(x, y, x + width, y + height);
        if (width <= 0 || height <= 0 || !area.intersect(0, 0, maxWidth, maxHeight) || area.isEmpty()) {
            return null;
        }
        return area;
    }

    private static Bitmap load(String imageUrl) throws IOException {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return null;
        }
        if (imageUrl.startsWith("//")) {
            imageUrl = "http:" + imageUrl;
        }
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            try (InputStream in = new URL(imageUrl).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        }
        String path = imageUrl;
        if (path.startsWith("file://local")) {
            path = path.substring("file://local".length());
        } else if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return BitmapFactory.decodeFile(path);
    }

    private static File save(Bitmap bitmap, String imageName) {
        Context context = Utils.getApp();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, imageName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
