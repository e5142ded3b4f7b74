/*
 * Sends a JSON POST to a cloud server chosen by server type and reports the outcome through
 * MideaDataCallback. The MAS and MUC helpers look up their base URL in the global config service
 * and hand off to postHttpData. postHttpData fills the body from a map, submits, and reads the
 * response in the same call, so the callback runs on the caller's thread. HTTP 200 with body code
 * 0 completes with the data JSON text; every other outcome goes to onError.
 */
package com.rentara.weex;

import android.text.TextUtils;

import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.common.http.HttpResponse;
import com.branoro.iot.sdk.entity.MideaErrorMessage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MideaHttpServerManager {

    /**
     * Created eagerly when the class loads, and returned by getInstanse.
     */
    private static MideaHttpServerManager mInstance = new MideaHttpServerManager();

    public static MideaHttpServerManager getInstanse(){
        return mInstance;
    }

    public void postMasHttpData(String action, Map<String, Object> bodyData, MideaDataCallback mMideaDataCallback){
            String httpServerUrl= ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN");
            postHttpData(HttpReqWrapperFactory.ServerType.Type_MAS,httpServerUrl, action, bodyData, mMideaDataCallback);
    }

    public void postMucHttpData(String action, Map<String, Object> bodyData, MideaDataCallback mMideaDataCallback){
        String url = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MUC");
        postHttpData(HttpReqWrapperFactory.ServerType.Type_MUC,url, action, bodyData, mMideaDataCallback);
    }

    public void postHttpData(HttpReqWrapperFactory.ServerType serverType, String httpUrl, String action, Map<String, Object> bodyData, MideaDataCallback mMideaDataCallback){
            MideaHttpRequestWrapper mMideaHttpRequestWrapper = HttpReqWrapperFactory.getInstance().getReqWrapper(serverType, httpUrl);
            MideaHttpJsonRequest mMideaHttpJsonRequest = mMideaHttpRequestWrapper.getJsonRequest(action);
            MideaHttpJsonBody mMideaHttpJsonBody = mMideaHttpRequestWrapper.getBaseBody();
            // The caller's map gets msgId when it has none, so bodyData must be mutable. The value
            // is the current millis joined as text with the user id. For example, 1000 and "u7"
            // give "1000u7".
            if(!bodyData.containsKey("msgId")){
                String msgId = System.currentTimeMillis()+ ServiceLoaderHelper.getService(ILogin.class).getUserId();
                bodyData.put("msgId",msgId);
            }
        // JSONObject, JSONArray and Boolean values keep their type. Any other value is cast to
        // String, so it must be a String or null, or the cast throws.
        for (Map.Entry<String, Object> entry : bodyData.entrySet()) {
            Object entryValue = entry.getValue();
            if (entryValue instanceof JSONObject) {
                mMideaHttpJsonBody.addValue(entry.getKey(), (JSONObject) entryValue);
            } else if (entryValue instanceof JSONArray) {
                mMideaHttpJsonBody.addValue(entry.getKey(), (JSONArray) entryValue);
            } else if (entryValue instanceof Boolean) {
                mMideaHttpJsonBody.addValue(entry.getKey(), ((Boolean) entryValue).booleanValue());
            }else
            {
                mMideaHttpJsonBody.addValue(entry.getKey(), (String) entryValue);
            }
        }
        mMideaHttpJsonRequest.setBodyJson(mMideaHttpJsonBody);
        HttpResponse mHttpResponse =  mMideaHttpJsonRequest.submitPost(null, null).getResponse();
        // A missing response is reported as code -9999 with "response is null".
        if(mHttpResponse == null) {
            mMideaDataCallback.onError(new MideaErrorMessage(-9999, "response is null"));
            return;
        }
        int httpCode = mHttpResponse.getCode();
        // On HTTP 200 the body is cast to MideaResponseBody. A body code of 0 succeeds, and a null
        // data object completes with an empty string.
        if(httpCode == 200){
            MideaResponseBody mMideaResponseBody = (MideaResponseBody) mHttpResponse.getBody();
            int errorCode = mMideaResponseBody.getCode();
            if(errorCode == 0){
                JSONObject repsData = mMideaResponseBody.getData();
                mMideaDataCallback.onComplete( repsData != null ? repsData.toString() : "");
            }else {
                // For a non-zero body code, the HTTP message is used if present, otherwise the
                // body's toString. Both the HTTP code and the body code are passed on.
                String errorMessage = mHttpResponse.getMessage();
                if(TextUtils.isEmpty(errorMessage))
                {
                    errorMessage = mMideaResponseBody.toString();
                }
                mMideaDataCallback.onError(new MideaErrorMessage(httpCode, errorCode, errorMessage, null));
            }
        }else {
            // For any status other than 200, the message falls back to the body's text, then to an
            // empty string. The body code is reported as 0.
            String errorMessage = mHttpResponse.getMessage();
            if(TextUtils.isEmpty(errorMessage))
            {
                if(mHttpResponse.getBody() != null){
                    errorMessage = mHttpResponse.getBody().toString();
                }
            }
            errorMessage = TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
            mMideaDataCallback.onError(new MideaErrorMessage(httpCode, 0, errorMessage, null));
        }  
    }
}
