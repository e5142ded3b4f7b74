/*
 * Exposes account authorization operations to Weex JavaScript, each taking a JSON parameter string
 * plus a success callback and a failure callback. Token lookup goes through TokenNetHelper, and
 * the authorize, check and cancel calls go through AuthApi; their asynchronous results are turned
 * into JSON strings for the callbacks. The three AuthApi wrappers pick the device the same way: a
 * non-empty thirtyCode wins, otherwise deviceId is used. Failures take two shapes:
 * getAuthTokenFail sends errorCode "-1" with errorMessage, while getError sends the numeric code
 * with errorMsg.
 */
package com.service.weex.impl.bridge;

import android.text.TextUtils;

import com.rentara.weex.meiyun.module.Util.AuthApi;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot_common.util.TokenNetHelper;
import com.branoro.service.weex.protocol.bridge.IBridgeBusinessAccount;
import com.service.weex.impl.base.BaseBridge;
import com.service.weex.impl.base.BridgeWeexDevice;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集团账号的一些功能接口
 */
public class BridgeBusinessAccountImpl extends BaseBridge implements IBridgeBusinessAccount {

    /**
     * Computed from the runtime class, so a subclass gets its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    public BridgeBusinessAccountImpl(WXSDKInstance weexSDKInstance, BridgeWeexDevice weexDevice) {
        super(weexSDKInstance, weexDevice);
    }

    @Override
    public void getAuthToken(String jsonParams, final JSCallback callback, final JSCallback callBackFailed) {
        // jsonParams is not read; the token request depends only on the context.
        TokenNetHelper.getGDToken(mContext, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(MideaResponseBody mideaResponseBody) {
                // Code 0 counts as success; the token is read from authToken, defaults to an empty
                // string, and is reported with status "0".
                if (mideaResponseBody.getCode() == 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", "0");
                        jsonObject.put("token", mideaResponseBody.getValue("authToken", ""));
                        callback.invoke(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If building the JSON fails, the failure callback is used instead, so the
                        // page still receives an answer.
                        getAuthTokenFail(callBackFailed, mideaResponseBody.getMessage());
                    }
                } else {
                    getAuthTokenFail(callBackFailed, mideaResponseBody.getMessage());
                }

            }

            @Override
            public void onError(MideaErrorMessage mideaErrorMessage) {
                // Errors from the request also reach the failure shape, with errorCode -1 in place
                // of the error's own code.
                getAuthTokenFail(callBackFailed, mideaErrorMessage.getErrorMessage());
            }

        });
    }

    @Override
    public void authorizeUserControl(String jsonParams, final JSCallback callback, final JSCallback callBackFailed) {
        try {
            // Malformed jsonParams throws JSONException before any request is made; it is only
            // printed, so neither callback is invoked.
            JSONObject jsonObject = new JSONObject(jsonParams);
            String iotAppId = jsonObject.optString("iotAppId");
            String thirtyCode = jsonObject.has("thirtyCode") ? jsonObject.getString("thirtyCode") : null;
            String deviceId = jsonObject.has("deviceId") ? jsonObject.getString("deviceId") : null;
            // userOption falls back to 1 when it is missing or not numeric; a missing iotAppId
            // becomes an empty string.
            int userOption = jsonObject.optInt("userOption", 1);
            // Example: {"thirtyCode":"T1","deviceId":"D1"} gives type thirtyCode with id T1;
            // {"deviceId":"D1"} gives type deviceId with id D1; with neither key, type deviceId
            // and a null id are passed on.
            String firstDeviceType = !TextUtils.isEmpty(thirtyCode) ? "thirtyCode" : "deviceId";
            String firstDeviceId = !TextUtils.isEmpty(thirtyCode) ? thirtyCode : deviceId;
            // thirtyCode is passed again as a second typed identifier even when the first one is
            // the deviceId, and in that case it may be null.
            AuthApi.authorizeUserControl(firstDeviceType, firstDeviceId, "thirtyCode", thirtyCode, "", iotAppId, userOption, new MideaDataCallback<String>() {
                @Override
                public void onError(MideaErrorMessage mideaErrorMessage) {
                    callBackFailed.invoke(getError(mideaErrorMessage.getErrorCode(), mideaErrorMessage.getErrorMessage()));
                }

                @Override
                public void onComplete(String s) {
                    // The raw result string is wrapped as {"data": s}.
                    callback.invoke(getData(s));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkAuthorize(String jsonParams, final JSCallback callback, final JSCallback callBackFailed) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String thirtyCode = jsonObject.has("thirtyCode") ? jsonObject.getString("thirtyCode") : null;
            String deviceId = jsonObject.has("deviceId") ? jsonObject.getString("deviceId") : null;
            // Same thirtyCode-first selection as authorizeUserControl.
            String firstDeviceType = !TextUtils.isEmpty(thirtyCode) ? "thirtyCode" : "deviceId";
            String firstDeviceId = !TextUtils.isEmpty(thirtyCode) ? thirtyCode : deviceId;
            AuthApi.checkAuthorize(firstDeviceType, firstDeviceId, "thirtyCode", thirtyCode, new MideaDataCallback<Boolean>() {
                @Override
                public void onError(MideaErrorMessage mideaErrorMessage) {
                    callBackFailed.invoke(getError(mideaErrorMessage.getErrorCode(), mideaErrorMessage.getErrorMessage()));
                }

                @Override
                public void onComplete(Boolean aBoolean) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // If put throws, the exception is only printed and the callback still
                        // receives the object as built so far.
                        jsonObject.put("isAuth", aBoolean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.invoke(jsonObject.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void authorizeUserCancle(String jsonParams, final JSCallback callback, final JSCallback callBackFailed) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String thirtyCode = jsonObject.has("thirtyCode") ? jsonObject.getString("thirtyCode") : null;
            String deviceId = jsonObject.has("deviceId") ? jsonObject.getString("deviceId") : null;
            // Same thirtyCode-first selection; the result is reported under isSuccess instead of
            // isAuth.
            String firstDeviceType = !TextUtils.isEmpty(thirtyCode) ? "thirtyCode" : "deviceId";
            String firstDeviceId = !TextUtils.isEmpty(thirtyCode) ? thirtyCode : deviceId;
            AuthApi.authorizeUserCancle(firstDeviceType, firstDeviceId, "thirtyCode", thirtyCode, new MideaDataCallback<Boolean>() {
                @Override
                public void onError(MideaErrorMessage mideaErrorMessage) {
                    callBackFailed.invoke(getError(mideaErrorMessage.getErrorCode(), mideaErrorMessage.getErrorMessage()));
                }

                @Override
                public void onComplete(Boolean aBoolean) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isSuccess", aBoolean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.invoke(jsonObject.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only by getAuthToken; the string "-1" and the errorMessage key differ from the numeric
     * errorCode and the errorMsg key that getError produces.
     */
    private void getAuthTokenFail(JSCallback failed, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", "-1");
            jsonObject.put("errorMessage", errorMsg);
            failed.invoke(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the failure payload for the AuthApi wrappers from the SDK error's own code and
     * message.
     */
    private String getError(int errorCode, String errorMessage) {
        JSONObject object = new JSONObject();
        try {
            object.put("errorCode", errorCode);
            object.put("errorMsg", errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * Wraps an opaque result string so the page always receives a JSON object.
     */
    private String getData(String data) {
        JSONObject object = new JSONObject();
        try {
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Still callable from JavaScript, but it only reports rejection to the failure callback when
     * one is given; addressGroup and the success callback are ignored.
     */
    @JSMethod
    @Deprecated
    public void getAddressBookPerson(JSONObject addressGroup, JSCallback callback, JSCallback callBackFailed) {
        if (null != callBackFailed) {
            callBackFailed.invoke("Deprecated for security.");
        }
    }
}
