/*
 * Builds form POST requests for the mall's API hosts and forwards either the response text or an
 * error to a callback. The shorter overloads funnel into the full postHttpData. That method
 * assembles the URL, adds signed common parameters for recognised hosts, maps the URL through
 * ServerAddresses and passes the request to postHttpDataOKHttp. getSign sorts the parameters,
 * joins them after the path, appends the app key and hashes the result with SHA-256. A lazily
 * created single instance and one shared timestamp formatter serve every caller.
 */
package com.branoro.business.mall.httpRequest;

import android.text.TextUtils;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.common.security.SecurityUtils;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot_common.constant.Constant;
import com.branoro.iot_common.okhttpfinal.HttpRequest;
import com.branoro.iot_common.okhttpfinal.RequestParams;
import com.branoro.iot_common.okhttpfinal.StringHttpRequestCallback;
import com.branoro.iot_common.util.HelperLog;
import com.branoro.iot_common.util.SHA256Encoder;
import com.branoro.iot_common.util.ServerAddresses;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ModelServerManager {
    private static final String TAG = "ModelServerManager";
    static ModelServerManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ModelServerManager getInstanse() {
        if (instance == null) {
            instance = new ModelServerManager();
        }
        return instance;
    }

    /**
     * Fourteen-digit stamp running from year to second, formatted with ASCII digits and shared
     * by every request.
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private ModelServerManager() {

    }

    public void postHttpData(final String host,final int port, final String path, Map<String,String> params, List<String> enc, final MideaDataCallback callback) {
            // Each key named in enc has its value replaced by its AES form under the app key
            // before signing, so the signature covers the encrypted text; params must be a
            // non-null, mutable map here.
            for(String key:enc){
                params.put(key, SecurityUtils.encodeAES128WithAppKey(params.get(key),Constant.KEY.APP_KEY));
            }
        postHttpData(host,port,path,params,callback);
    }

    public void postHttpData(final String host,final int port, final String path, Map<String,String> params, final MideaDataCallback callback) {
            // This overload uses plain HTTP and API version v1.
            postHttpData(false,host,port,"v1",path,params,callback);
    }

    public void postHttpData(boolean https,final String host,final int port,String apiVersion, final String path, Map<String,String> params, final MideaDataCallback callback) {
        HelperLog.i(TAG, "postHttpData(" + https + "," + host + "," + port + "," + apiVersion + "," + path);
        // Only null falls back to v1; an empty version drops the version segment from the URL
        // entirely.
        if (null == apiVersion) {
            apiVersion = "v1";
        }
        String url = String.format("%s%s%s%s/%s", https ? "https://" : "http://", host, (https || port == 80) ? "" : ":" + port,
                TextUtils.isEmpty(apiVersion) ? apiVersion : "/" + apiVersion, path);

        HelperLog.i(TAG, "requestManager.submitPostRequest  URL=" + url);
        // Each recognised host group adds five common fields and then a sign over the map built so
        // far, so sign must stay the last field put. Hosts outside these groups are posted with
        // their params unchanged and unsigned.
        if ("iotlab.example".equals(host)) {
            // Port 10050 on this host is not posted; the callback receives an error instead.
            if (10050 == port) {
                callback.onError(new MideaErrorMessage(-1, -1, "port " + port + " not posted for " + host, null));
                return;
            }
            // A null map is replaced so the fields can be added; otherwise the caller's own map is
            // modified in place.
            if (null == params) {
                params = new HashMap<>();
            }
            params.put("src", "0");
            params.put("format", "2");
            params.put("stamp", TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis())));
            params.put("language", "zh_CN");
            params.put("sessionId", "");
            // The signed path puts slashes on both sides of the version, so "/v1/" plus "a/b"
            // gives "/v1/a/b"; with an empty version only the path is signed.
            params.put("sign", getSign((TextUtils.isEmpty(apiVersion) ? apiVersion : "/" + apiVersion + "/") + path, params));
        } else if ("lease.example".equals(host) || "leasetest.example".equals(host)) {
            if (null == params) {
                params = new HashMap<>();
            }
            params.put("src", "0");
            params.put("format", "2");
            params.put("stamp", TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis())));
            params.put("language", "zh_CN");
            // The device save and getbysn paths get an empty sessionId, and every other path gets
            // an empty code field instead.
            params.put("device/save".equals(path) || "device/getbysn".equals(path) ? "sessionId" : "code", "");
            params.put("sign", getSign((TextUtils.isEmpty(apiVersion) ? apiVersion : "/" + apiVersion + "/") + path, params));
        } else if ("weixin.example".equals(host) || "weixincs.example".equals(host)) {

            if (null == params) {
                params = new HashMap<>();
            }
            params.put("src", "0");
            params.put("format", "2");
            params.put("stamp", TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis())));
            params.put("language", "zh_CN");
            params.put("sessionId", "");
            params.put("sign", getSign((TextUtils.isEmpty(apiVersion) ? apiVersion : "/" + apiVersion + "/") + path, params));
        } else if ("operation.example".equals(host) || "203.0.113.10".equals(host)) {
            if (null == params) {
                params = new HashMap<>();
            }
            params.put("src", "0");
            params.put("format", "2");
            params.put("stamp", TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis())));
            params.put("language", "zh_CN");
            params.put("sessionId", "");
            // This group signs the fixed path /v1/op/open/banner/list whatever path and version
            // the URL carries.
            params.put("sign", getSign("/v1" + "/op/open/banner/list", params));
        }

        // The named hosts are reached only at the address set for them.
        url = ServerAddresses.resolve(url);
        // A null from resolve stops the request and reports an error to the callback instead of
        // posting.
        if (url == null) {
            callback.onError(new MideaErrorMessage(-1, -1, "no address set for " + host, null));
            return;
        }
        postHttpDataOKHttp(url, params, callback);
    }

    /**
     * Sends each map entry as a multipart form field and relays the outcome: a failure becomes an
     * error message carrying the error number as both codes, and a success passes the raw body
     * text.
     */
    public void postHttpDataOKHttp(String url, Map<String,String> params, final MideaDataCallback callback) {
        RequestParams requestParams = new RequestParams();
        // A null map posts an empty form.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        HttpRequest.post(url, requestParams, new StringHttpRequestCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                HelperLog.i(TAG, "http get failed :" + errorNo + ":" + strMsg);
                // The base callback's handling runs before the caller's callback, on both the
                // failure and the success path.
                super.onFailure(errorNo, strMsg);
                callback.onError(new MideaErrorMessage(errorNo,errorNo,strMsg,null));
            }

            @Override
            protected void onSuccess(String t) {
                HelperLog.i(TAG, "http get success result : " + t);
                super.onSuccess(t);
                callback.onComplete(t);
            }
        });
    }

    /**
     * Signs the path, then key=value pairs in sorted key order joined by &, then the app key, and
     * returns the lowercase SHA-256 text of the result.
     */
    public static String getSign(String path, Map<String, String> params) {
        StringBuilder src = new StringBuilder();
        src.append(path);
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        boolean ifFirst = true;
        for (Object key : keys) {
            if (ifFirst) {
                ifFirst = false;
            } else {
                src.append("&");
            }
            // String.valueOf turns a null value into the text "null", which is then signed. An
            // empty value is skipped after its & is written, so for path /p and {a=1, b="", c=3}
            // the input is "/pa=1&&c=3".
            String value = String.valueOf(params.get(key.toString()));
            if (TextUtils.isEmpty(value)) continue;
            src.append(key).append("=").append(value);
        }
        // logged before the app key is appended so the key stays out of the log
        String unsignedSrc = src.toString();
        src.append(Constant.KEY.APP_KEY);
        HelperLog.i(TAG, "end generateSign ::src " + unsignedSrc);
        // Lowercased so the sign is lowercase whatever case the encoder emits.
        String sign = SHA256Encoder.encode(src.toString()).toLowerCase();
        HelperLog.i(TAG, "end generateSign :: " + sign);
        return sign;
    }


}
