/*
 * Keeps rendered page bitmaps in a size-bounded LRU map and allocates new ones sized from a page
 * or from shared params. Lookups and inserts go through synchronized methods. Both createNewBitmap
 * variants return a cached, unrecycled bitmap for the key if there is one; otherwise they allocate
 * a fresh one, capped at five screens per side, without storing it. Callers add the filled bitmap
 * with addBitmapToLruCache, and clearCache evicts every entry.
 */
package es.voghdev.pdfviewpager.library.adapter.recycler;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;

import es.voghdev.pdfviewpager.library.adapter.PdfRendererParams;

/**
 * @Describe  图片缓存 对象的封装和管理
 */
public class ImageCache {
    private static final String TAG = "ImageCache";
    private LruCache<String, Bitmap> lruCache;


    public ImageCache() {
        // The limit is in bytes because sizeOf returns bytes: 31,457,280 in all. At 4 bytes per
        // pixel, four 1224 x 1584 pages (7,755,264 bytes each) fit before the oldest is evicted.
        int maxMemory = 30*1024*1024;
        lruCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times rows is the bitmap's pixel memory, which matches the byte-based
                // limit.
                return value.getRowBytes() * value.getHeight();
            }
        };

    }


    public synchronized Bitmap getBitmapFromLruCache(String key) {
        if (lruCache != null) {
            return lruCache.get(key);
        }
        return null;
    }



    public synchronized void addBitmapToLruCache(String key, Bitmap bitmap) {
        // An existing entry for the key is kept, so a second bitmap for the same key is not
        // stored; null bitmaps are ignored.
        if (getBitmapFromLruCache(key) == null) {
            if (lruCache != null && bitmap != null)
                lruCache.put(key, bitmap);
        }
    }


    /**
     * 新建输出图像，并检测压缩
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap createNewBitmap(PdfRenderer.Page page, PdfRendererParams params, String key) {
        Bitmap cacheBm = getBitmapFromLruCache(key);
        if (cacheBm != null && !cacheBm.isRecycled()) {
            return cacheBm;
        }

        // The size comes from the given page rather than from params, so pages with different
        // dimensions get matching bitmaps.
        int width = (int) (page.getWidth() * params.getRenderQuality());
        int height = (int) (page.getHeight() * params.getRenderQuality());
        // Sizes are capped at 5x the screen. Whichever side trips the cap, both sides shrink by the
        // same factor so that each fits and the aspect ratio is kept. For example, a 1080x1920
        // screen and a 6000x8000 page give 5400x7200.
        if (width > params.getScreenWidth() * 5 || height > params.getScrennHeight() * 5) {
            float scale = Math.min(params.getScreenWidth() * 5 / (float) width, params.getScrennHeight() * 5 / (float) height);
            width = (int) (width * scale);
            height = (int) (height * scale);
            Log.i(TAG, "height or width too big resize");
        }
        return Bitmap.createBitmap(width, height, params.config);
    }


    /**
     * 新建输出图像，并检测压缩
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap createNewBitmap(PdfRendererParams params, String key) {
        Bitmap cacheBm = getBitmapFromLruCache(key);
        if (cacheBm != null && !cacheBm.isRecycled()) {
            return cacheBm;
        }

        // Uses the first page's measured size from params for every key.
        int width = (params.getWidth());
        int height = (params.getHeight());
        // Same cap as above. On a 720 x 1280 screen, a 4000 x 3000 bitmap exceeds the 3600-pixel
        // width limit, so scale = min(3600/4000, 6400/3000) = 0.9, giving 3600 x 2700.
        if (width > params.getScreenWidth() * 5 || height > params.getScrennHeight() * 5) {
            float scale = Math.min(params.getScreenWidth() * 5 / (float) width, params.getScrennHeight() * 5 / (float) height);
            width = (int) (width * scale);
            height = (int) (height * scale);
            Log.i(TAG, "height or width too big resize");
        }
        return Bitmap.createBitmap(width, height, params.config);
    }


    /**
     * 清理缓存
     */
    public void clearCache() {
        if (lruCache != null) {
            // Only empties the map; nothing here recycles the bitmaps.
            lruCache.evictAll();
        }
    }
}
