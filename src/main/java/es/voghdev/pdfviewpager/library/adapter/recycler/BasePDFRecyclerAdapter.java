/*
 * Opens a PDF from a path with the platform PdfRenderer and shows one RecyclerView item per page,
 * leaving the drawing of each page to subclasses through convert. The constructors store their
 * arguments and then call init. init resolves the path to a file descriptor, builds the renderer,
 * measures the first page into shared PdfRendererParams, and creates the ImageCache that
 * subclasses share with the loader. If the path is empty, the API level is below Lollipop or
 * opening fails, the renderer stays null and the adapter reports no items. close empties the cache
 * and closes the renderer.
 */
package es.voghdev.pdfviewpager.library.adapter.recycler;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.base.ui.adapter.RvViewHolder;

import es.voghdev.pdfviewpager.library.adapter.PdfRendererParams;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * @Describe 基本renderer渲染器的 读取 初始化工作
 */
public abstract class BasePDFRecyclerAdapter extends RecyclerView.Adapter<RvViewHolder> {



    /**
     * Multiplier that turns page dimensions in points into bitmap pixels; at 2, a 595-point-wide
     * page becomes 1190 pixels.
     */
    protected static final float DEFAULT_QUALITY = 2f;
    protected static final int DEFAULT_OFFSCREENSIZE = 1;
    protected static final int FIRST_PAGE = 0;
    protected String pdfPath;
    protected PdfRenderer renderer;
    protected PdfRendererParams params;
    protected int offScreenSize;
    protected float renderQuality;
    protected Context context;
    protected ImageCache imageCache;
    protected int mLayoutId;


    /**
     * Uses one off-screen page and quality 2.
     */
    public BasePDFRecyclerAdapter(Context context, String pdfPath,int layoutId) {
        this(context, pdfPath, DEFAULT_OFFSCREENSIZE , layoutId, DEFAULT_QUALITY);
    }

    public BasePDFRecyclerAdapter(Context context, String pdfPath, int offScreenSize,int layoutId, float renderQuality) {
        this.pdfPath = pdfPath;
        this.context = context;
        this.renderQuality = renderQuality;
        this.offScreenSize = offScreenSize;
        this.mLayoutId = layoutId;
        // init runs inside the base constructor, so a subclass that overrides it runs before the
        // subclass's own fields are assigned.
        init();
    }

    protected void init() {
        try {
            // A null or empty path leaves renderer, params and imageCache null, and getItemCount
            // then returns 0.
            if (TextUtils.isEmpty(pdfPath)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ParcelFileDescriptor descriptor = getSeekableFileDescriptor(pdfPath);
                try {
                    // Once built, PdfRenderer owns the descriptor and closes it. If construction
                    // throws, the descriptor would stay open, so it is closed here and the error
                    // is rethrown.
                    renderer = new PdfRenderer(descriptor);
                } catch (Exception e) {
                    if (descriptor != null) {
                        descriptor.close();
                    }
                    throw e;
                }
                params = extractPdfParamsFromFirstPage(renderer, renderQuality);
                imageCache = new ImageCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one while measuring the first page, closes and clears the
            // renderer, so later calls see the same empty state as a missing path.
            if (renderer != null) {
                renderer.close();
                renderer = null;
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected PdfRenderer.Page getPDFPage(PdfRenderer renderer, int position) {
        // PdfRenderer allows only one open page at a time, so callers must close the returned page
        // before opening another.
        return renderer.openPage(position);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected PdfRendererParams extractPdfParamsFromFirstPage(PdfRenderer renderer, float renderingQuality) {
        // Measures only page 0, and every page shares the width and height stored here.
        PdfRenderer.Page page = getPDFPage(renderer, FIRST_PAGE);

        PdfRendererParams params = new PdfRendererParams();
        params.setRenderQuality(renderingQuality);
        params.setOffScreenSize(offScreenSize);
        // Width and height are scaled by the quality and truncated; for example, 612 x 792 points
        // at 2.0 give 1224 x 1584.
        params.setWidth((int) (page.getWidth() * renderingQuality));
        params.setHeight((int) (page.getHeight() * renderingQuality));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.setScreenWidth(dm.widthPixels);
        params.setScrennHeight(dm.heightPixels);

        // Closing the page here frees the renderer's single open-page slot before any page is
        // rendered.
        page.close();
        return params;
    }


    protected ParcelFileDescriptor getSeekableFileDescriptor(String path) throws IOException {
        ParcelFileDescriptor descriptor;
        File file = new File(path);
        // An existing file at the literal path is used first; only when none exists is the path
        // reinterpreted.
        if (file.exists()) {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            return descriptor;
        }

        // A path not starting with "/" is looked up as a name under the app cache directory. An
        // absolute path that does not exist becomes a file URI opened through the content
        // resolver.
        if (isAnAsset(path)) {
            file = new File(context.getCacheDir(), path);
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            URI resourceUri = URI.create(String.format("file://%s", path));
            descriptor = context.getContentResolver().openFileDescriptor(Uri.parse(resourceUri.toString()), "rw");
        }
        return descriptor;
    }

    protected boolean isAnAsset(String path) {
        // Only a leading slash decides: "docs/a.pdf" counts as an asset, "/sdcard/a.pdf" does not.
        return !path.startsWith("/");
    }


    @Override
    public RvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RvViewHolder.get(context, null, parent, mLayoutId, -1);
    }

    @Override
    public void onBindViewHolder(@NonNull RvViewHolder holder, int position) {
        holder.updatePosition(position);
        convert(holder, position);
    }


    public abstract void convert(@NonNull RvViewHolder holder, int position);



    @Override
    public int getItemCount() {
        if (renderer != null) {
            // One item per PDF page, read live from the renderer.
            return renderer.getPageCount();
        }
        return 0;
    }

    public void close() {
        // Bitmaps are dropped first, then the renderer is closed; a failure while closing is only
        // logged.
        releaseAllBitmaps();
        try {
            if (renderer != null) {
                renderer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void releaseAllBitmaps() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }


}
