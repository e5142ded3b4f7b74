/*
 * Starts the network requests that fetch tokens and user info, and extracts the GD token from a
 * response. getToken and getC4AId post through ModelServerManager. getGDToken builds a JSON POST
 * to a MAS-type server whose domain comes from the global config service, sending the current
 * login token and the stored uid. Results arrive only through the supplied callbacks, and
 * parseGdToken turns the response text into the token string.
 */
package com.branoro.iot_common.util;

import android.content.Context;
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

public class TokenNetHelper {
    /**
     * 请求StartUserToken
     *
     * @param dataCallback 请求回调
     */
    public static void getToken(MideaDataCallback dataCallback) {
        // A null callback means no request is sent at all.
        if (dataCallback == null) {
            return;
        }
        ModelServerManager.getInstanse().postHttpData("iot.example", 8090, SLKConst.url.command_access_get_token, null, dataCallback);
    }

    //请求GD Token
    public static void getGDToken(Context context, MideaDataCallback<MideaResponseBody> getGDTokenCallBack) {
        if (getGDTokenCallBack == null) {
            return;
        }
        IGlobalConfig globalConfig = ServiceLoaderHelper.getService(IGlobalConfig.class);
        MideaHttpRequestWrapper mideaHttpRequestWrapper
                = HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,
                globalConfig.getHttpServer("HTTP_SERVER_MAS_DOMAIN"));

        // The request targets the token path on the MAS server chosen above, and its body starts
        // from the wrapper's base body before fields are added.
        MideaHttpJsonRequest jsonRequest = mideaHttpRequestWrapper.getJsonRequest("/v1/auth/token/get");

        MideaHttpJsonBody jBody = mideaHttpRequestWrapper.getBaseBody();
        jBody.addValue("preAccessToken", ServiceLoaderHelper.getService(ILogin.class).getToken());
        // The uid is read from SharedPreferencesUtils under the key "iotUserId". Without a context
        // the uid field is left out of the body.
        if (context != null) {
            jBody.addValue("uid", SharedPreferencesUtils.getObject(context, "iotUserId", String.class));
        }
        jsonRequest.setBodyJson(jBody);
        jsonRequest.submitPost(null, getGDTokenCallBack);
    }

    /**
     * 请求C4A的ID
     *
     * @param callback
     */
    public static void getC4AId(MideaDataCallback callback) {
        // Unlike getToken there is no null check here, so the callback is passed on as given.
        ModelServerManager.getInstanse().postHttpData("iot.example", 10050, SLKConst.url.command_user_info_get, null, callback);
    }

    public static String parseGdToken(String resString) {
        // Null or empty text returns null without parsing.
        if (TextUtils.isEmpty(resString)) {
            return null;
        }
        // The text is resolved into GetGDTokenResult; a missing result or any exception during
        // parsing also yields null, so null stands for every failure.
        JsonResolver<GetGDTokenResult> gdTokenControl = new JsonResolver<>(GetGDTokenResult.class);
        try {
            GetGDTokenResult getGDTokenResult = gdTokenControl.resolverHttpRespData(resString);
            if (getGDTokenResult != null) {
                return getGDTokenResult.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
