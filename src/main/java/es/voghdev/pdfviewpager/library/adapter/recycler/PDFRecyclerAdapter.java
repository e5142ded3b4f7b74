/*
 * Binds each PDF page to a zoomable image view with a "page/total" label. Rendering goes to the
 * shared PdfLoadUtils loader, along with the renderer, cache and params built by the base adapter.
 */
package es.voghdev.pdfviewpager.library.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoro.base.ui.adapter.RvViewHolder;
import com.branoro.pdf_lib.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * @Describe mange显示，正常可以展示
 */
public class PDFRecyclerAdapter extends BasePDFRecyclerAdapter {

    public PDFRecyclerAdapter(Context context, String pdfPath) {
        super(context, pdfPath,R.layout.view_pdf_page);
    }

    public PDFRecyclerAdapter(Context context, String pdfPath, int offScreenSize) {
        super(context, pdfPath, R.layout.view_pdf_page);
    }

    public PDFRecyclerAdapter(Context context, String pdfPath, int offScreenSize, int renderQuality) {
        // renderQuality arrives as an int and is widened to the base class's float.
        super(context, pdfPath,offScreenSize ,R.layout.view_pdf_page,renderQuality);
    }


    /**
     * 初始化加载view，然后异步读取
     */
    @Override
    public void convert(@NonNull RvViewHolder holder, int position) {
        SubsamplingScaleImageView subsamplingImageView = holder.getView(R.id.subsamplingImageView);
        TextView tip = holder.getView(R.id.tip);
        RelativeLayout loadingLayout = holder.getView(R.id.loading_layout);
        // Positions are zero-based, so the first of 12 pages reads "1/12".
        tip.setText((position+1) +"/"+getItemCount());
        tip.setVisibility(View.VISIBLE);
        // The loader returns at once; the image appears later on the main thread, or immediately
        // when the page is already cached.
        PdfLoadUtils.getInstance().loadBitmapFromPdf(context,subsamplingImageView,loadingLayout,renderer,pdfPath,position,imageCache,params);

    }


}
