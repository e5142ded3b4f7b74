/*
 * Shows a single placeholder page in a ViewPager while a PDF loads, with a text view that reports
 * progress. instantiateItem inflates the page and keeps its text view in tvInfo, and setProgress
 * and setTvInfo later write to that view through the main thread. Updates sent before the page is
 * built find tvInfo null and are dropped.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branoro.pdf_lib.R;

public class PdfDownLoadAdapter extends BasePDFPagerAdapter {
    private final String TAG = this.getClass().getSimpleName();

    Context mContext;

    public PdfDownLoadAdapter(Context context) {
        // A null path goes to the base class, because the placeholder page never reads one.
        super(context, null);
        mContext = context;

    }


    @Override
    protected void init() {
        Log.i(TAG, "  init ");
        // instantiateItem uses this inflater, so it must be set before any page is built.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // With one page, tvInfo always points at the view for position 0.
        return 1;
    }

    public void setProgress(final int progress) {
        // For example, a progress of 45 shows the loading text followed by "45%".
        setTvInfo("加载中..." + progress + "%");


    }

    public void setTvInfo(final String info) {
        if (tvInfo != null) {
            // the text view may only be touched on the UI thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tvInfo.setText(info);
                }
            });
        }

    }

    TextView tvInfo;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i(TAG, " instantiateItem position ->" + position);
        View itemView = inflater.inflate(R.layout.view_pdf_loading_page, container, false);
        // The field is replaced each time the page is rebuilt, so later updates reach the newest
        // view.
        tvInfo = itemView.findViewById(R.id.pdf_tv_tip);
        ((ViewPager) container).addView(itemView, 0);
        return itemView;
    }

    @Override
    public void close() {

    }
}
