package com.branoro.iot.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.SdkLogger;
import com.branoro.iot.sdk.common.http.HttpResponse;
import com.branoro.iot.sdk.common.network.NetworkMonitor;
import com.branoro.iot.sdk.common.utils.ErrorCode;
import com.branoro.iot.sdk.common.utils.Util;
import com.branoro.iot.sdk.entity.MideaErrorMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * A signed JSON POST to the cloud.
 * <p>
 * Headers: Content-Type application/json, "random" (a random decimal), "sign", "accessToken" (the
 * factory's), "secretVersion" 1, then the caller's own (getHeader()), which win. "sign" is built as
 * iot_common's HttpUtil builds it: the lower-case hex HMAC-SHA256, keyed with the sign secret, of
 * the app key (MideaSDK's, "" before init) + the body text + random. Without a sign secret no
 * "sign" is sent.
 * <p>
 * Outcome: an HTTP 2xx answer with a JSON object reaches onComplete as a MideaResponseBody,
 * whatever its "code"; other answers reach onError with the HTTP status, an unreadable answer
 * with TransportErrorCode.CODE_RESULT_ILLEGAL, a network failure with Network.SRC_NETWORK_ERROR.
 * An error goes first to MideaSDK's global error handler, which may take it.
 */
public class MideaHttpJsonRequest<T> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String url;
    private final MideaHttpHeader header = new MideaHttpHeader();
    private MideaHttpJsonBody body = new MideaHttpJsonBody();
    private volatile HttpResponse response;

    MideaHttpJsonRequest(String url) {
        this.url = url;
    }

    public void setBodyJson(MideaHttpJsonBody body) {
        this.body = body == null ? new MideaHttpJsonBody() : body;
    }

    public MideaHttpHeader getHeader() {
        return header;
    }

    /** The answer of the last submitPost, null while it runs. */
    public HttpResponse getResponse() {
        return response;
    }

    /**
     * Sends the request. With a callback it runs in the background and the callback is called on
     * the handler's thread (the main thread when handler is null); without one it runs on the
     * calling thread and its answer is in getResponse() when this returns.
     */
    public MideaHttpJsonRequest<T> submitPost(Handler handler, final MideaDataCallback<T> callback) {
        response = null;
        final Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        if (!NetworkMonitor.getInstance().isConnected()) {
            finish(new HttpResponse(-1, null, "network unavailable"), null, target, callback);
            return this;
        }
        Call call = HttpReqWrapperFactory.getInstance().getClient().newCall(buildRequest());
        if (callback == null) {
            try (Response r = call.execute()) {
                response = read(r);
            } catch (IOException e) {
                response = new HttpResponse(-1, null, String.valueOf(e.getMessage()));
            }
            return this;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(new HttpResponse(-1, null, String.valueOf(e.getMessage())), e, target, callback);
            }

            @Override
            public void onResponse(Call call, Response r) {
                HttpResponse result;
                try {
                    result = read(r);
                } catch (IOException e) {
                    finish(new HttpResponse(-1, null, String.valueOf(e.getMessage())), e, target, callback);
                    return;
                } finally {
                    r.close();
                }
                finish(result, null, target, callback);
            }
        });
        return this;
    }

    private Request buildRequest() {
        String bodyText = body.getData().toString();
        HttpReqWrapperFactory factory = HttpReqWrapperFactory.getInstance();
        String random = String.valueOf(RANDOM.nextDouble());
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, bodyText))
                .header("Content-Type", "application/json")
                .header("random", random)
                .header("accessToken", factory.getAccessToken())
                .header("secretVersion", "1");
        String secret = factory.getSignSecret();
        if (!secret.isEmpty()) {
            String appKey = MideaSDK.getInstance().getAppKey();
            builder.header("sign", sign(secret, (appKey == null ? "" : appKey) + bodyText + random));
        }
        for (Map.Entry<String, String> entry : header.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        SdkLogger.debug("submitPost " + this);
        return builder.build();
    }

    static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Util.bytesToHexString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpResponse read(Response r) throws IOException {
        ResponseBody responseBody = r.body();
        String text = responseBody == null ? "" : responseBody.string();
        Object parsed = null;
        try {
            parsed = new MideaResponseBody(new JSONObject(text));
        } catch (Exception e) {
            SdkLogger.error("MideaHttpJsonRequest", "not a JSON answer: " + text);
        }
        return new HttpResponse(r.code(), parsed, r.message());
    }

    @SuppressWarnings("unchecked")
    private void finish(HttpResponse result, IOException failure, Handler handler, MideaDataCallback<T> callback) {
        response = result;
        if (callback == null) {
            return;
        }
        final MideaErrorMessage error;
        if (failure != null || result.getCode() == -1) {
            error = new MideaErrorMessage(ErrorCode.Network.SRC_NETWORK_ERROR, result.getMessage());
        } else if (result.getCode() < 200 || result.getCode() >= 300) {
            error = new MideaErrorMessage(result.getCode(), result.getMessage());
        } else if (result.getBody() == null) {
            error = new MideaErrorMessage(ErrorCode.TransportErrorCode.CODE_RESULT_ILLEGAL, "illegal answer");
        } else {
            final T data = (T) result.getBody();
            handler.post(() -> callback.onComplete(data));
            return;
        }
        handler.post(() -> {
            MideaSDK.MideaGlobalErrorHandler globalHandler = MideaSDK.getInstance().getGlobalErrorHandler();
            if (globalHandler != null
                    && globalHandler.handleError(error, this, (MideaDataCallback<MideaResponseBody>) callback)) {
                return;
            }
            callback.onError(error);
        });
    }

    @Override
    public String toString() {
        return "MideaHttpJsonRequest{url=" + url + ", body=" + body + "}";
    }
}
