package com.service.weex.impl.bridge;

import android.text.TextUtils;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.rentara.weex.MideaHttpServerManager;
import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business network calls of the page: requests to the appliance (MAS) cloud.
 */
public class BridgeBusinessNetImpl extends BaseBridge {

    public BridgeBusinessNetImpl(WXSDKInstance wxSdkInstance) {
        super(wxSdkInstance);
    }

    /**
     * Posts an appliance request to the MAS cloud off the calling thread.
     * message: {"url": action path, e.g. "/v1/device/status/lua/get", "params": {body fields}}.
     * Success gets the reply's data (a JSON string, "" when it has none); failure gets
     * {"errorCode", "errorMessage"}: -1 for a message without url or that is not JSON, else the
     * cloud's code.
     */
    public void sendElectronicRequest(String message, final JSCallback callback, final JSCallback callBackFailed) {
        WeexDOFLog.i("weex_log", TAG + " sendElectronicRequest " + message);
        final String url;
        final Map<String, Object> body = new HashMap<>();
        try {
            JSONObject json = new JSONObject(message);
            url = json.optString("url");
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = params.get(key);
                    // the request body keeps JSON objects, arrays and booleans; the rest is sent as text
                    body.put(key, value instanceof JSONObject || value instanceof JSONArray || value instanceof Boolean
                            ? value : String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            CommandUtil.invokeError(callBackFailed, -1, "params is not json");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            CommandUtil.invokeError(callBackFailed, -1, "url is empty");
            return;
        }
        new Thread(() -> MideaHttpServerManager.getInstanse().postMasHttpData(url, body, new MideaDataCallback<String>() {
            @Override
            public void onComplete(String data) {
                callback.invoke(data);
            }

            @Override
            public void onError(MideaErrorMessage error) {
                CommandUtil.invokeError(callBackFailed, error.getErrorCode(), error.getErrorMessage());
            }
        }), "weex-electronic-request").start();
    }
}
