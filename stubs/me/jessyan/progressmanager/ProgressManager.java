// Stand-in for the ProgressManager library (me.jessyan.progressmanager), not served on Maven Central.
// with(builder) adds an interceptor to the client; a response whose URL has listeners registered by
// addResponseListener gets its body wrapped so that the bytes read are counted and reported to the
// listeners on the main thread (at most every REFRESH_TIME ms, and always at the end or on an error).
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public final class ProgressManager {

    private static final long REFRESH_TIME = 150;
    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Interceptor interceptor = chain -> wrap(chain.proceed(chain.request()));

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** The listener is bound to the next response for this url. */
    public void addResponseListener(String url, ProgressListener listener) {
        synchronized (responseListeners) {
            List<ProgressListener> list = responseListeners.get(key(url));
            if (list == null) {
                list = new ArrayList<>();
                responseListeners.put(key(url), list);
            }
            list.add(listener);
        }
    }

    private static String key(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : parsed.toString();
    }

    private Response wrap(Response response) {
        List<ProgressListener> listeners;
        synchronized (responseListeners) {
            // Removing the list binds these listeners to one response only, unlike the
            // ProgressManager library, which looks them up and keeps them registered, so there a
            // later request to the same URL reports to them again.
            listeners = responseListeners.remove(response.request().url().toString());
        }
        if (listeners == null || response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new CountingBody(response.body(), listeners, SystemClock.elapsedRealtime()))
                .build();
    }

    private final class CountingBody extends ResponseBody {
        private final ResponseBody delegate;
        private final List<ProgressListener> listeners;
        private final long id;
        private BufferedSource source;

        CountingBody(ResponseBody delegate, List<ProgressListener> listeners, long id) {
            this.delegate = delegate;
            this.listeners = listeners;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(delegate.source()) {
                    private long read;
                    private long lastReport;
                    private boolean done;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n;
                        try {
                            n = super.read(sink, byteCount);
                        } catch (IOException e) {
                            post(() -> {
                                for (ProgressListener l : listeners) l.onError(id, e);
                            });
                            throw e;
                        }
                        boolean finish = n == -1;
                        if (finish && done) return n;
                        done = finish;
                        if (!finish) read += n;
                        long now = SystemClock.elapsedRealtime();
                        if (finish || now - lastReport >= REFRESH_TIME) {
                            lastReport = now;
                            ProgressInfo info = new ProgressInfo(read, contentLength(), finish);
                            post(() -> {
                                for (ProgressListener l : listeners) l.onProgress(info);
                            });
                        }
                        return n;
                    }
                });
            }
            return source;
        }

        @Override
        public void close() {
            delegate.close();
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
