/*
 * Builds and sends signed POST requests to the server whose base address the global config
 * supplies, along two paths. The static getRequest overloads fill an SDK JSON body from a map, and
 * the static doRequest submits it, turning any non-zero response code into an error callback. The
 * instance path runs on a lazily created singleton: getRequestObject builds an OkHttp request with
 * signature headers, and the instance doRequest enqueues it and reports through the one listener
 * stored by setmOnReposeCallBack. A parsed reply whose code is 40002 goes to the auto-login
 * service instead of the listener.
 */
package com.branoro.iot_common.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.common.service.login.IAutoLoginService;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.entity.MideaErrorMessage;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class HttpRequestUtil {
    /**
     * Static, so it outlives any caller; it holds the application context from the latest
     * getHttpRequestUtil call and is only read when a request is handed to the auto-login service.
     */
    private static Context mContext;
    private static HttpRequestUtil mHttpRequestUtil;
    /**
     * One listener for every request made on the singleton; it is read when a reply arrives, so
     * replacing it also redirects replies to requests already in flight.
     */
    private OnReposeCallBack mOnReposeCallBack;
    private Request mRequest;
    /**
     * Starts at -1, so the first doRequest makes it 0; it is set back to 0 only when a reply
     * reaches the listener.
     */
    int retryCount = -1;

    private HttpRequestUtil() {
    }

    public interface OnReposeCallBack {
        void onResponse(String result);

        void onFailure();
    }

    public static HttpRequestUtil getHttpRequestUtil(Context context) {
        // Storing the application context rather than the given one keeps this static field from
        // holding on to an activity.
        mContext = context.getApplicationContext();
        if (mHttpRequestUtil == null)
            mHttpRequestUtil = new HttpRequestUtil();
        return mHttpRequestUtil;
    }

    public void setmOnReposeCallBack(OnReposeCallBack onReposeCallBack) {
        mOnReposeCallBack = onReposeCallBack;
    }

    /**
     * The body is sent as given and jsonObject is only logged, so sign and random must already be
     * computed over the body by the caller. The URL is the HTTP_SERVER_MAS base plus method joined
     * with no separator, so any slash must come from one of them.
     */
    public Request getRequestObject(RequestBody body, String method, String random, JSONObject jsonObject, String sign, String accessToken) {
        HelperLog.i("HttpRequestUtil", "getRequestObject:" + "url" + method + "\n" + jsonObject);
        mRequest = new Request.Builder()
                .post(body)
                .url(ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS") + method)
                .header("Content-Type", "application/json")
                .header("sign", sign)
                .header("random", random)
                .header("accessToken", accessToken)
                .header("secretVersion", "1")
                .build();
        return mRequest;
    }

    /**
     * Uses the HTTP_SERVER_MAS_DOMAIN address, a different config key from getRequestObject. Keys
     * are cast to String, so a non-String key throws ClassCastException.
     */
    public static  MideaHttpJsonRequest getRequest(String method, Map jsonObject){
        MideaHttpRequestWrapper mideaHttpRequestWrapper = HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS, ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN"));
        MideaHttpJsonRequest<MideaResponseBody> request = mideaHttpRequestWrapper.getJsonRequest(method);
        MideaHttpJsonBody mideaHttpJsonBody = mideaHttpRequestWrapper.getBaseBody();
        if(jsonObject != null){
            Set set = jsonObject.entrySet();
            for(Iterator iter = set.iterator(); iter.hasNext();){
                Map.Entry v = (Map.Entry) iter.next();
                Object obj = v.getValue();
                if(obj instanceof String){
                    mideaHttpJsonBody.addValue((String) v.getKey(), (String) v.getValue());
                }else if(obj instanceof org.json.JSONObject){
                    mideaHttpJsonBody.addValue((String) v.getKey(), (org.json.JSONObject) v.getValue());
                }else if(obj instanceof JSONArray){
                    mideaHttpJsonBody.addValue((String) v.getKey(), (JSONArray) v.getValue());
                }else if(obj instanceof MideaHttpJsonBody){
                    mideaHttpJsonBody.addObject((String) v.getKey(), (MideaHttpJsonBody) v.getValue());
                }else{
                    // Other values become text by concatenation, so Integer 5 becomes "5" and a
                    // null value becomes "null".
                    mideaHttpJsonBody.addValue((String) v.getKey(), v.getValue()+"");
                }

            }
        }

        request.setBodyJson(mideaHttpJsonBody);
        return request;
    }

    public static  MideaHttpJsonRequest getRequest(String method){
        MideaHttpRequestWrapper mideaHttpRequestWrapper = HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS, ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN"));
        MideaHttpJsonRequest<MideaResponseBody> request = mideaHttpRequestWrapper.getJsonRequest(method);
        MideaHttpJsonBody mideaHttpJsonBody = mideaHttpRequestWrapper.getBaseBody();
        // The body holds only the wrapper's base fields.
        request.setBodyJson(mideaHttpJsonBody);
        return request;
    }
    public static void doRequest(MideaHttpJsonRequest request, final MideaDataCallback<MideaResponseBody> callback){
        request.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(MideaResponseBody mideaResponseBody) {
                // Success means a body with code 0; a missing body is reported as code -9999, and
                // any other code is passed on with the server's message.
                if(mideaResponseBody!=null&&mideaResponseBody.getCode()==0) {
                    callback.onComplete(mideaResponseBody);
                }else if (mideaResponseBody == null) {
                    callback.onError(new MideaErrorMessage(-9999, "response is null"));
                }else {
                    callback.onError(new MideaErrorMessage(mideaResponseBody.getCode(), mideaResponseBody.getMessage()));
                }
            }

            @Override
            public void onError(MideaErrorMessage mideaErrorMessage) {
                callback.onError(mideaErrorMessage);
            }
        });
    }

    /**
     * A new OkHttpClient is created per call, and enqueue runs the callbacks on an OkHttp
     * background thread, not the main thread.
     */
    public void doRequest(final Request request) {
        retryCount++;
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mOnReposeCallBack.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {

                    // string() reads the whole body and closes it, so it can be read only once.
                    String result = response.body().string();
                    JSONObject object;
                    try {
                        // Malformed JSON throws a RuntimeException from fastjson, which is
                        // reported as a failure; a null result skips the 40002 check and the raw
                        // text goes to the listener.
                        object = JSONObject.parseObject(result);
                    } catch (RuntimeException e) {
                        mOnReposeCallBack.onFailure();
                        return;
                    }
                    // On code 40002 the request is queued with the auto-login service and the
                    // listener is not called, nor is retryCount reset; if no such service is
                    // registered, no callback fires at all.
                    if (object != null&&object.containsKey("code")&&object.getInteger("code") == 40002) {
                        IAutoLoginService autoLoginService = ServiceLoaderHelper.getService(IAutoLoginService.class);
                        if (autoLoginService != null) {
                            autoLoginService.addFailRequest(mContext, request, "");
                        }
                    } else {
                        retryCount = 0;
                        mOnReposeCallBack.onResponse(result);
                    }
                } else {
                    // Closing the unread body frees the connection; the listener gets no status
                    // code.
                    response.close();
                    mOnReposeCallBack.onFailure();
                }
            }
        });
    }
}
