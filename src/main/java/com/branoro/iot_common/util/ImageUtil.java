/*
 * Static helpers for bitmaps: saving to files, shrinking JPEG quality until the output fits a size
 * in KB, scaling and centre-cropping, decoding files, streams and resources into Bitmap or
 * Drawable, converting to bytes or Base64, and starting downloads into files. Several helpers
 * recycle the bitmap they are given once they have made a new one, so callers must not reuse that
 * input afterwards: compressFoodMangerBitmapQuality, zoomImage when it returns a new object, and
 * getCompressedBitmap through both. Most failures are printed and turned into false or null;
 * compressAndGenImage, decode and the imageToBase64 overloads let exceptions through.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.branoro.iot_common.okhttpfinal.FileDownloadCallback;
import com.branoro.iot_common.okhttpfinal.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageUtil {

    public static final int FOOD_MANAGER_IMAGE_2_SERVER_WIDTH = 400;

    private static ImageUtil instance = new ImageUtil();

    public static ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    /**
     * 保存文件
     *
     * @param bm
     * @param path
     */
    public static boolean saveBitmap(Bitmap bm, String path) {
        // Defaults to quality 100 and JPEG through the next overloads.
        return saveBitmap(bm, path, 100);
    }

    /**
     * 保存文件
     *
     * @param bm
     * @param path
     */
    public static boolean saveBitmap(Bitmap bm, String path, Bitmap.CompressFormat format) {
        // Quality is 100; for PNG the quality value has no effect because PNG is lossless.
        return saveBitmap(bm, path, 100, format);
    }

    /**
     * 保存文件
     *
     * @param bm
     * @param path
     */
    public static boolean saveBitmap(Bitmap bm, String path, int quality) {
        return saveBitmap(bm, path, quality, Bitmap.CompressFormat.JPEG);
    }

    /**
     *
     * @param bm
     * @param path
     * @param quality
     * @param format
     * @return
     */
    public static boolean saveBitmap(Bitmap bm, String path, int quality, Bitmap.CompressFormat format) {
        // createNewFile leaves an existing file alone and FileOutputStream truncates it, so an
        // existing file is overwritten; a missing parent directory throws, which gives false.
        File f = new File(path);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            // The boolean from compress is not checked, so true means only that no exception was
            // thrown.
            bm.compress(format, quality, fOut);
            fOut.flush();
            fOut.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing again after the close in the try block is harmless for a file stream.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 将原始图片压缩到一定大小
     *
     * @param pathName
     * @param targetPath
     * @param maxSize
     * @return
     */
    public static boolean compressImage(String pathName, String targetPath, int maxSize) {
        // If decoding fails, bitmap is null and compressAndGenImage returns at once, so the result
        // stays true and no file is written.
        Bitmap bitmap = file2Bitmap(new File(pathName));
        boolean result = true;
        try {
            compressAndGenImage(bitmap, targetPath, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        // Only the bitmap decoded here is recycled; it is never shared with the caller.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return result;
    }

    /**
     * 压缩图片大小，如果指定路径没有文件，会自动创建文件
     *
     * @param image     原图
     * @param outPath   输出路径
     * @param maxSize   目标大小，以kb为单位
     * @throws IOException
     */
    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize)
            throws IOException {
        if (image == null || TextUtils.isEmpty(outPath))
            return;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        FileOutputStream out = null;
        try {
            image.compress(Bitmap.CompressFormat.JPEG, 100, os);

            // Quality steps 100, 90 … 0. Size uses integer KB, so with maxSize 100 an output of
            // 103423 bytes (100 KB) stops the loop. Once quality reaches 0 the loop ends and that
            // output is written even if it is still larger than maxSize.
            while ((os.toByteArray().length / 1024) > maxSize && quality > 0) {
                // 重置baos即清空baos
                os.reset();
                // 每次都减少10
                quality -= 10;
                // 这里压缩quality%，把压缩后的数据存放到baos中
                image.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }

            // 生成压缩图片
            out = new FileOutputStream(outPath);
            // The output file is created or truncated, holding the last, smallest encoding tried.
            out.write(os.toByteArray());
            out.flush();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }



    /**
     * 将图片的质量降低，用于上传到服务器减少流量
     *
     * @param bitmap
     * @return
     */
    public static Bitmap compressFoodMangerBitmapQuality(Bitmap bitmap) {
        ByteArrayInputStream isBm = null;
        ByteArrayOutputStream baos = null;
        Bitmap bitmapTarget = null;
        try {
            baos = new ByteArrayOutputStream();
            // Quality is fixed at 20 whatever the size. Decoding again gives a bitmap of the same
            // dimensions that carries the JPEG loss. If an exception occurs, null is returned and
            // the input is not recycled.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
            isBm = new ByteArrayInputStream(baos.toByteArray());
            bitmapTarget = BitmapFactory.decodeStream(isBm, null, null);
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
        } catch (Exception e) {
        } finally {
            if (isBm != null) {
                try {
                    isBm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmapTarget;
    }

    /**
     * Width and height scale independently, so 800x600 to 400x400 uses 0.5 and about 0.667 and
     * changes the aspect ratio.
     */
    public static Bitmap zoomImage(Bitmap bitmap, double targetWidth, double targetHeight) {
        // original width and height
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // create matrix
        Matrix matrix = new Matrix();
        // scale height and width
        float scaleWidth = (float) targetWidth / width;
        float scaleHeight = (float) targetHeight / height;
        // scale
        matrix.postScale(scaleWidth, scaleHeight);
        // get the new image
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        // createBitmap can return the source itself when no change is needed, so the source is
        // recycled only when a new bitmap was made.
        if(newbm != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbm;
    }
    /**
     * 根据宽高对图片进行压缩
     *
     * @param bm     原始图片
     * @param width  目标宽度
     * @param height 目标高度
     */
    public static Bitmap getCompressedBitmap(Bitmap bm, double width, double height) {
        // Null input or a target below 1 in either direction returns bm unchanged, neither scaled,
        // recompressed nor recycled.
        if ((bm == null) || (width < 1) || (height < 1)) {
            return bm;
        }
        // Both steps recycle their input, so bm and the scaled copy are freed and only the
        // recompressed bitmap is left.
        return compressFoodMangerBitmapQuality(zoomImage(bm, width, height));
    }
    /**
     * 根据输入流，加载图片
     *
     * @param is
     * @param rect
     * @param options
     * @return
     */
    public static Bitmap decode(InputStream is, Rect rect, BitmapFactory.Options options) throws Exception {
        // Newer platforms decode only rect through a region decoder, which is freed in finally;
        // older ones decode the whole image and then cut rect from it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);
            try {
                return decoder.decodeRegion(rect, options);
            } finally {
                decoder.recycle();
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            Bitmap subBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            if (bitmap != null && !bitmap.isRecycled()) {// 非空
                bitmap.recycle();
            }
            return subBitmap;
        }
    }

    /**
     * 将文件转成bitmap类型
     *
     * @param filePath
     * @return
     */
    public static Bitmap file2Bitmap(File filePath) {
        Bitmap bitmap = null;
        // Only an existing regular file is read; a directory, a missing file or a read error gives
        // null, and the stream is closed by try-with-resources.
        if (filePath != null && filePath.exists() && filePath.isFile()) {
            try (InputStream in = new FileInputStream(filePath)) {
                bitmap = InputStream2Bitmap(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * file2Drawable
     *
     * @param context
     * @param filePath
     * @return
     */
    public static Drawable file2Drawable(Context context, File filePath) {
        // Also null when the file exists but cannot be decoded.
        if (filePath == null || !filePath.exists())
            return null;
        Bitmap bitmap = file2Bitmap(filePath);
        if (bitmap == null)
            return null;
        return bitmap2Drawable(context, bitmap);
    }

    /**
     * Bitmap转换成Drawable
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static Drawable bitmap2Drawable(Context context, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // Passing resources lets the drawable take the screen density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Writes only if temp.jpg already exists in the public Pictures folder, otherwise returns
     * null; it stores the icon as PNG and reads it back as a drawable.
     */
    private Drawable transformBitmapToDrawable(Bitmap icon) {
        String TEMP_FILE = "temp.jpg";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(),
                TEMP_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return BitmapDrawable.createFromPath(file.getAbsolutePath());
    }

    /**
     * inputStream转Bitmap
     *
     * @param inputStream
     * @return
     */
    public static Bitmap InputStream2Bitmap(InputStream inputStream) {
        // Returns null for undecodable data and leaves the stream open for the caller to close.
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * 将文件转换为byte数组
     *
     * @param file
     * @return
     */
    public static byte[] file2Bytes(File file) {
        byte[] buffer = null;
        if (file != null && file.exists() && file.isFile()) {
            // The file is decoded and re-encoded as JPEG at quality 100, so the bytes differ from
            // the file's own: a PNG comes back as JPEG and loses transparency.
            Bitmap bitmap = file2Bitmap(file);
            if (bitmap == null)
                return null;

            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                buffer = bos.toByteArray();
            } catch (Exception e) {

            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * 更新系统相册
     *
     * @param context
     */
    public static void updateSystemPhotos(Context context, String destPath) {
        Uri data = Uri.parse("file://" + destPath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
        // FLAG_RECEIVER_INCLUDE_BACKGROUND
        intent.addFlags(0x01000000);
        context.sendBroadcast(intent);
    }

    /**
     * 获取当前系统相册中的最近的一张图片的路径
     *
     * @param context
     * @return
     */
    public static String getRecentImagePath(Context context) {
        AlbumHelper aHelper = AlbumHelper.getHelper(context);
        List<String> images = aHelper.getImagesList();
        String filePath = null;
        // Returns the list's first entry, so which image comes back depends on AlbumHelper's
        // order; null if the list is null or empty.
        if (images != null && !images.isEmpty()) {
            filePath = images.get(0);
        }

        return filePath;
    }

    /**
     * 将图片裁剪成以中心点为坐标的正方形
     *
     * @return
     */
    public static Bitmap cropImage(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();

        // A 400x300 image gives side 300, centre (200, 150), left 50 and top 0, so columns 50 to
        // 349 are kept. The source is not recycled.
        int newWH = w > h ? h : w;
        int centerX = w / 2;
        int centerY = h / 2;
        int left = centerX - newWH / 2;
        int top = centerY - newWH / 2;

        return Bitmap.createBitmap(src, left, top, newWH, newWH, null, false);
    }

    /**
     * 下载图片到指定文件
     */
    public static void downloadImage(String url, File target) {
        // An empty url or null target does nothing; the delete result is ignored before the work
        // is handed to HttpRequest.download.
        if (!TextUtils.isEmpty(url) && target != null) {
            if (target.exists()) {
                // Remove the old file before downloading.
                target.delete();
            }
            HttpRequest.download(url, target);
        }
    }

    public static void downloadImage(String url, File target, FileDownloadCallback callback) {
        // When the url is empty or target is null, the callback is never called.
        if (!TextUtils.isEmpty(url) && target != null) {
            if (target.exists()) {
                target.delete();
            }
            HttpRequest.download(url, target, callback);
        }
    }

    /**
     * 将资源图片转成Drawable
     * @param context
     * @param resourceId
     * @return
     */
    public static Drawable imageResource2Drawable(Context context, int resourceId){
        Drawable drawable = null;
        Resources res = context.getResources();
        InputStream inputStream = null;
        try {
            // An undecodable resource leads to a null bitmap and so a null drawable; the stream is
            // closed in finally either way.
            inputStream = res.openRawResource(resourceId);
            Bitmap bitmap = ImageUtil.InputStream2Bitmap(inputStream);
            drawable = ImageUtil.bitmap2Drawable(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return drawable;
    }

    /**
     * The file's bytes as Base64 (no line breaks).
     *
     * @throws IOException when the file cannot be read
     */
    public static String imageToBase64(String path) throws IOException {
        // try-with-resources closes the file stream that the other overload leaves open.
        try (InputStream in = new FileInputStream(path)) {
            return imageToBase64(in);
        }
    }

    /**
     * The stream's bytes (read to its end, not closed) as Base64 (no line breaks).
     */
    public static String imageToBase64(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The whole content is held in memory before encoding, and Base64 output is about 4/3 the
        // input: 3000 bytes become 4000 characters.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
