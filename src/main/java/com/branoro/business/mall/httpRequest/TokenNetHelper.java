/*
 * Static entry points for two token requests, each reporting through the caller's callback.
 * getToken posts an empty body to a fixed host, port and path through ModelServerManager.
 * getGDToken builds a JSON POST to the Type_MAS server, whose domain comes from the global config
 * service. That body carries the current login token and, when a context is given, the stored user
 * id.
 */
package com.branoro.business.mall.httpRequest;

import android.content.Context;

import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;

public class TokenNetHelper {

    public static void getToken(MideaDataCallback callback) {
        // Both methods do nothing on a null callback, so no request is sent when nobody would
        // receive its result.
        if (callback == null) {
            return;
        }
        ModelServerManager.getInstanse().postHttpData("iotlab.example", 8090, "access/getToken", null, callback);
    }


    public static void getGDToken(Context context, MideaDataCallback<MideaResponseBody> callback) {
        if (callback == null) {
            return;
        }
        MideaHttpRequestWrapper wrapper = HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS, ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN"));
        MideaHttpJsonRequest request = wrapper.getJsonRequest("/v1/auth/token/get");
        MideaHttpJsonBody baseBody = wrapper.getBaseBody();
        baseBody.addValue("preAccessToken",ServiceLoaderHelper.getService(ILogin.class).getToken());
        // Without a context, the uid field is left out of the body entirely.
        if(context != null) {
            baseBody.addValue("uid", SharedPreferencesUtils.getObject(context,"iotUserId",String.class));
        }
        request.setBodyJson(baseBody);
        request.submitPost(null,callback);
    }
}
