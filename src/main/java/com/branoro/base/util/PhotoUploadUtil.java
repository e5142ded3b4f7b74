package com.branoro.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.branoro.base.log.DOFLogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Uploads an image file as a multipart form (POST), optionally shrunk and re-compressed first.
 * Requests to the mall cookie domain (see setMallCookies) carry the uid and sukey cookies.
 * The listener is called on the main thread: onProgress with 0..99 and the local path while the
 * body is sent, and with 100 and the server's reply once it answers with a 2xx code; onFiled with the HTTP code and
 * message for any other answer, or -1 and a reason when the request can't be made.
 */
public class PhotoUploadUtil {
    private static final String TAG = "PhotoUploadUtil";

    private static String sUid = "";
    private static String sSukey = "";
    private static String sDomain = "";
    private static OkHttpClient sClient;
    private static final ExecutorService PREPARE = Executors.newSingleThreadExecutor();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnUploadListener mListener;
    private Call mCall;
    private File mTempFile;
    private boolean mDestroyed;

    public interface OnUploadListener {
        void onProgress(int precent, String path);

        void onFiled(int code, String msg);
    }

    /**
     * Sets the login cookies sent with uploads to domain and its sub-domains. Empty values are
     * left out of the Cookie header.
     */
    public static synchronized void setMallCookies(String uid, String sukey, String domain) {
        sUid = uid == null ? "" : uid;
        sSukey = sukey == null ? "" : sukey;
        sDomain = domain == null ? "" : domain;
    }

    /** The Cookie header for url, or null when url is outside the cookie domain or no cookie is set. */
    static synchronized String cookieFor(HttpUrl url) {
        String domain = sDomain.startsWith(".") ? sDomain.substring(1) : sDomain;
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        String host = url.host();
        if (!host.equals(domain) && !host.endsWith("." + domain)) {
            return null;
        }
        StringBuilder cookie = new StringBuilder();
        if (!TextUtils.isEmpty(sUid)) {
            cookie.append("uid=").append(sUid);
        }
        if (!TextUtils.isEmpty(sSukey)) {
            if (cookie.length() > 0) cookie.append("; ");
            cookie.append("sukey=").append(sSukey);
        }
        return cookie.length() == 0 ? null : cookie.toString();
    }

    public void setOnUploadListener(OnUploadListener listener) {
        mListener = listener;
    }

    /**
     * @param fileKey      form field name of the file
     * @param netParam     extra form fields (may be null)
     * @param compressRate JPEG quality 1..100; 100 with no size limit sends the file unchanged
     * @param maxHeight    largest height in px, or 0 or less for no limit
     * @param maxWidth     largest width in px, or 0 or less for no limit
     */
    public void upload(String url, String fileKey, File file, JSONObject netParam, int compressRate, int maxHeight, int maxWidth) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(-1, "invalid url: " + url);
            return;
        }
        if (file == null || !file.isFile()) {
            fail(-1, "file not found: " + file);
            return;
        }
        PREPARE.execute(() -> {
            try {
                send(httpUrl, fileKey, file, netParam, compressRate, maxHeight, maxWidth);
            } catch (IOException | RuntimeException e) {
                DOFLogUtil.e(TAG, "upload failed", e);
                fail(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    /** Cancels a running upload and drops the listener; nothing is reported afterwards. */
    public void destroy() {
        Call call;
        synchronized (this) {
            mDestroyed = true;
            call = mCall;
        }
        mListener = null;
        if (call != null) {
            call.cancel();
        }
        deleteTempFile();
    }

    private void send(HttpUrl url, String fileKey, File file, JSONObject netParam, int compressRate, int maxHeight, int maxWidth) throws IOException {
        File body = prepare(file, compressRate, maxHeight, maxWidth);
        String mime = body != file ? "image/jpeg" : URLConnection.guessContentTypeFromName(file.getName());
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (netParam != null) {
            for (Iterator<String> keys = netParam.keys(); keys.hasNext(); ) {
                String key = keys.next();
                form.addFormDataPart(key, String.valueOf(netParam.opt(key)));
            }
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), body);
        form.addFormDataPart(TextUtils.isEmpty(fileKey) ? "file" : fileKey, file.getName(), new ProgressBody(fileBody, file.getPath()));
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        String cookie = cookieFor(url);
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        synchronized (this) {
            if (mDestroyed) {
                deleteTempFile();
                return;
            }
            mCall = client().newCall(request.build());
        }
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deleteTempFile();
                if (!call.isCanceled()) {
                    fail(-1, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                deleteTempFile();
                try {
                    String reply = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        progress(100, reply);
                    } else {
                        fail(response.code(), response.message());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Returns file itself when no compression is asked for or it is not an image; otherwise a
     * temporary JPEG scaled to fit maxWidth x maxHeight (aspect ratio kept) at quality
     * compressRate.
     */
    private File prepare(File file, int compressRate, int maxHeight, int maxWidth) throws IOException {
        int quality = Math.max(1, Math.min(100, compressRate));
        if (quality >= 100 && maxHeight <= 0 && maxWidth <= 0) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        float scale = 1f;
        if (maxWidth > 0 && bounds.outWidth > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) bounds.outWidth);
        }
        if (maxHeight > 0 && bounds.outHeight > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) bounds.outHeight);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (decode.inSampleSize * 2 * scale <= 1f) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
        if (bitmap == null) {
            return file;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = File.createTempFile("upload_", ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            bitmap.recycle();
        }
        mTempFile = out;
        return out;
    }

    private void deleteTempFile() {
        File temp = mTempFile;
        mTempFile = null;
        if (temp != null && !temp.delete()) {
            temp.deleteOnExit();
        }
    }

    private void progress(int percent, String msg) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onProgress(percent, msg);
            }
        });
    }

    private void fail(int code, String msg) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onFiled(code, msg);
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** Reports 0..99 while the wrapped body is written; 100 is left for the server's answer. */
    private class ProgressBody extends RequestBody {
        private final RequestBody mBody;
        private final String mPath;

        ProgressBody(RequestBody body, String path) {
            mBody = body;
            mPath = path;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int last = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) Math.min(99, written * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        progress(percent, mPath);
                    }
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
