/*
 * Sends HTTP requests for the app and hands the string response to a MideaDataCallback. The
 * postHttpData overloads funnel into the Https variant: one AES-encrypts chosen parameter values,
 * another defaults to plain http and "v1", and the main one builds the URL, adds fixed fields and
 * a SHA-256 sign for some known hosts, maps the URL through ServerAddresses and posts the form.
 * postHttpDataOKHttp and getHttpDataOKHttp turn the map into form-data parts and relay
 * okhttpfinal's success or failure to the callback. getSign and getSign2 build the signed string
 * from the path and the sorted parameters.
 */
package com.branoro.iot_common.util;

import android.text.TextUtils;

import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.common.security.SecurityUtils;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot_common.constant.Constant;
import com.branoro.iot_common.okhttpfinal.HttpRequest;
import com.branoro.iot_common.okhttpfinal.StringHttpRequestCallback;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ModelServerManager {

    private static final String TAG = "ModelServerManager";

    /**
     * Created lazily by getInstanse.
     */
    static ModelServerManager instance = null;

    /**
     * Formats the stamp field as 14 digits: four for the year, then two each for month, day, hour,
     * minute and second.
     */
    private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss",
            Locale.US);

    public static ModelServerManager getInstanse() {
        if (instance == null) {
            instance = new ModelServerManager();
        }
        return instance;
    }

    private ModelServerManager() {
    }

    /**
     * Both params and AESKeys must be non-null; each listed key's value is replaced in the
     * caller's own map by its AES-128 form under the app key before delegating.
     */
    public void postHttpData(final String Host,
                             int Port,
                             final String url,
                             Map<String, String> params,
                             List<String> AESKeys,
                             final MideaDataCallback callback) {

        for (String key : AESKeys) {
            params.put(key, SecurityUtils.encodeAES128WithAppKey(params.get(key), Constant.KEY.APP_KEY));
        }
        postHttpData(Host, Port, url, params, callback);
    }

    public void postHttpData(final String Host,
                             int Port,
                             final String url,
                             Map<String,
                                     String> params,
                             final MideaDataCallback callback) {
        // Defaults to plain http and API version "v1".
        postHttpData(false, Host, Port, "v1", url, params, callback);
    }

    public void postHttpData(boolean Https,
                             final String Host,
                             int Port,
                             String ApiVersion,
                             final String url,
                             Map<String,
                                     String> params,
                             final MideaDataCallback callback) {
        HelperLog.i(TAG, "postHttpData" + "(" + Https + "," + Host + "," + Port + "," + ApiVersion + ","
                + url);
        // Only null becomes "v1"; an empty string stays empty and drops the version segment from
        // the URL and the signed path.
        if (ApiVersion == null) {
            ApiVersion = "v1";

        }
        String prefix = Https ? "https://" : "http://";
        // 将IP和端口拼凑在一起，Port为80的请求不需要拼凑端口
        String fullUrl = prefix + Host
                + (Port != 80 && (!Https || Port != 443) ? ":" + Port : "")
                + String.format("%s/%s", TextUtils.isEmpty(ApiVersion) ? ApiVersion : "/" + ApiVersion,
                url);

        HelperLog.i(TAG, "requestManager.submitPostRequest  URL=" + fullUrl);

        // Port 10050 on this host returns without sending anything and without calling the
        // callback.
        if ("iotlab.example".equals(Host)) {
            if (10050 == Port) {
                // 该端口不发送请求
                return;
            } else {
                // Cs的edp测试环境
                Map<String, String> paramHasCode;
                // When params is given, the added fields go into the caller's own map.
                if (params == null) {
                    paramHasCode = new HashMap<>();
                } else {
                    paramHasCode = params;
                }
                paramHasCode.put("src", "0");
                paramHasCode.put("format", "2");
                paramHasCode.put("stamp", TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis())));
                paramHasCode.put("language", "zh_CN");
                paramHasCode.put("sessionId", "");
                // The sign covers every field already in the map, including the empty sessionId,
                // with a path such as "/v1/" + url; the sign field is added after hashing and so
                // is not part of it.
                paramHasCode.put("sign", getSign((TextUtils.isEmpty(ApiVersion) ? "" : "/" + ApiVersion + "/") +
                        url, paramHasCode));
                params = paramHasCode;
            }
        } else if ("lease.example".equals(Host) || "leasetest.example".equals(Host)) {
            // 欢乐到家
            Map<String, String> paramHasCode;
            if (params == null) {
                paramHasCode = new HashMap<>();
            } else {
                paramHasCode = params;
            }
            paramHasCode.put("src", "0");
            paramHasCode.put("format", "2");
            paramHasCode.put("stamp", TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis())));
            paramHasCode.put("language", "zh_CN");
            // Only these two paths get an empty sessionId; every other path here gets an empty
            // code field instead.
            paramHasCode.put(("device/save".equals(url) || "device/getbysn".equals(url)) ? "sessionId" : "code", "");
            paramHasCode.put("sign", getSign((TextUtils.isEmpty(ApiVersion) ? "" : "/" + ApiVersion + "/") +
                    url
                    , paramHasCode));
            params = paramHasCode;
        } else if ("weixin.example".equals(Host) || "weixincs.example".equals(Host)) {
            // 微信wx端环境 有些http请求需要加code、sign
            Map<String, String> paramHasCode;
            if (params == null) {
                paramHasCode = new HashMap<>();
            } else {
                paramHasCode = params;
            }
            paramHasCode.put("src", "0");
            paramHasCode.put("format", "2");
            paramHasCode.put("stamp", TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis())));
            paramHasCode.put("language", "zh_CN");
            paramHasCode.put("sessionId", "");
            paramHasCode.put("sign", getSign((TextUtils.isEmpty(ApiVersion) ? "" : "/" + ApiVersion + "/") +
                    url, paramHasCode));
            params = paramHasCode;
        } else if ("operation.example".equals(Host) || "203.0.113.10".equals(Host)) {
            // 运营平台
            Map<String, String> paramHasCode;
            if (params == null) {
                paramHasCode = new HashMap<>();
            } else {
                paramHasCode = params;
            }
            paramHasCode.put("src", "0");
            paramHasCode.put("format", "2");
            paramHasCode.put("stamp", TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis())));
            paramHasCode.put("language", "zh_CN");
            paramHasCode.put("sessionId", "");
            // This host signs against a fixed path, whatever url was passed.
            paramHasCode.put("sign", getSign("/v1/op/open/banner/list", paramHasCode));
            params = paramHasCode;
        }
        // The named hosts are reached only at the address set for them.
        fullUrl = ServerAddresses.resolve(fullUrl);
        // A null result ends the request here, reporting -1 for both error codes.
        if (fullUrl == null) {
            callback.onError(new MideaErrorMessage(-1, -1, "no address set for " + Host, null));
            return;
        }
        postHttpDataOKHttp(fullUrl, params, callback);
    }

    /**
     * 发送http请求，获取服务器回应的json格式数据
     *
     */
    public void postHttpDataOKHttp(String url, Map<String, String> params,
                                   final MideaDataCallback callback) {

        // A null map sends an empty form; each entry becomes one form-data part.
        com.branoro.iot_common.okhttpfinal.RequestParams requestParams = new com.branoro.iot_common.okhttpfinal.RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        // On failure the same errorCode fills both code slots of the error message; on success the
        // raw response string is passed on, in both cases after the base callback runs.
        HttpRequest.post(url, requestParams, new StringHttpRequestCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                HelperLog.i(TAG, "http get failed :" + errorCode + ":" + msg);
                super.onFailure(errorCode, msg);
                callback.onError(new MideaErrorMessage(errorCode, errorCode, msg, null));
            }

            @Override
            protected void onSuccess(String result) {
                HelperLog.i(TAG, "http get success result : " + result);
                super.onSuccess(result);
                callback.onComplete(result);
            }

        });
    }

    /**
     * Same flow as postHttpDataOKHttp, but the parameters are handed to HttpRequest.get.
     */
    public void getHttpDataOKHttp(final String url, Map<String, String> params,
                                  final MideaDataCallback callback) {

        com.branoro.iot_common.okhttpfinal.RequestParams requestParams = new com.branoro.iot_common.okhttpfinal.RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        HttpRequest.get(url, requestParams, new StringHttpRequestCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                HelperLog.i(TAG, "http get failed :" + errorCode + ":" + msg);
                super.onFailure(errorCode, msg);
                callback.onError(new MideaErrorMessage(errorCode, errorCode, msg, null));
            }

            @Override
            protected void onSuccess(String result) {
                HelperLog.i(TAG, "http get success result : " + result);
                super.onSuccess(result);
                callback.onComplete(result);
            }

        });
    }

    public final static int condition_start_app = 0x1;

    public final static int condition_register_success = 0x2;

    public final static int condition_login_success = 0x3;

    private static boolean is_start_app_runed = false;


    /**
     * 加签函数
     *
     * @param url 参与加签的接口路径
     * @param map 需要加签的参数
     */
    public static String getSign(String url, Map<String, String> map) {

        // Worked example: url "/v1/x" with map {b=2, a=1, c=""} sorts to a, b, c and builds
        // "/v1/xa=1&b=2&" before the app key is appended; keys follow String natural order and the
        // path is joined to the first key with no separator.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);
        Boolean isFirst = true;
        for (Object key : keys) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            // A null value becomes the text "null", which is not empty, so it is signed as
            // key=null; only empty strings are skipped, and their "&" separator is still written.
            String value = String.valueOf(map.get(key.toString()));
            if (!TextUtils.isEmpty(value)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }

        }
        // The app key is appended with no separator, then the whole string is hashed and
        // lowercased with a fixed locale so the hex output does not vary with device language.
        sb.append(Constant.KEY.APP_KEY);
        String signCode = SHA256Encoder.encode(sb.toString()).toLowerCase(Locale.US);
        HelperLog.i(TAG, "end generateSign :: " + signCode);
        return signCode;
    }

    /**
     * 加签函数(不加最后的appKey)
     *
     * @param url 参与加签的接口路径
     * @param map 需要加签的参数
     */
    public static String getSign2(String url, Map<String, String> map) {

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);
        Boolean isFirst = true;
        for (Object key : keys) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            String value = String.valueOf(map.get(key.toString()));
            if (!TextUtils.isEmpty(value)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }

        }
        HelperLog.i(TAG, "end generateSign ::src " + sb.toString());
        String signCode = SHA256Encoder.encode(sb.toString()).toLowerCase(Locale.US);
        HelperLog.i(TAG, "end generateSign :: " + signCode);
        return signCode;
    }

}
