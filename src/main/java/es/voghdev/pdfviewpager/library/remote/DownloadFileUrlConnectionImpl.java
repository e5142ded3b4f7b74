/*
 * On each download call the cache is consulted first. Only a miss starts a thread that runs fetch,
 * checks the result with isPdf and records the path in DownLoadFileCache. Every listener call,
 * progress included, is posted through uiHandler, and a null listener turns all of them off.
 */
package es.voghdev.pdfviewpager.library.remote;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Downloads a PDF through URLConnection (http(s) and file URLs) on a thread of its own; the
 * listener is called through the handler. A URL whose file is still on disk (DownLoadFileCache)
 * succeeds at once. A download that is not a PDF (no "%PDF" at its start) is deleted and fails.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private static final int TIMEOUT_MS = 15000;
    private static final byte[] PDF_MAGIC = "%PDF".getBytes(StandardCharsets.US_ASCII);

    private final Context context;
    private final Handler uiHandler;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler uiHandler, Listener listener) {
        this.context = context;
        this.uiHandler = uiHandler;
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        // A cache hit reports the remembered path, which can differ from the destinationPath asked
        // for, and writes nothing.
        final String cached = DownLoadFileCache.getInstances().get(context, url);
        if (cached != null) {
            post(() -> listener.onSuccess(url, cached));
            return;
        }
        new Thread(() -> {
            File target = new File(destinationPath);
            try {
                fetch(url, target);
                if (!isPdf(target)) {
                    // Deleted before failing, so a non-PDF answer does not stay at the
                    // destination.
                    target.delete();
                    throw new IOException("not a PDF: " + url);
                }
                // Recorded only after the check passes, so a failed or rejected download is not
                // remembered.
                DownLoadFileCache.getInstances().put(context, url, destinationPath);
                post(() -> listener.onSuccess(url, destinationPath));
            } catch (final Exception e) {
                post(() -> listener.onFailure(e));
            }
        }, "pdf-download").start();
    }

    private void fetch(String url, File target) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            // Integer division keeps the class digit: 204 gives 2 and passes, while 404 gives 4
            // and fails.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        // Read once before streaming and sent unchanged with every progress report.
        final int total = connection.getContentLength();
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            int done = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Copied to a final local so each posted lambda keeps the count at that chunk.
                final int progress = done;
                post(() -> listener.onProgressUpdate(progress, total));
            }
        }
    }

    private static boolean isPdf(File file) throws IOException {
        byte[] head = new byte[PDF_MAGIC.length];
        try (InputStream in = new FileInputStream(file)) {
            int n = in.read(head);
            // A file shorter than the four marker bytes counts as not a PDF.
            return n == head.length && Arrays.equals(head, PDF_MAGIC);
        }
    }

    private void post(Runnable runnable) {
        // Without a listener nothing is posted, yet the download, the check and the cache write
        // still run.
        if (listener == null) {
            return;
        }
        uiHandler.post(runnable);
    }
}
