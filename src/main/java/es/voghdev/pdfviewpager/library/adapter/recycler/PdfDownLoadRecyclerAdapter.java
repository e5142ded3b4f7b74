/*
 * Shows a single loading page while the PDF is still being fetched, with no renderer behind it. It
 * keeps the tip text view from the last bind, so setProgress and setTvInfo can update it from any
 * thread by posting to the main looper.
 */
package es.voghdev.pdfviewpager.library.adapter.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoro.base.ui.adapter.RvViewHolder;
import com.branoro.pdf_lib.R;

/**
 * @Describe 第一次加载下载显示 view
 */
public class PdfDownLoadRecyclerAdapter extends BasePDFRecyclerAdapter {

    private final String TAG = getClass().getSimpleName();
    Context mContext;
    TextView tvInfo;

    public PdfDownLoadRecyclerAdapter(Context context) {
        // A null path makes the base init return early, so no renderer or cache is created.
        super(context,null,R.layout.view_pdf_loading_page);
        mContext = context;
    }



    @Override
    public void convert(@NonNull RvViewHolder holder, int position) {
        tvInfo = holder.getView(R.id.pdf_tv_tip);
    }



    @Override
    public int getItemCount() {
        // Always one item, even though there is no renderer.
        return 1;
    }

    @Override
    public void close() {
    }

    public void setProgress(int progress){
        // Progress 42 shows the loading text followed by "42%".
        setTvInfo("加载中..."+progress+"%");
    }


    public void  setTvInfo(final  String info){
        // Before the first bind there is no view, so the text is dropped.
        if (tvInfo  != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tvInfo.setText(info);
                }
            });
        }

    }

}
