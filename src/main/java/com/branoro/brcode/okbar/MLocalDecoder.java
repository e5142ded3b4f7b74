/*
 * Turns a gallery path or a bitmap into a barcode result off the main thread. Each enqueue wraps
 * its work in a Task, and submit runs it on one single-thread executor, so requests decode one at
 * a time in arrival order. A path is first downsampled by loadBitmap, then toFrame converts pixels
 * to a grayscale Frame, and decode(Frame) runs ZXing with two binarizers in turn. The volatile
 * released flag is checked both before queueing and before each callback.
 */
package com.branoro.brcode.okbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片解码（相册图片路径或位图）。解码在后台线程用 ZXing 进行，一维码和二维码都识别；
 * 结果回到主线程，没有识别出码时回调 null。release 之后不再回调。
 */
public class MLocalDecoder {

    public interface DecodeCallback {
        void onDecode(OkBarResult result);
    }

    /** 相册大图按 2 的倍数缩小，直到长边不超过这个值 */
    private static final int MAX_SIDE = 2048;

    /**
     * ZXing formats in this set are reported as QrCode, and every other format is reported as
     * BarCode.
     */
    private static final EnumSet<BarcodeFormat> TWO_DIMENSION_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC, BarcodeFormat.MAXICODE);

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Results are posted through this handler so callbacks run on the context's main looper.
     */
    private final Handler mMainHandler;
    private volatile boolean mReleased = false;

    public MLocalDecoder(Context context) {
        mMainHandler = new Handler(context.getMainLooper());
    }

    public void enqueue(final String path, DecodeCallback callback) {
        submit(() -> decode(loadBitmap(path)), callback);
    }

    public void enqueue(final Bitmap bitmap, DecodeCallback callback) {
        submit(() -> decode(bitmap), callback);
    }

    public void release() {
        // The flag is set first so that results already posted to the main thread are dropped as
        // well, while shutdownNow discards tasks still queued.
        mReleased = true;
        mExecutor.shutdownNow();
    }

    private interface Task {
        OkBarResult run();
    }

    private void submit(final Task task, final DecodeCallback callback) {
        // Returns early because execute on a shut-down executor would throw
        // RejectedExecutionException.
        if (mReleased) {
            return;
        }
        mExecutor.execute(() -> {
            OkBarResult result;
            try {
                result = task.run();
            } catch (Exception | OutOfMemoryError e) {
                result = null;
            }
            final OkBarResult finalResult = result;
            mMainHandler.post(() -> {
                if (!mReleased && callback != null) {
                    callback.onDecode(finalResult);
                }
            });
        });
    }

    private static Bitmap loadBitmap(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // For a 5000x3000 photo, 5000 and then 2500 exceed 2048, so sample ends at 4. If the file
        // can't be read, the bounds are non-positive, sample stays 1 and the second decode yields
        // null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static OkBarResult decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return decode(toFrame(bitmap));
    }

    /**
     * 位图换算成灰度帧；透明像素按白底处理
     */
    private static Frame toFrame(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] gray = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int alpha = (p >>> 24) & 0xff;
            // Weighted luminance with integer weights scaled by 1000, so white gives 255 and black
            // gives 0.
            int luminance = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            // Blends toward white by alpha: alpha 0 gives 255, an opaque pixel keeps its
            // luminance, and alpha 128 over luminance 0 gives 255*127/255 = 127.
            gray[i] = (byte) ((luminance * alpha + 255 * (255 - alpha)) / 255);
        }
        return new Frame(gray, width, height, 0, 0, width, height);
    }

    private static OkBarResult decode(Frame frame) {
        // The final false means the image is not mirrored horizontally.
        LuminanceSource source = new PlanarYUVLuminanceSource(frame.bytes, frame.width, frame.height,
                frame.cropX, frame.cropY, frame.cropWidth, frame.cropHeight, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // With no POSSIBLE_FORMATS hint the reader tries every format it supports, and TRY_HARDER
        // trades speed for accuracy on a single image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            try {
                result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
            } catch (ReaderException e2) {
                return null;
            }
        }
        OkBarResult.CodeType type = TWO_DIMENSION_FORMATS.contains(result.getBarcodeFormat())
                ? OkBarResult.CodeType.QrCode : OkBarResult.CodeType.BarCode;
        return new OkBarResult(result.getText(), type);
    }
}
