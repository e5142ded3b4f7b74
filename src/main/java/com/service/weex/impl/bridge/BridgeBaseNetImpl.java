/*
 * Exposes network operations to Weex pages: reporting connectivity, uploading a local image with
 * progress updates, clearing WebView cookies and requesting a risk-detection result. Each method
 * reads its parameters from a JSONObject and answers through the success or failure JSCallback,
 * usually with a JSON string. For an upload, a new PhotoUploadCompactUtil is created per call. Its
 * listener streams progress to the same success callback until the upload reaches 100 percent or
 * fails, and then destroys the uploader.
 */
package com.service.weex.impl.bridge;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.rentara.weex.WeexDOFLog;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.util.PhotoUploadUtil;
import com.branoro.business.mall.mallUtils.TuringUtil;
import com.branoro.service.weex.protocol.bridge.IBridgeBaseNet;
import com.taldaren.common.utils.PhotoUploadCompactUtil;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认版bridge接口实现
 */
public class BridgeBaseNetImpl extends BaseBridge implements IBridgeBaseNet {

    public BridgeBaseNetImpl(WXSDKInstance wxSdkInstance) {
        super(wxSdkInstance);
    }

    /**
     * 获取网络状态
     * @param paramsObject
     * @param callback
     * @param callbackFail
     */
    @Override
    public void getNetworkStatus(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail) {
        JSONObject js = new JSONObject();
        try {
            // status is 1 when connected and 0 otherwise; type is 1 only for Wi-Fi and 0 for every
            // other network type, including no connection.
            js.put("status", NetworkUtils.isConnected() ? 1 : 0);
            js.put("type", NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackFail.invoke("1");
        }
        callback.invoke(js.toString());
    }

    /**
     * "path" and "url" are required: a missing key makes getString throw, which lands in the catch
     * below and reports an empty string to callbackFail. An empty path fails the same way before
     * any upload starts.
     */
    @JSMethod
    @Override
    public void uploadImgFile(final JSONObject paramsObject, final JSCallback callback, JSCallback callbackFail) {
        WeexDOFLog.i("weex_log", TAG + " uploadImgFile param is " + paramsObject);

        try {
            String localFilePath = paramsObject.getString("path");
            if(TextUtils.isEmpty(localFilePath)) {
                callbackFail.invoke("");
                WeexDOFLog.i("weex_log", TAG + " uploadImgFile path is empty");
                return;
            }

            // 去掉 "file://local" 前缀
            if(localFilePath.startsWith("file://local")) {
                localFilePath = localFilePath.substring(12);
            }

            String url = paramsObject.getString("url");
            // The listener captures this uploader so it can destroy it once the upload has
            // finished or failed.
            final PhotoUploadUtil photoUploadUtil = new PhotoUploadCompactUtil();
            photoUploadUtil.setOnUploadListener(new PhotoUploadUtil.OnUploadListener() {
                @Override
                public void onProgress(int precent, String path) {

                    WeexDOFLog.i("weex_log", TAG + " upload imgFile progress ->" + precent + " msg ->" + path);

                    try {
                        JSONObject js = new JSONObject();
                        js.put("progress", precent);
                        js.put("msg", path);
                        // Weex's invoke releases the callback after one use, so only the final 100
                        // percent message uses it. Earlier messages use invokeAndKeepAlive, which
                        // lets the same callback receive many progress reports.
                        if(precent == 100) {
                            callback.invoke(js.toString());
                            photoUploadUtil.destroy();
                        } else {
                            callback.invokeAndKeepAlive(js.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFiled(int errorCode, String msg) {

                    WeexDOFLog.i("weex_log", TAG + " upload imgFile Error errorCode ->" + errorCode + " errorMsg ->" + msg);

                    // Reports errorCode and errorMessage to callbackFail, then releases the
                    // uploader, so no further progress arrives.
                    JSONObject js = new JSONObject();
                    try {
                        js.put("errorCode", errorCode);
                        js.put("errorMessage", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackFail.invoke(js.toString());

                    photoUploadUtil.destroy();
                }
            });

            // Optional keys keep their defaults when absent: field name "file", compression 100
            // and both size limits at -1.
            String fileKey = "file";
            if(paramsObject.has("fileKey")) {
                fileKey = paramsObject.optString("fileKey");
            }
            // 压缩比，没有则不压缩
            int compressRate = 100;
            // The key is read as spelled, "compressRage"; a non-integer value makes getInt throw
            // into the outer catch.
            if(paramsObject.has("compressRage")) {
                compressRate = paramsObject.getInt("compressRage");
            }
            int maxHeight = -1;
            if(paramsObject.has("maxHeight")) {
                maxHeight = paramsObject.getInt("maxHeight");
            }
            int maxWidth = -1;
            if(paramsObject.has("maxWidth")) {
                maxWidth = paramsObject.getInt("maxWidth");
            }
            // optJSONObject yields null when "netParam" is absent or is not an object.
            photoUploadUtil.upload(url, fileKey, new File(localFilePath), paramsObject.optJSONObject("netParam"), compressRate, maxHeight, maxWidth);
        } catch (JSONException e) {

            WeexDOFLog.i("weex_log", TAG + " upload imgFile jsonError");

            e.printStackTrace();
            callbackFail.invoke("");
        }
    }

    @Override
    public void sendMCloudRequest(String params, JSCallback callback, JSCallback callbackFail) {
    }

    /**
     * 重置cookie
     * @param paramsObject
     * @param callback
     * @param callbackFail
     */
    @Override
    public void resetCookie(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail) {
        // Cookies are cleared before the reply, and the reply always carries status 1.
        syncCookie();
        JSONObject js = new JSONObject();
        try {
           //申明cookie重启动成功
            js.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invoke(js.toString());
    }

    private void syncCookie() {
        // The sync manager is created with the bridge context before the shared CookieManager
        // drops every cookie.
        CookieSyncManager.createInstance(mContext);
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void fetchRiskMessage(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail){
        try {
            JSONObject params = paramsObject.getJSONObject("params");
            // "params.shouldUseCachedMessage" must be a boolean. The two lambdas forward the
            // success or error value to the matching callback, and either callback may be null.
            TuringUtil.reqRiskDetect(params.getBoolean("shouldUseCachedMessage"), success->{
                if(callback != null){
                    callback.invoke(success);
                }
                return null;
            }, error->{
                if(callbackFail != null){
                    callbackFail.invoke(error);
                }
                return null;
            });
        }catch (Exception e){
            // Any failure, such as a missing "params" object, is logged and its localized message
            // is passed to callbackFail.
            DOFLogUtil.e("fetchRiskDetectDeviceToken error:" + e.getLocalizedMessage());
            if(callbackFail != null){
                callbackFail.invoke(e.getLocalizedMessage());
            }
        }
    }

}
