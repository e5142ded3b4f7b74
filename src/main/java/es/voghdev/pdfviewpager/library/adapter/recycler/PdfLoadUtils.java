/*
 * Renders PDF pages into image views off the main thread through one process-wide instance.
 * loadBitmapFromPdf tags the view with a key built from path and position and shows a cached
 * bitmap at once if there is one. Otherwise it queues a render on a single worker thread, whose
 * result is posted back to the main looper. There a tag check keeps a recycled view from showing a
 * page it no longer wants, and only a bitmap that passes the check is cached. Submitted futures
 * are kept by key so cancelLoadBitmapFromPdf can interrupt them.
 */
package es.voghdev.pdfviewpager.library.adapter.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import es.voghdev.pdfviewpager.library.adapter.PdfRendererParams;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PdfLoadUtils {
    private static PdfLoadUtils instance;
    private static final String TAG = "PdfLoadUtils";
    /**
     * A single worker thread runs renders in submission order, so this loader never has two pages
     * open on a renderer at once, as PdfRenderer requires.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(
        1);
    /**
     * Maps each key to its last submitted task; a later submit for the same key replaces the
     * entry.
     */
    HashMap<String, Future>  tasks = new HashMap<>();

    public static PdfLoadUtils getInstance(){
        if (instance == null){
            instance = new PdfLoadUtils();
        }
        return instance;
    }

    private PdfLoadUtils() {
    }

    /**
     * 异步读取
     */
    public void loadBitmapFromPdf(Context context, final SubsamplingScaleImageView imageView, final RelativeLayout loadingLayout, final PdfRenderer renderer, final String path, final int position, final ImageCache imageCache,final PdfRendererParams params) {

        // A null view or renderer, or a negative position, does nothing and leaves the loading
        // overlay as it is.
        if (imageView != null && renderer != null && position >=0) {
            loadingLayout.setVisibility(View.VISIBLE);
            try {
                // Path "/a.pdf" and position 3 give "/a.pdf3"; this one string tags the view,
                // looks up the cache and names the task.
                final String key = path + position;
                // Tagging before any async work lets late results be compared against the view's
                // newest key.
                imageView.setTag(key);
                Log.i(TAG,"start load pdf page："+ key);

                Bitmap cacheBitmap = imageCache.getBitmapFromLruCache(key);
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    imageView.setImage(ImageSource.bitmap(cacheBitmap));
                    imageView.invalidate();
                    loadingLayout.setVisibility(View.GONE);
                    return;
                } else {
                    Future future = executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The page is opened on the worker thread, and the finally below
                            // closes it after rendering or failure.
                            PdfRenderer.Page page = renderer.openPage(position);
                            final  Bitmap  bm;
                            try {
                                // May return a cached bitmap if another task has filled this key
                                // meanwhile; otherwise a fresh blank one is allocated.
                                bm = imageCache.createNewBitmap(page,params, key);
                                // A null clip and null transform render the whole page scaled to
                                // fill the bitmap.
                                page.render(bm, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            } catch (Throwable t) {
                                Log.e(TAG, "load pdf page error:" + key, t);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure, the overlay is hidden only if the view is
                                        // still waiting for this key.
                                        if (key.equals(imageView.getTag())) {
                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                return;
                            } finally {
                                page.close();
                            }
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i(TAG, "load pdf page run"+key);
                                    // A result for a view that has been rebound to another page is
                                    // discarded and not cached.
                                    if (imageView.getTag().toString().equals(key)) {
                                        Log.i(TAG, "load pdf page success"+key);
                                        imageView.setImage(ImageSource.bitmap(bm));
                                        imageView.invalidate();
                                        loadingLayout.setVisibility(View.GONE);
                                        // Because the bitmap is cached after it is shown, later
                                        // binds of the same key reuse it.
                                        imageCache.addBitmapToLruCache(key, bm);
                                    }
                                }
                            });

                        }
                    });
                    tasks.put(key,future);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "load pdf page error:"+e);
            }
        }
    }



    /**
     * 移除itemview后可以停掉异步
     */
    public void cancelLoadBitmapFromPdf(String key) {
        // Unknown keys are ignored. cancel(true) interrupts a running render or drops a queued
        // one, and the map entry is left in place.
        if (key != null && tasks.containsKey(key)) {
            try {
                Future future = tasks.get(key);
                if (future != null){
                    future.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
