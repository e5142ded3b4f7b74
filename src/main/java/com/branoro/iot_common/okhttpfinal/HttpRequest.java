/*
 * get and post turn a url and its RequestParams into an OkHttp request on one shared client, and
 * send routes the answer: the body is read on OkHttp's thread, then onSuccess or onFailure is
 * posted to the main thread. download streams the body into a file and posts progress, then onDone
 * or onFailure.
 */
package com.branoro.iot_common.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Small GET / POST / download helper over OkHttp; answers reach the callbacks on the main thread.
 */
public class HttpRequest {

    /** errorCode of a request that got no answer (network failure, bad url). */
    public static final int ERROR_NETWORK = -1;

    /**
     * One client serves every call, so all requests share its connection pool and its 30-second
     * connect, read and write limits.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Every callback passes through this Handler, so callers may touch views from within them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, RequestParams params, StringHttpRequestCallback callback) {
        // HttpUrl.parse gives null for text it cannot read as an http or https url; that case
        // fails at once with ERROR_NETWORK and sends nothing.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            fail(callback, ERROR_NETWORK, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        RequestParams p = params == null ? new RequestParams() : params;
        // Fields are appended to any query already in the url, so a url ending ?a=1 with the field
        // b=2 requests ?a=1&b=2; headers still go through request().
        for (Map.Entry<String, String> entry : p.getFormData().entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        send(request(builder.build(), p).get().build(), callback);
    }

    public static void post(String url, RequestParams params, StringHttpRequestCallback callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            fail(callback, ERROR_NETWORK, "bad url: " + url);
            return;
        }
        RequestParams p = params == null ? new RequestParams() : params;
        // The body is a form, or a JSON object when applicationJson() was called on the params.
        send(request(parsed, p).post(p.toBody()).build(), callback);
    }

    public static void download(String url, File target) {
        download(url, target, null);
    }

    /** Saves the answer to target. */
    public static void download(String url, final File target, final FileDownloadCallback callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            if (callback != null) {
                MAIN.post(callback::onFailure);
            }
            return;
        }
        CLIENT.newCall(new Request.Builder().url(parsed).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    MAIN.post(callback::onFailure);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stays false for a non-2xx status or a missing body, so in those cases onFailure
                // is posted without target being created or touched.
                boolean done = false;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        save(body, target, callback);
                        done = true;
                    }
                } catch (IOException e) {
                    // A failure mid-stream leaves a partial file, which is removed before
                    // onFailure is posted.
                    target.delete();
                }
                if (callback != null) {
                    MAIN.post(done ? callback::onDone : callback::onFailure);
                }
            }
        });
    }

    private static void save(ResponseBody body, File target, final FileDownloadCallback callback) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        final long total = body.contentLength();
        long read = 0;
        // Starts below every possible percent (-1 for an unknown length, 0 to 100 otherwise), so
        // the first chunk always posts progress.
        int lastPercent = -2;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                // Computed in long so large files cannot overflow; a 20000-byte body read in full
                // 8192-byte chunks posts 40, 81 and 100, while an unknown length (contentLength
                // -1) posts -1 once.
                final int percent = total > 0 ? (int) (read * 100 / total) : -1;
                if (callback != null && percent != lastPercent) {
                    lastPercent = percent;
                    MAIN.post(() -> callback.onProgress(percent, total));
                }
            }
        }
    }

    private static Request.Builder request(HttpUrl url, RequestParams params) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> entry : params.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    private static void send(Request request, final StringHttpRequestCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, ERROR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String text;
                try (ResponseBody body = response.body()) {
                    // The body is read fully and closed here, on OkHttp's thread, so the posted
                    // lambda carries only the finished text.
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    fail(callback, ERROR_NETWORK, String.valueOf(e.getMessage()));
                    return;
                }
                if (response.isSuccessful()) {
                    if (callback != null) {
                        MAIN.post(() -> callback.onSuccess(text));
                    }
                } else {
                    // A non-2xx answer reports its status together with the body text, e.g.
                    // onFailure(500, "oops") for the body oops, or with the response message when
                    // the body is empty.
                    fail(callback, response.code(), text.isEmpty() ? response.message() : text);
                }
            }
        });
    }

    private static void fail(final StringHttpRequestCallback callback, final int code, final String msg) {
        if (callback != null) {
            // With a null callback the request is fire-and-forget and its failures are dropped.
            MAIN.post(() -> callback.onFailure(code, msg));
        }
    }
}
