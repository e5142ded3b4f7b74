/*
 * Sends user-authorization requests for a device to the SDK's common IoT host and turns each reply
 * into a typed result on a caller-supplied callback. Each method gets a request wrapper, takes its
 * base body, adds the request fields, and posts the request asynchronously. Three methods nest
 * their fields under "data"; checkCanAuthorize puts its single field at the top level. Replies
 * with code 0 are reduced to the value the caller needs. Nonzero codes and SDK-reported failures
 * reach onError with the server's or the SDK's code and message. Apart from the constant paths and
 * the idType value, the methods share no state.
 */
package com.rentara.weex.meiyun.module.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldaren.base.service.IEncryption;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.entity.MideaErrorMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthApi {

    /**
     * 检测当前用户是否需要授权
     *
     * @param callback 返回布尔值类型
     */
    public static void checkAuthorize(String key, String value, String idKey, String idType,
                                      final MideaDataCallback<Boolean> callback) {
        // The request path is weex_v2_check_device_authorize on the common IoT host, and the
        // reply's "auth" flag becomes the callback's Boolean.
        MideaHttpRequestWrapper requestWrapper =
            HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,
                MideaSDK.getInstance().getIotCommonHost());
        MideaHttpJsonRequest jsonRequest =
            requestWrapper.getJsonRequest(weex_v2_check_device_authorize);
        MideaHttpJsonBody baseBody = requestWrapper.getBaseBody();
        JSONObject obj = new JSONObject();
        try {
            // When idType equals "orion" ignoring case, the key/value pair is left out and only
            // idKey is sent; a null idType does not match, so the pair is included. Example:
            // idType "Orion" sends only {idKey: "Orion"}.
            if (!S_OROIN.equalsIgnoreCase(idType)) {
                obj.put(key, value);
            }
            obj.put(idKey, idType);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still posted with whatever
            // fields were added before it.
            e.printStackTrace();
        }
        baseBody.addObject("data", new MideaHttpJsonBody(obj));
        jsonRequest.setBodyJson(baseBody);
        jsonRequest.submitPost(null,
            new MideaDataCallback<MideaResponseBody>() {
                @Override
                public void onComplete(MideaResponseBody body) {
                    if (body.getCode() == 0) {
                        try {
                            // Success needs a boolean "auth" in the reply data; if it is absent or
                            // not a boolean, the caller gets onError with code -1 and the parse
                            // message instead.
                            callback.onComplete(body.getData().getBoolean("auth"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(new MideaErrorMessage(-1, e.getMessage()));
                        }
                    } else {
                        callback.onError(new MideaErrorMessage(body.getCode(), body.getMessage()));
                    }
                }

                @Override
                public void onError(MideaErrorMessage error) {
                    // SDK-reported failures are rewrapped with the same code and message, so
                    // callers handle server and SDK errors through one path.
                    callback.onError(new MideaErrorMessage(error.getErrorCode(), error.getErrorMessage()));
                }
            });

    }

    /**
     * Posts the device authorization request with the same identity rules as checkAuthorize, plus
     * the token-update URL, app id, user option and the client data from the IEncryption service.
     */
    public static void authorizeUserControl(String key, String value, String idKey, String idType, String aiUpdateTokenUrl,
                                            String iotAppId, int userOption, final MideaDataCallback<String> cb) {
        MideaHttpRequestWrapper requestWrapper =
            HttpReqWrapperFactory.getInstance()
                .getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,
                    MideaSDK.getInstance().getIotCommonHost());
        // An idType of "orion" (ignoring case) picks weex_v1_auth_code_device; any other value,
        // including null, picks weex_v1_auth_device.
        MideaHttpJsonRequest jsonRequest =
            requestWrapper.getJsonRequest(S_OROIN.equalsIgnoreCase(idType) ? weex_v1_auth_code_device : weex_v1_auth_device);
        MideaHttpJsonBody baseBody = requestWrapper.getBaseBody();
        JSONObject obj = new JSONObject();
        try {
            if (!S_OROIN.equalsIgnoreCase(idType)) {
                obj.put(key, value);
            }
            obj.put(idKey, idType);
            obj.put("aiUpdateTokenUrl", aiUpdateTokenUrl);
            obj.put("iotAppId", iotAppId);
            obj.put("userOption", userOption);
            obj.put("clientData", ServiceLoaderHelper.getService(IEncryption.class).getClientData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseBody.addObject("data", new MideaHttpJsonBody(obj));
        jsonRequest.setBodyJson(baseBody);
        jsonRequest.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(MideaResponseBody body) {
                if (body.getCode() == 0) {
                    // The whole reply data object is handed back as JSON text, so parsing it is
                    // left to the caller.
                    cb.onComplete(body.getData().toString());
                } else {
                    cb.onError(new MideaErrorMessage(body.getCode(), body.getMessage()));
                }
            }

            @Override
            public void onError(MideaErrorMessage error) {
                cb.onError(new MideaErrorMessage(error.getErrorCode(), error.getErrorMessage()));
            }
        });
    }

    /**
     * Sends the same body as checkAuthorize to the cancel path. Reply data is ignored and code 0
     * alone yields onComplete(true), so this callback never receives false.
     */
    public static void authorizeUserCancle(String key, String value, String idKey, String idType,
                                           final MideaDataCallback<Boolean> cb) {
        MideaHttpRequestWrapper requestWrapper =
            HttpReqWrapperFactory.getInstance()
                .getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,
                    MideaSDK.getInstance().getIotCommonHost());
        MideaHttpJsonRequest jsonRequest =
            requestWrapper.getJsonRequest(weex_v2_auth_cancel_device);
        MideaHttpJsonBody baseBody = requestWrapper.getBaseBody();
        JSONObject obj = new JSONObject();
        try {
            if (!S_OROIN.equalsIgnoreCase(idType)) {
                obj.put(key, value);
            }
            obj.put(idKey, idType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseBody.addObject("data", new MideaHttpJsonBody(obj));
        jsonRequest.setBodyJson(baseBody);
        jsonRequest.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(MideaResponseBody body) {
                if (body.getCode() == 0) {
                    cb.onComplete(true);
                } else {
                    cb.onError(new MideaErrorMessage(body.getCode(), body.getMessage()));
                }
            }

            @Override
            public void onError(MideaErrorMessage error) {
                cb.onError(new MideaErrorMessage(error.getErrorCode(), error.getErrorMessage()));
            }
        });
    }

    /**
     * onComplete fires only when the reply code is 0 and the parsed AuthInfo says authorization is
     * required; every other outcome goes to onError.
     */
    public static void checkCanAuthorize(String applianceCode, final MideaDataCallback<AuthInfo> cb) {
        MideaHttpRequestWrapper requestWrapper =
            HttpReqWrapperFactory.getInstance()
                .getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,
                    MideaSDK.getInstance().getIotCommonHost());
        MideaHttpJsonRequest jsonRequest =
            requestWrapper.getJsonRequest(weex_v1_authorize_check);
        MideaHttpJsonBody baseBody = requestWrapper.getBaseBody();
        baseBody.addValue("applianceCode", applianceCode);
        jsonRequest.setBodyJson(baseBody);
        jsonRequest.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(MideaResponseBody body) {
                if (body.getCode() == 0){
                    try {
                        Gson gson = new Gson();
                        // Gson parses the data JSON into AuthInfo. Any exception while parsing or
                        // checking is printed, including a null result from empty data, and
                        // control falls through to onError.
                        AuthInfo authInfo = gson.fromJson(body.getData().toString(), new TypeToken<AuthInfo>() {
                        }.getType());
                        if (authInfo.authorizationRequired()){
                            cb.onComplete(authInfo);
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Reached for nonzero codes, and also when the code is 0 but authorization is not
                // required or parsing failed, so onError can carry code 0. Example: data
                // {"authorize":0} gives onError(0, message).
                cb.onError(new MideaErrorMessage(body.getCode(), body.getMessage()));
            }

            @Override
            public void onError(MideaErrorMessage error) {
                cb.onError(new MideaErrorMessage(error.getErrorCode(), error.getErrorMessage()));
            }
        });
    }

    /**
     * Identity type value, compared ignoring case, for which the key/value pair is omitted and
     * authorizeUserControl switches to its other path.
     */
    private final static String S_OROIN = "orion";

    /**
     * Request paths passed to getJsonRequest as given, one per method, with two for
     * authorizeUserControl.
     */
    private final static String weex_v2_auth_cancel_device = "mj/user/cancel/auth/device";
    private final static String weex_v1_auth_code_device = "/mj/user/middle/auth/device";
    private final static String weex_v2_check_device_authorize = "mj/user/check/device/auth";
    private final static String weex_v1_auth_device = "mj/user/auth/device";
    private final static String weex_v1_authorize_check = "v1/appliance/authorize/check";
}
