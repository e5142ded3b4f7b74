/*
 * Sends page bundles and page requests over OkHttp. One client is shared by every request, so
 * connections are pooled, and connecting and reading each give up after ten seconds. sendRequest
 * builds the OkHttp request on the caller's thread and reports a build error straight away.
 * Otherwise it enqueues the call, and OkHttp's callback thread answers the listener once, with
 * either the failure or the response's status, bytes and message.
 */
package com.rentara.weex.meiyun.adapter;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

/**
 * The engine's HTTP client (WeexManager gives it to InitConfig): page bundles and page requests go
 * through OkHttp, with the page's body for the methods that need one. The answer carries the HTTP
 * status as text; a request that cannot be sent answers with status "-1" and the error message.
 */
public class InterceptWXHttpAdapter implements IWXHttpAdapter {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        Request okRequest;
        try {
            // A missing method defaults to GET. Upper-casing makes, for example, "post" match
            // OkHttp's method rules.
            String method = request.method == null ? "GET" : request.method.toUpperCase();
            // OkHttp requires a body for methods such as POST and PUT and rejects one for GET, so
            // a missing page body becomes an empty one only where a body is required. The body has
            // no content type.
            RequestBody body = HttpMethod.requiresRequestBody(method)
                    ? RequestBody.create(null, request.body == null ? "" : request.body) : null;
            okRequest = new Request.Builder().url(request.url).method(method, body).build();
        } catch (IllegalArgumentException e) {
            listener.onHttpFinish(failure(e.getMessage()));
            return;
        }
        CLIENT.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onHttpFinish(failure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                WXResponse result = new WXResponse();
                result.statusCode = String.valueOf(response.code());
                // try-with-resources closes the body even when reading fails, which frees the
                // connection.
                try (ResponseBody body = response.body()) {
                    result.originalData = body == null ? null : body.bytes();
                } catch (IOException e) {
                    result.errorMsg = e.getMessage();
                }
                // For a non-2xx answer such as 404, the bytes are still kept, but errorMsg becomes
                // the status message, replacing any read error.
                if (!response.isSuccessful()) {
                    result.errorMsg = response.message();
                }
                listener.onHttpFinish(result);
            }
        });
    }

    /**
     * Shared by both failure paths: the build error and the network error from onFailure.
     */
    private static WXResponse failure(String msg) {
        WXResponse response = new WXResponse();
        response.statusCode = "-1";
        response.errorMsg = msg;
        return response;
    }
}
