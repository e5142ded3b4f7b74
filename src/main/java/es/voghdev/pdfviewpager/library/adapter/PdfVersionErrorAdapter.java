/*
 * Shows a single fallback page in a ViewPager when a PDF cannot be shown in the app, in one of two
 * modes chosen by isDownloadError. In the download-error mode, the page uses a download-error
 * layout, and its retry button calls the registered OnClckListener. Otherwise, the constructor at
 * once tries to open pdfPath in another app with an ACTION_VIEW intent, and the retry button tries
 * that again. Failures are reported to the user with a long toast.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.branoro.base.ui.toast.MToast;
import com.branoro.pdf_lib.R;

import java.io.File;

public class PdfVersionErrorAdapter extends BasePDFPagerAdapter {
    private final String TAG = this.getClass().getSimpleName();

    Context mContext;
    boolean isDownloadError;

    public PdfVersionErrorAdapter(Context context, final String pdfPath) {
        this(context, pdfPath, false);
    }

    public PdfVersionErrorAdapter(Context context, final String pdfPath, boolean isDownloadError) {
        super(context, pdfPath);
        Log.i(TAG, "  PdfVersionErrorAdapter  created");
        // This must be set before openByThird runs, because that method checks mContext.
        mContext = context;
        if (!isDownloadError) {
            openByThird();
        }

        // This is assigned after the constructor's openByThird call, which does not read it;
        // instantiateItem and the retry handler do.
        this.isDownloadError = isDownloadError;
    }

    /**
     * This stays null until setOnClickListener is called, and until then a retry in the
     * download-error mode does nothing.
     */
    private OnClckListener onClickListener;

    public interface OnClckListener {
        void onRetryClick();
    }

    public void setOnClickListener(OnClckListener clickListener) {
        onClickListener = clickListener;
    }

    @Override
    protected void init() {
        Log.i(TAG, "  init ");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return 1;
    }

    private void openByWed() {
        try {

            Uri uri = Uri.parse(pdfPath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // This extra marks the intent with this app's package name for the browser that
            // handles it.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            MToast.show(mContext, "pdf打开失败,请点击\"复制\"按钮,手动粘贴到浏览器打开", Toast.LENGTH_LONG);
        }
    }

    private void openByThird() {
        Log.i(TAG, "open pdf by third path is ->" + pdfPath);
        // The file is only opened from an Activity context; with any other context, an error is
        // logged and nothing opens.
        if (mContext != null && mContext instanceof Activity) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File file = new File(pdfPath);
                Uri uri = Uri.fromFile(new File(pdfPath));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, "com.branoro.ai.appliances.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(uri, "application/pdf");

                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                MToast.show(mContext, "pdf打开失败,请确定手机上是否有pdf阅读软件", Toast.LENGTH_LONG);
            }
        } else {
            Log.e(TAG, " error , can't open pdf , context is ->" + mContext);
        }
    }

    private void bindRetryBtn(View itemView) {
        Button retry = itemView.findViewById(R.id.retry);
        // The button lookup is checked for null, so a layout without the retry id still works.
        if (retry != null) {
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty path makes the retry button do nothing in either mode.
                    if (!TextUtils.isEmpty(pdfPath)) {
                        if (isDownloadError) {
                            if (onClickListener != null) {
                                onClickListener.onRetryClick();
                            }
                        } else {
                            openByThird();
                        }
                    }
                }
            });
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i(TAG, " instantiateItem position ->" + position);
        View itemView = null;
        if (isDownloadError) {
            // The layout depends on the mode, and both layouts may hold a retry button.
            itemView = inflater.inflate(R.layout.view_pdf_download_error_show, container, false);
        } else {
            itemView = inflater.inflate(R.layout.view_pdf_error_show, container, false);
        }
        ((ViewPager) container).addView(itemView, 0);
        // The click handler is bound again on each new page view, because each inflation makes a
        // new button.
        bindRetryBtn(itemView);
        return itemView;
    }

    @Override
    public void close() {

    }
}
