/*
 * Shows a remote PDF inside a Weex page as a vertically paged ViewPager2. Setting the pdfPath
 * property records the URL and starts a download into the app's external cache. One shared
 * listener then swaps the pager's adapter between a progress view, the rendered PDF pages and an
 * error page with a retry button. Each stage is also reported to the Weex side as an event
 * carrying progress and total. Download callbacks are ignored once the host Activity is finishing,
 * and destroying the activity drops the listener and pager and closes the current adapter.
 */
package com.branoro.service.weex.component;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.PathUtils;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.toast.MToast;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import es.voghdev.pdfviewpager.library.adapter.recycler.BasePDFRecyclerAdapter;
import es.voghdev.pdfviewpager.library.adapter.recycler.PDFRecyclerAdapter;
import es.voghdev.pdfviewpager.library.adapter.recycler.PdfDownLoadRecyclerAdapter;
import es.voghdev.pdfviewpager.library.adapter.recycler.PdfVersionErrorRecyclerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownLoadFileCache;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MSmartWxPdfView extends WXComponent<ViewPager2> {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created once in initComponentHostView and handed to every download that init starts,
     * including retries, so its total and lastPercent fields carry over from one download to the
     * next.
     */
    DownloadFile.Listener listener;
    ViewPager2 remotePDFViewPager = null;
    /**
     * The adapter currently showing either PDF pages or the error page; it is closed before being
     * replaced and again on destroy.
     */
    BasePDFRecyclerAdapter adapter = null;
    PdfDownLoadRecyclerAdapter loadingAdapter = null;
    /**
     * The URL most recently set through pdfPath; onSuccess compares against it so a download that
     * finishes after the path changed is dropped.
     */
    String currentUrl = null;
    /**
     * Folder name under the external app cache where downloaded PDFs are stored.
     */
    final String TEMP_DIR_CAPTURE = "localMeijuTempImgDir";

    public MSmartWxPdfView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public MSmartWxPdfView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Returns true both when the Activity is finishing and when the context is null or not an
     * Activity, so in either case every download callback returns early.
     */
    private boolean checkIsPageClose() {
        Context context = getContext();
        if (context != null && (context instanceof Activity)) {
            return ((Activity) context).isFinishing();
        }
        return true;
    }

    /**
     * The active network of any type is checked, so a connection over mobile data alone also
     * counts as connected.
     */
    public boolean isNetConnect() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNet = connectivityManager.getActiveNetworkInfo();
        return activeNet != null && activeNet.isConnected();
    }

    @Override
    protected ViewPager2 initComponentHostView(Context context) {
        // Fires an initial progress event of 0 of 0 before any download has started.
        notifyToWeex("pageprogress", 0, 0);

        remotePDFViewPager = new ViewPager2(getContext());
        remotePDFViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        listener = new DownloadFile.Listener() {

            // Last total reported by onProgressUpdate; onSuccess reports it as both progress and
            // total, so it stays 0 if no progress update arrived.
            int total = 0;
            // Starts at 0, so progress updates that round down to 0% do not switch the pager to
            // the loading view until the percentage first changes.
            int lastPercent;

            @Override
            public void onSuccess(String url, String destinationPath) {
                if(checkIsPageClose() || !TextUtils.equals(url, currentUrl)) {
                    return;
                }
                DOFLogUtil.i(TAG, "url is ->" + url + " destination path is ->" + destinationPath);
                if (remotePDFViewPager != null) {
                    if (adapter != null) {
                        adapter.close();
                    }
                    // Replaces whatever adapter was shown, the loading view included, with one
                    // that renders the downloaded file's pages.
                    adapter = new PDFRecyclerAdapter(getContext(), destinationPath);
                    remotePDFViewPager.setAdapter(adapter);
                    DOFLogUtil.i(TAG, " create adapter is ->" + adapter);
                }
                notifyToWeex("pagefinish", total, total);
            }

            @Override
            public void onFailure(Exception e) {
                if(checkIsPageClose()) {
                    return;
                }
                DOFLogUtil.i(TAG, " exception is ->" + e);
                e.printStackTrace();
                // Reports -1 as progress so the Weex side can tell a failure apart from real
                // progress.
                notifyToWeex("pagefailed", -1, total);
                if (adapter != null) {
                    adapter.close();
                }
                adapter = new PdfVersionErrorRecyclerAdapter(getContext(), currentUrl, true);
                remotePDFViewPager.setAdapter(adapter);
                ((PdfVersionErrorRecyclerAdapter) adapter).setOnClickListener(new PdfVersionErrorRecyclerAdapter.OnClckListener() {
                    @Override
                    public void onRetryClick() {
                        notifyToWeex("retry");
                        if (!isNetConnect()) {
                            MToast.show(getContext(), "请检查网络");
                            return;
                        }
                        // clear the cached entry so the file is downloaded again
                        DownLoadFileCache.getInstances().put(getContext(), currentUrl, "");
                        init(currentUrl);
                    }
                });
            }

            @Override
            public void onProgressUpdate(int progress, int newTotal) {
                if(checkIsPageClose()) {
                    return;
                }
                DOFLogUtil.i(TAG, "progress is ->" + progress + " total is ->" + newTotal);
                this.total = newTotal;
                // Percentage of bytes received, truncated, for example 512 of 2048 gives 0.25 *
                // 100 = 25; with newTotal 0 the float division gives Infinity or NaN, which cast
                // to Integer.MAX_VALUE or 0.
                int percent = (int) ((progress / (float) newTotal) * 100f);
                notifyToWeex("pageprogress", progress, newTotal);
                // Only a change in whole percent touches the view, while the Weex event above is
                // fired on every update.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // Builds a fresh loading view when none exists yet or when a result or error
                    // adapter has since taken the pager's place.
                    if (loadingAdapter == null || remotePDFViewPager.getAdapter() != loadingAdapter) {
                        createLoadingAdapter();
                    }
                    loadingAdapter.setProgress(percent);
                }
            }
        };
        // The new pager has no layout params yet, so this normally creates MATCH_PARENT params;
        // existing params would be widened the same way.
        ViewGroup.LayoutParams layoutParams = remotePDFViewPager.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        remotePDFViewPager.setLayoutParams(layoutParams);
        return remotePDFViewPager;
    }

    private void createLoadingAdapter() {
        loadingAdapter = new PdfDownLoadRecyclerAdapter(getContext());
        remotePDFViewPager.setAdapter(loadingAdapter);
    }

    @WXComponentProp(name = "pdfPath")
    public void setPdfPath(String url) {
        // Ignored until the host view exists and when the URL is null or empty; currentUrl is left
        // unchanged in those cases.
        if (getHostView() == null || TextUtils.isEmpty(url)) {
            return;
        }
        DOFLogUtil.i(TAG, "setPdfPath  url is ->" + url);
        // Must be set before init so the success callback of this download matches it.
        currentUrl = url;
        init(url);
    }

    /**
     * Starts one download of the URL and returns; results arrive through the shared listener via a
     * Handler created on the calling thread.
     */
    void init(String url) {
        DownloadFile downloadFile =
                new DownloadFileUrlConnectionImpl(getContext(),
                        new Handler(),
                        listener);
        // The local path depends only on the file name taken from the URL, so two URLs ending in
        // the same name write to the same file.
        String tmpPath = PathUtils.getExternalAppCachePath() + File.separator + TEMP_DIR_CAPTURE + File.separator + FileUtil.extractFileNameFromURL(url);
        File targetFile = new File(tmpPath);
        File parent = targetFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        downloadFile.download(url, tmpPath);
    }

    /**
     * Fires a Weex event carrying only a timestamp and an empty attrs map, used for the retry
     * notice.
     */
    private void notifyToWeex(String action) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> model = new HashMap<>();
        Map<String, Object> attr = new HashMap<>();
        model.put("attrs", attr);

        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), action, params, model);
    }

    /**
     * Progress and total are sent as strings both as event parameters and as attrs in the
     * component model.
     */
    private void notifyToWeex(String action, int progress, int total) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("progress", String.valueOf(progress));
        params.put("total", String.valueOf(total));
        params.put("timeStamp", String.valueOf(System.currentTimeMillis()));

        Map<String, Object> model = new HashMap<>();
        Map<String, Object> attr = new HashMap<>();
        attr.put("progress", String.valueOf(progress));
        attr.put("total", String.valueOf(total));
        model.put("attrs", attr);

        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), action, params, model);
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        DOFLogUtil.i(TAG, "ondestroy adapter ->" + adapter);
        // Clearing the pager makes a later onSuccess skip the adapter swap.
        listener = null;
        remotePDFViewPager = null;
        if (adapter != null) {
            adapter.close();
        }
    }
}
