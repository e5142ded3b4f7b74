/*
 * Shows a single error page for a PDF that cannot be displayed in-app, using one of two layouts
 * depending on whether the failure was a download error. For a display error, it tries to open the
 * file in an external PDF viewer at once and again on each retry click. For a download error, the
 * retry click goes to the registered listener instead. The base class still runs its normal init
 * on the path, but the item count is fixed at one.
 */
package es.voghdev.pdfviewpager.library.adapter.recycler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.branoro.base.ui.adapter.RvViewHolder;
import com.branoro.base.ui.toast.MToast;
import com.branoro.pdf_lib.R;

import java.io.File;

/**
 * @Describe PDF 无法显示时的错误页，可重试或用第三方应用打开
 */
public class PdfVersionErrorRecyclerAdapter extends BasePDFRecyclerAdapter {

    private final String TAG = getClass().getSimpleName();
    Context mContext;
    boolean isDownloadError;
    private OnClckListener onClickListener;


    public PdfVersionErrorRecyclerAdapter(Context context, String pdfPath){
        this(context, pdfPath , false);
    }


    public PdfVersionErrorRecyclerAdapter(Context context, String pdfPath , boolean isDownloadError) {
        // The layout id has to be chosen before super runs, hence the inline conditional.
        super(context, pdfPath,isDownloadError?R.layout.view_pdf_download_error_show :R.layout.view_pdf_error_show);
        Log.i(TAG, "  PdfVersionErrorAdapter  created");
        mContext = context;

        // Runs during construction, before isDownloadError is assigned; it depends only on the
        // context and the path.
        if (!isDownloadError){
            openByThird();
        }
        this.isDownloadError = isDownloadError;

    }

    /**
     * Only used in download-error mode; without a listener, the retry button does nothing there.
     */
    public void setOnClickListener(OnClckListener onClickListener){
        this.onClickListener = onClickListener;
    }



    @Override
    public void convert(@NonNull RvViewHolder holder, int position) {
        Button retry = holder.getView(R.id.retry);
        // Layouts without a retry button get no click handling.
        if (retry != null) {
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty path makes the button do nothing in both modes.
                    if (!TextUtils.isEmpty(pdfPath)) {
                        if (isDownloadError){
                            if (onClickListener != null){
                                onClickListener.onRetryClick();
                            }
                        }else {
                            openByThird();
                        }
                    }
                }
            });
        }
    }

    /**
     * 使用自带浏览器打开
     */
    private void openByWed(){
        try{
            // Passes the path as a URI to any app that handles ACTION_VIEW; the application id
            // extra lets a browser reuse the same window for this app.
            Uri uri = Uri.parse(pdfPath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(intent);
        }catch (ActivityNotFoundException anfe){
            MToast.show(mContext, "pdf打开失败,请点击\"复制\"按钮,手动粘贴到浏览器打开",Toast.LENGTH_LONG);
        }
    }

    /**
     * 使用第三方pdf打开
     *
     */
    private void openByThird(){
        Log.i(TAG, "open pdf by third path is ->"+pdfPath);
        // Requires an Activity context; with any other context it only logs and returns.
        if (mContext == null || ! (mContext instanceof Activity)){
            Log.e(TAG," error , can't open pdf , context is ->"+mContext);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW );
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets the viewer start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File  file = new File(pdfPath);
            Uri uri = Uri.fromFile(new File(pdfPath));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                uri = FileProvider.getUriForFile(mContext, "com.branoro.ai.appliances.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }
            intent.setDataAndType(uri, "application/pdf");
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including no installed viewer or a path outside the provider's
            // configured roots, ends in a long toast.
            MToast.show(mContext, "pdf打开失败,请确定手机上是否有pdf阅读软件",Toast.LENGTH_LONG);
        }
    }



    @Override
    public int getItemCount() {
        // One error page, whatever the PDF's page count.
        return 1;
    }

    @Override
    public void close() {

    }

    /**
     * Callback for the retry button in download-error mode.
     */
    public interface OnClckListener {
        void onRetryClick();
    }
}
