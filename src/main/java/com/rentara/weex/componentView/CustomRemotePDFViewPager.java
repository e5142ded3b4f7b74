/*
 * ViewPager that downloads a remote PDF to a local file and relays the downloader's success,
 * failure and progress callbacks to the listener given at construction. Calling init starts the
 * download; after removeListener, results are dropped instead of relayed.
 */
package com.rentara.weex.componentView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.branoro.iot_common.util.FileUtils;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFile.Listener;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;

/**
 * 远程PDF加载
 */
public class CustomRemotePDFViewPager extends ViewPager implements DownloadFile.Listener {
    protected Context context;
    protected Listener listener;

    public CustomRemotePDFViewPager(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public void init(String url) {
        // The no-argument Handler binds to the calling thread's Looper, so init has to run on a
        // thread that has one, such as the main thread.
        DownloadFile downloadFile = new DownloadFileUrlConnectionImpl(context, new Handler(), this);
        String path = null;
        // From Lollipop on, each URL gets its own file in the app cache, named after the URL's
        // file name; on older versions every download writes the same temp.pdf under the shared
        // path, so a later download overwrites an earlier one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String filename = FileUtil.extractFileNameFromURL(url);
            path = new File(context.getCacheDir(), filename).getAbsolutePath();
        } else {
            path = FileUtils.CUSPATH + "temp.pdf";
        }

        downloadFile.download(url, path);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // Each callback checks for null because removeListener may clear the listener before the
        // download finishes.
        if (listener != null) {
            listener.onSuccess(url, destinationPath);
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (listener != null) {
            listener.onFailure(e);
        }
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        if (listener != null) {
            listener.onProgressUpdate(progress, total);
        }
    }

    public void removeListener(){
        listener = null;
    }
}
