/*
 * Declares the native calls a bridge implementation must provide. It is package-private, so only
 * types in this package can implement or use it. Most calls report results asynchronously through
 * a success and failed JSCallback pair. The info and connectivity queries return a JSONObject,
 * JSONArray or boolean directly.
 */
package com.rentara.weex.meiyun.module.Util;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

interface IBridgeUtil {
    void showLoading();

    /**
     * The only loading call that declares JSONException, so its callers must handle it.
     */
    void showLoadingWithMsg(String msg) throws JSONException;

    void hideLoadingWithMsg();

    void hideLoading();

    void getDeviceBtToken(JSCallback success, JSCallback failed);

    JSONObject getAppInfoJson(); //获取APP应用相关信息

    JSONObject getPhoneSystemInfoJson();  //获取手机系统信息

    boolean isWifiConnected();  // 判断是Wifi连接

    boolean isNetworkConnected(); // 是否有网络

    void nativeNetService(String methodType, String requestUrl, JSCallback success, JSCallback failed);

    JSONArray getAllDeviceJsonArray();

    JSONArray getAllDeviceJsonArray(String params);

    void getDeviceSN(JSCallback success, JSCallback failed);

    void getDeviceBtMac(JSCallback success, JSCallback failed);

    void startCmdV2Process(String params, JSCallback success, JSCallback failed);

    void showSharePanel(String params, JSCallback success, JSCallback failed);

    void getApplianceSubtype(JSCallback success, JSCallback failed);

    void getCurrentApplianceID(JSCallback success, JSCallback failed);

    void startCmdProcessForGate(String msg, JSCallback success, JSCallback failed);

    void startCmdProcess(String deviceId, String msg, JSCallback success, JSCallback failed);

    /**
     * Takes only a success callback, so an implementation has no failure channel here.
     */
    void getApplianceID(JSCallback success);

    /**
     * Has no callback and returns nothing, so callers get no result or error back.
     */
    void updateAreaDevice(String key, String groupId, String applianceIds);

    void unbindMiniGateway(String data, JSCallback success, JSCallback failed);

    void getAuthToken(Context context, String data, JSCallback success, JSCallback failed);

    void getPassWordForDoorLock(String data, JSCallback success, JSCallback failed);

    void sendMCloudRequest(String data, JSCallback success, JSCallback failed);

}
