/*
 * Bridges Weex page calls to device operations: reading and renaming the current device, unbinding
 * it, Lua-style state query and control, plugin and OTA version lookups, and disk-cache size and
 * clearing. Device ids come either from the call's JSON or from the Weex instance's user-track
 * parameters, which, together with the context, the device holder and TAG, are inherited from
 * BaseBridge. Query and control go through the SDK device manager's transport methods, while the
 * ...ByRequest variants post the same command to cloud HTTP endpoints through an Rx chain that
 * delivers on the main thread. Results go back as JSON strings through the JSCallback pair each
 * method receives.
 */
package com.service.weex.impl.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.weex.commons.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentara.weex.Constant;
import com.rentara.weex.MideaHttpServerManager;
import com.rentara.weex.OffLineDialogUtil;
import com.rentara.weex.PluginUtlil;
import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.branoro.base.common.bean.DeviceInfo;
import com.branoro.base.common.bean.HomeInfo;
import com.branoro.base.common.bean.OtaBean;
import com.branoro.base.common.bean.PluginDownloadInfoRep;
import com.taldaren.base.event.EventCenter;
import com.branoro.base.common.service.data.IDeviceInfo;
import com.branoro.base.common.service.data.IHomeInfo;
import com.branoro.base.common.service.netconfig.IAuthenticRightService;
import com.branoro.base.common.service.netconfig.IDevScannerService;
import com.branoro.base.common.service.plugin.IPluginDownloadInfoService;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.http.DOFHttp;
import com.branoro.base.http.constant.BaseUrl;
import com.branoro.base.http.func.MasRspFunc;
import com.branoro.base.http.utils.DOFUtils;
import com.branoro.base.http.utils.ExceptionHandler;
import com.branoro.base.http.utils.RequestUtils;
import com.branoro.base.ui.dialog.MideaDialog;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaDeviceState;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.internal.DevicePoolManager;
import com.branoro.iot_common.util.RegularManager;
import com.branoro.iot_common.util.Utils;
import com.branoro.service.weex.protocol.bridge.IBridgeBaseDevice;
import com.taldaren.common.utils.CacheDataManager;
import com.service.weex.impl.api.DeviceAPI;
import com.service.weex.impl.base.BaseBridge;
import com.service.weex.impl.base.BridgeWeexDevice;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bridge serves one Weex instance, so answers depend on the keys that page placed in its
 * user-track parameters (deviceId, deviceSn, deviceType, deviceSubType, btMac, btToken,
 * deviceName, isOnline).
 */
public class BridgeBaseDeviceImpl extends BaseBridge implements IBridgeBaseDevice {
    /**
     * Both services are looked up once, when the bridge is built; deviceService backs
     * unbindDevice, while several methods below still look their services up again on each call.
     */
    private IHomeInfo homeService = ServiceLoaderHelper.getService(IHomeInfo.class);
    private IDeviceInfo deviceService = ServiceLoaderHelper.getService(IDeviceInfo.class);
    /**
     * Hands the Weex instance and device holder to BaseBridge, which exposes them to the methods
     * below as mWXSDKInstance and mBridgeWeexDevice.
     */
    public BridgeBaseDeviceImpl(WXSDKInstance wxSdkInstance, BridgeWeexDevice device) {
        super(wxSdkInstance, device);
    }

    @JSMethod
    @Override
    public void luaQuery(JSONObject params, JSCallback success, JSCallback failure) {
        WeexDOFLog.i("weex_log", "--->luaQuery:" + params);
        // Id precedence: an explicit "applianceId" in the call wins over the page's "deviceId"
        // user-track value; for example {"applianceId":"A1"} queries A1 even if the page is bound
        // to another device. Because optString returns "" rather than null, a present applianceId
        // key always gives a non-null id, even when it is empty.
        final String deviceId;
        if(params.has("applianceId")) {
            deviceId = params.optString("applianceId");
        } else if(mWXSDKInstance.getUserTrackParams().keySet().contains("deviceId")){
            deviceId = (String)mWXSDKInstance.getUserTrackParams().get("deviceId");
        } else {
            deviceId = null;
        }

        // With no id from either source, the failure callback gets errorCode 999 with the raw
        // params echoed as errorMessage, and no query is sent.
        if(deviceId == null) {
            try {
                JSONObject errorObject = new JSONObject();
                errorObject.put("errorCode", 999);
                errorObject.put("errorMessage", params.toString());
                failure.invoke(errorObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            WeexDOFLog.i("weex_log", "luaQuery deviceId is null");
            return;
        }


        // Delegates to the transport path, which further requires params.params to be a JSON
        // object.
        luaQueryByTransport(deviceId, params, success, failure);
    }

    @JSMethod
    @Override
    public void luaControl(JSONObject params, JSCallback success, JSCallback failure) {
        WeexDOFLog.i("weex_log", "--->luaControl:" + params.toString());
        // Same id precedence as luaQuery: call's applianceId first, then the page's deviceId.
        final String deviceId;
        if(params.has("applianceId")) {
            deviceId = params.optString("applianceId");
        } else if(mWXSDKInstance.getUserTrackParams().keySet().contains("deviceId")){
            deviceId = (String)mWXSDKInstance.getUserTrackParams().get("deviceId");
        } else {
            deviceId = null;
        }

        // No id from either source: failure gets errorCode 999 with the params echoed, and nothing
        // is sent to the device.
        if(deviceId == null) {
            try {
                JSONObject errorObject = new JSONObject();
                errorObject.put("errorCode", 999);
                errorObject.put("errorMessage", params.toString());
                failure.invoke(errorObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            WeexDOFLog.i("weex_log", "--->luaControl deviceId is null");
            return;
        }
        // Delegates to the transport control path; its params.params must be a JSON object.
        luaControlByTransport(deviceId, params, success, failure);
    }

    @JSMethod
    @Override
    public void getDeviceInfo(JSONObject param, JSCallback Success, JSCallback failure) {
        // Result keys; note that "mac" and "deviceBtToken" are filled from the page's "btMac" and
        // "btToken" parameters, not from the local device record.
        final String DEVICE_SN = "deviceSn";
        final String DEVICE_SN8 = "deviceSn8";
        final String DEVICE_NAME = "deviceName";
        final String DEVICE_MAC = "mac";
        final String DEVICE_BT_TOKEN = "deviceBtToken";

        JSONObject resultJson = new JSONObject();
        final JSONObject jsonObject = new JSONObject();
        Context ctx = mContext;
        // Raw user-track map of the page; deviceId and deviceSn are cast to String below, so they
        // are expected to be stored as Strings.
        Map params = mWXSDKInstance.getUserTrackParams();

        try {
            String id = (String) params.get("deviceId");
            jsonObject.put("deviceId", id);
            String deviceSN = (String) params.get(DEVICE_SN);
            jsonObject.put(DEVICE_SN, deviceSN);
            jsonObject.put("deviceType", params.get("deviceType"));
            jsonObject.put("deviceSubType", params.get("deviceSubType"));
            jsonObject.put(DEVICE_MAC, params.get("btMac"));
            jsonObject.put(DEVICE_BT_TOKEN, params.get("btToken"));

            // Local cache lookup by the page's id; when it finds a record, that record's name,
            // sn8, online state and room data replace the page-supplied values.
            DeviceInfo deviceInfo = ServiceLoaderHelper.getService(IDeviceInfo.class).getLocalDeviceByApplianceCode(id);
            try {
                // SSID is a fixed prefix, the device type with "0x" removed, "_" and the last four
                // SN characters; e.g. deviceType "0xAC" with an SN ending in "1234" gives the tail
                // "AC_1234". Any exception here (missing type, null SN, SN shorter than four
                // characters) is caught, so ssid is simply left out of the result.
                jsonObject.put("ssid", "midea_" + ((Serializable) params.get("deviceType")).toString().replace("0x", "") + "_" + deviceSN.substring(deviceSN.length() - 4));
            } catch(Exception e) {
                e.printStackTrace();
            }
            // Without a local record, the name comes from the page and isOnline is copied from the
            // page, defaulting to the string "0" when the key is absent.
            if(deviceInfo == null) {
                jsonObject.put(DEVICE_NAME, params.get("deviceName"));
                jsonObject.put("isOnline", params.containsKey("isOnline") ? params.get("isOnline") : "0");
            } else {
                jsonObject.put(DEVICE_NAME, deviceInfo.getName());
                jsonObject.put(DEVICE_SN8, deviceInfo.getSn8());
                // Online when the record's isOnline value is true, or when OffLineDialogUtil does
                // not judge its onlineStatus as offline; a null isOnline value counts as false,
                // leaving onlineStatus to decide. Reported as the string "1" or "0".
                boolean isOnline = (deviceInfo.isOnline().getValue() != null && deviceInfo.isOnline().getValue()) || !OffLineDialogUtil.isDeviceOffLine(deviceInfo.getOnlineStatus());
                if(isOnline) {
                    jsonObject.put("isOnline", "1");
                } else {
                    jsonObject.put("isOnline", "0");
                }
                WeexDOFLog.i(TAG, deviceInfo.getName() + "-isOnline-"+ String.valueOf(deviceInfo.isOnline().getValue()) + "-onlineStatus-" + deviceInfo.getOnlineStatus());
                jsonObject.put("roomId", deviceInfo.getRoomId());
                jsonObject.put("roomName", deviceInfo.getRoomName());
                jsonObject.put("masterId", deviceInfo.getMasterId());

                // homeName sits at the top level beside "result", and only when a local record was
                // found.
                resultJson.put("homeName", deviceInfo.getHomeName());
            }

            // Final shape is {"homeName"?, "result": {...}}.
            resultJson.put("result", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            failure.invoke("1");
            return;
        }

        String json = resultJson.toString();
        Success.invoke(json);
        WeexDOFLog.i(TAG, "getDeviceInfo ->" + json);
    }

    @JSMethod
    @Override
    public void updateDeviceInfo(JSONObject param, JSCallback Success, JSCallback failure) {
        // Renames the device the page is bound to (user-track deviceId); param only supplies the
        // new name and the optional flag.
        String id = (String) mWXSDKInstance.getUserTrackParams().get("deviceId");
        String name = param.optString("name");
        String RENAME_ILLEGALITY = mContext.getString(R.string.devicename_illegal);

        // Checks run in order: longer than 12 characters, empty, then RegularManager.checkName;
        // e.g. a 13-character name fails at the first check with the too-long message, and ""
        // fails at the second. Each failure answers with a localized resource string and sends no
        // request.
        if (name.length() > 12) {
            failure.invoke(mContext.getString(R.string.devicename_too_long));
            return;
        }

        if (name.length() <= 0) {
            failure.invoke(mContext.getString(R.string.input_rename));
            return;
        }

        if (!RegularManager.checkName(name)) {
            failure.invoke(RENAME_ILLEGALITY);
            return;
        }

        // The request targets the MAS server type at the configured domain; getBaseBody supplies
        // the shared parameters before the device-specific ones are added.
        MideaHttpRequestWrapper requestWrapper = HttpReqWrapperFactory.getInstance().getReqWrapper(
                HttpReqWrapperFactory.ServerType.Type_MAS, Constant.HTTP_SERVER_MAS_DOMAIN);
        MideaHttpJsonRequest httpRequest = requestWrapper.getJsonRequest("/v1/appliance/info/modify");
        MideaHttpJsonBody jsonBody = requestWrapper.getBaseBody();// 添加公用参数


        HomeInfo currentHomeInfo = ServiceLoaderHelper.getService(IHomeInfo.class).getCurrentHomeInfo();
        // homegroupId is added only when a current home is known; otherwise the request goes out
        // without it.
        if(currentHomeInfo != null) {
            jsonBody.addValue("homegroupId", currentHomeInfo.getHomegroupId());
        }

        jsonBody.addValue("applianceCode", id);
        jsonBody.addValue("applianceName", name);

        // The optional isOtherEquipment flag is forwarded as a string only when the caller set it.
        if(param.has("isOtherEquipment")) {
            jsonBody.addValue("isOtherEquipment", param.optString("isOtherEquipment"));
        }
        httpRequest.setBodyJson(jsonBody);
        httpRequest.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(final MideaResponseBody data) {
                // Observable.just("") moves the handling onto the main thread before any callback
                // runs; errors thrown inside the handler are dropped by the empty error lambda.
                io.reactivex.Observable.just("").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    // A non-zero server code answers failure with the server's message text.
                    if (data.getCode() != 0) {
                        failure.invoke(data.getMessage());
                    } else {
                        Success.invoke("0");
                        // Writing the new name into the user-track map means getDeviceInfo, when
                        // no local record exists, reports the new name; EventBus then gets event
                        // 231 carrying the device id.
                        if(mWXSDKInstance != null) {
                            mWXSDKInstance.addUserTrackParameter("deviceName", name);
                        }
                        EventBus.getDefault().post(new EventCenter<>(231, id));
                    }
                }, throwable -> {
                });
            }

            @Override
            public void onError(MideaErrorMessage errorMessage) {
                // Transport errors also hop to the main thread, and failure receives only the
                // error message text.
                io.reactivex.Observable.just("").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    failure.invoke(errorMessage.getErrorMessage());
                }, throwable -> {
                });
            }
        });
    }

    /**
     * 判断插件是否存在，拿到插件的版本号
     */
    @JSMethod
    @Override
    public void getDevicePluginInfo(JSONObject param, JSCallback Success, JSCallback failure) {
        // Answers {"isExist": boolean, "pluginVersion": int} for the plugin belonging to the given
        // device.
        try {
            IPluginDownloadInfoService pluginDownloadInfoService = ServiceLoaderHelper.getService(IPluginDownloadInfoService.class);
            JSONObject resultJson = new JSONObject();
            // deviceId is required: getString throws JSONException when it is missing, which ends
            // in the common error callback.
            String deviceId = param.getString("deviceId");
            PluginDownloadInfoRep pluginDownloadInfoRep = pluginDownloadInfoService.getLocalPluginDownloadInfo(deviceId);
            int pluginVersion;
            boolean isExist;
            // A stored download record for this device decides existence and version directly;
            // without one, the plugin identity is derived from the device fields in the else
            // branch.
            if (pluginDownloadInfoRep != null) {
                isExist = pluginDownloadInfoService.isPluginExist(pluginDownloadInfoRep);
                pluginVersion = pluginDownloadInfoService.getPluginVersion(mContext, pluginDownloadInfoRep);
            } else {
                // deviceSn8, deviceType and deviceSubType are required only in this fallback
                // branch; enterprise defaults to "0000" when absent.
                String deviceSN8 = param.getString("deviceSn8");
                String deviceType = param.getString("deviceType");   //需要为String类型
                String deviceSubType = param.getString("deviceSubType");
                String enterpriseId = param.optString("enterprise", "0000");

                // The subtype is resolved first because the existence and version lookups are
                // keyed by enterprise, type and this resolved subtype rather than the raw
                // deviceSubType.
                String subType = pluginDownloadInfoService.getDevicePluginSubType(this.mContext, enterpriseId, deviceId, deviceType, deviceSN8, deviceSubType);
                isExist = pluginDownloadInfoService.isPluginExist(enterpriseId, deviceType, subType);
                pluginVersion = pluginDownloadInfoService.getPluginVersion(mContext, enterpriseId, deviceType, subType);
            }
            resultJson.put("isExist", isExist);
            resultJson.put("pluginVersion", pluginVersion);
            Success.invoke(resultJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            CommandUtil.invokeCommonError(failure);
        }
    }

    @Override
    public void unbindDevice(JSONObject param, final JSCallback success, final JSCallback failure) {
        // applianceCode is required: a missing key throws and reaches the params error at the end,
        // and a present but empty value is caught by the isEmpty check.
        try {
            final String applianceCode = param.getString("applianceCode");
            if(TextUtils.isEmpty(applianceCode)) {
                CommandUtil.invokeGetParamsError(failure);
                return;
            }

            // isOtherEquipment is passed as null when the caller omitted it.
            String isOtherEquipment = null;
            if(param.has("isOtherEquipment")) {
                isOtherEquipment = param.optString("isOtherEquipment");
            }

            // Once the server deletion succeeds, the device's local auth status is removed and
            // event 554 with a Bundle holding deviceId is posted, all before JS is told of
            // success.
            deviceService.deleteDevice(applianceCode, isOtherEquipment).subscribe(o -> {
                IAuthenticRightService service = ServiceLoaderHelper.getService(IAuthenticRightService.class);
                service.deleteAuthStatus(applianceCode);
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", applianceCode);
                EventCenter<Bundle> eventCenter = new EventCenter<Bundle>(554, bundle);
                EventBus.getDefault().post(eventCenter);

                // Success payload is errorCode 0 with a fixed confirmation message.
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("errorCode", 0);
                    resultJson.put("errorMessage", "设备删除成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                success.invoke(resultJson.toString());
                WeexDOFLog.i(TAG, "删除家电信息成功， result ->" + resultJson);
            }, throwable -> {
                // The throwable is turned into an error-code string by ExceptionHandler and parsed
                // to int; codes 1002, 1105, 1300, 1304 and 1305 keep their code with a matching
                // message, and any other becomes 1000. These errors are delivered through the
                // success callback, so the caller tells outcomes apart by errorCode.
                int errorCode = Integer.valueOf(ExceptionHandler.INSTANCE.transformException(throwable).getErrorCode());

                switch (errorCode) {
                    case 1002: {//参数为空
                        CommandUtil.invokeError(success, 1002, "参数为空");
                        break;
                    }
                    case 1105:
                        CommandUtil.invokeError(success, 1105, "账户不存在");
                        break;
                    case 1300:
                        CommandUtil.invokeError(success, 1300, "设备不存在");
                        break;

                    case 1304:
                        CommandUtil.invokeError(success, 1304, "设备不属于此用户");
                        break;
                    case 1305:
                        CommandUtil.invokeError(success, 1305, "用户不是设备的管理员");
                        break;
                    default:
                        CommandUtil.invokeError(success, 1000, "未知系统错误");
                        break;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing applianceCode, or any other JSON error while reading params, ends here
            // with the params error.
            CommandUtil.invokeGetParamsError(failure);
        }
    }

    @JSMethod
    @Override
    public void getCurrentApplianceID(JSCallback Success, JSCallback failure) {

        // Reads the page's bound deviceId; a missing or empty value answers failure with null.
        String deviceId = (String)mWXSDKInstance.getUserTrackParams().get("deviceId");

        if (TextUtils.isEmpty(deviceId)) {
            failure.invoke(null);
            return;
        } else {
            try {
                JSONObject json = new JSONObject();
                // Success is {"applianceID": id}; the key differs from the "deviceId" key used by
                // other methods.
                json.put("applianceID", deviceId);
                Success.invoke(json.toString());
            } catch (Exception e) {
                WeexDOFLog.e(TAG, e.getMessage());
            }
        }

    }

    @JSMethod
    @Override
    public void getDeviceSN(JSCallback Success, JSCallback failure) {
         // Guards on the Weex instance and its user-track map before reading the SN from the
         // device holder.
         if(mWXSDKInstance == null || mWXSDKInstance.getUserTrackParams() == null) {
             failure.invoke(null);
             return;
         }
         String deviceSn = mBridgeWeexDevice.getDeviceSn();
        // An empty SN answers failure with null; otherwise success gets {"deviceSN": sn}.
        if (TextUtils.isEmpty(deviceSn)) {
            failure.invoke(null);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("deviceSN", deviceSn);
                Success.invoke(json.toString());
            } catch (Exception e) {
                WeexDOFLog.e(TAG, e.getMessage());
            }
        }
    }

    @JSMethod
    @Override
    public void getApplianceSubtype(JSCallback Success, JSCallback failure) {
        // Reads the subtype from the device holder without the instance guard used by the
        // neighbouring getters; an empty value answers failure with null, otherwise
        // {"applianceSubtype": value}.
        String deviceSubType = mBridgeWeexDevice.getDeviceSubType();
        if (TextUtils.isEmpty(deviceSubType)) {
            failure.invoke(null);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("applianceSubtype", deviceSubType);
                Success.invoke(json.toString());
            } catch (Exception e) {
                WeexDOFLog.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void getDeviceBtMac(JSCallback Success, JSCallback failure) {
        // Same guard as getDeviceSN before reading from the device holder.
        if(mWXSDKInstance == null || mWXSDKInstance.getUserTrackParams() == null) {
            failure.invoke(null);
            return;
        }
        String deviceBtMac = mBridgeWeexDevice.getDeviceBtMac();
        // An empty MAC answers failure with null; otherwise {"btMac": mac}.
        if(TextUtils.isEmpty(deviceBtMac)) {
            failure.invoke(null);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("btMac", deviceBtMac);
                Success.invoke(json.toString());
            } catch (Exception e) {
                WeexDOFLog.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void getDeviceBtToken(JSCallback Success, JSCallback failure) {
        // Same guard as getDeviceSN before reading from the device holder.
        if(mWXSDKInstance == null || mWXSDKInstance.getUserTrackParams() == null) {
            failure.invoke(null);
            return;
        }
        String deviceBtToken = mBridgeWeexDevice.getDeviceBtToken();
        // An empty token answers failure with null; otherwise {"btToken": token}.
        if(TextUtils.isEmpty(deviceBtToken)) {
            failure.invoke(null);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("btToken", deviceBtToken);
                Success.invoke(json.toString());
            } catch (Exception e) {
                WeexDOFLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * HTTP counterpart of the transport query: wraps the params text as {"query": ...} and posts
     * it with applianceCode to the Lua status endpoint.
     */
    private void luaQueryByRequest(final String deviceId, JSONObject params, final JSCallback success, final JSCallback error) {
        final String TAG = this.TAG;
        // "params" is read as text; e.g. {"params":{"power":"on"}} yields the command
        // {"query":{"power":"on"}}. If params is absent, the empty text makes the wrapped string
        // unparsable, the exception is logged and the request is sent without a command.
        String param = params.optString("params");
        WeexDOFLog.i(TAG, "lua query param->" + param);
        WeexDOFLog.i(TAG, "lua query deviceId->" + deviceId);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("applianceCode", deviceId);
        try {
            JSONObject jsonObject = new JSONObject("{\"query\":" + param + "}");
            paramsMap.put("command", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Observable.create adapts the callback API: onComplete emits the response body and
        // completes, onError forwards the error object as the Rx error. Work runs on the io
        // scheduler and results are observed on the main thread.
        Observable.create((ObservableOnSubscribe<String>) emitter -> MideaHttpServerManager.getInstanse().postMasHttpData("/v1/device/status/lua/get", paramsMap, new MideaDataCallback<String>() {
            @Override
            public void onComplete(String deviceState) {
                emitter.onNext(deviceState);
                emitter.onComplete();
            }

            @Override
            public void onError(MideaErrorMessage errorMessage) {
                emitter.onError(errorMessage);
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // The whole response text is parsed as "result"; if it is not JSON, the put fails,
            // result is left out, and success is still called with errorCode 0.
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("errorCode", 0);
                resultJson.put("operation", "luaQuery");
                resultJson.put("result", new JSONObject(s));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            success.invoke(resultJson.toString());
            WeexDOFLog.i(TAG, "lua luaQuery device successful ->" + resultJson.toString());
        }, throwable -> {
            // Only the SDK's error-message type reaches JS; any other throwable is printed and no
            // callback runs. Likewise, if the Weex instance is gone, nothing is invoked.
            if (throwable instanceof MideaErrorMessage) {
                MideaErrorMessage errorMessage = (MideaErrorMessage) throwable;
                if(mWXSDKInstance == null) {
                    return;
                }
                Context ctx = mWXSDKInstance.getContext();
                // The auth check needs an Activity; it is given the device id and the error code
                // before the error is reported.
                if (ctx instanceof Activity) {
                    IAuthenticRightService service = ServiceLoaderHelper.getService(IAuthenticRightService.class);
                    service.checkNeedAuth((Activity) ctx, deviceId, errorMessage.getErrorCode());
                }

                JSONObject errorJson = new JSONObject();
                try {
                    // Error payload carries only errorCode; if building it fails, the params error
                    // is sent instead.
                    errorJson.put("errorCode", errorMessage.getErrorCode());
                    error.invoke(errorJson.toString());
                    WeexDOFLog.i(TAG, "lua luaQuery device onError ->" + errorJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommandUtil.invokeGetParamsError(error);
                }
            } else {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * HTTP control counterpart: wraps params as {"control": ...} and also sends an empty operation
     * and isCheckAuthority true.
     */
    private void luaControlByRequest(final String deviceId, JSONObject params, final JSCallback success, final JSCallback error) {
        final String TAG = this.TAG;
        final String param = params.optString("params");
        WeexDOFLog.i(TAG, "lua control param->" + param);
        WeexDOFLog.i(TAG, "lua control deviceId->" + deviceId);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("applianceCode", deviceId);
        try {
            JSONObject jsonObject = new JSONObject("{\"control\":" + param + "}");
            paramsMap.put("command", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsMap.put("operation", "");
        paramsMap.put("isCheckAuthority", true);
        // Same callback-to-Rx adapter as the query, with io work and main-thread delivery.
        Observable.create((ObservableOnSubscribe<String>) emitter -> MideaHttpServerManager.getInstanse().postMasHttpData("/v1/device/lua/control", paramsMap, new MideaDataCallback<String>() {
            @Override
            public void onComplete(String deviceState) {
                emitter.onNext(deviceState);
                emitter.onComplete();
            }

            @Override
            public void onError(MideaErrorMessage errorMessage) {
                emitter.onError(errorMessage);
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("errorCode", 0);
                resultJson.put("operation", "luaControl");
                // Only the response's "status" object is returned; if the response lacks it,
                // optJSONObject gives null and put with null removes the key, so result is absent.
                resultJson.put("result", new JSONObject(s).optJSONObject("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            success.invoke(resultJson.toString());
            WeexDOFLog.i(TAG, "lua Control device successful ->" + resultJson.toString());
        }, throwable -> {
            // Non-SDK throwables are printed only, and a missing Weex instance ends the handler
            // with no callback.
            if (throwable instanceof MideaErrorMessage) {
                MideaErrorMessage errorMessage = (MideaErrorMessage) throwable;
                if(mWXSDKInstance == null) {
                    return;
                }
                Context ctx = mWXSDKInstance.getContext();
                // Auth check runs with the device id and error code before the error payload is
                // sent.
                if (ctx instanceof Activity) {
                    IAuthenticRightService service = ServiceLoaderHelper.getService(IAuthenticRightService.class);
                    service.checkNeedAuth((Activity) ctx, deviceId, errorMessage.getErrorCode());
                }

                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("errorCode", errorMessage.getErrorCode());
                    error.invoke(errorJson.toString());
                    WeexDOFLog.i(TAG, "lua Control device error ->" + errorJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Transport query: copies params.params into a map, sends it with the mode through the SDK
     * device manager, and rebuilds the returned state map as JSON for the page.
     */
    private void luaQueryByTransport(final String deviceId, JSONObject params, final JSCallback success, final JSCallback error) {

        WeexDOFLog.i("weex_log", "--->luaQueryByTransport");

        try {
            // getJSONObject requires an object; a string or missing params throws JSONException,
            // which answers with the params error at the end.
            JSONObject param = params.getJSONObject("params");
            HashMap<String, Object> paramsMap = new HashMap<>();
            // Copy is one level deep: nested objects and arrays stay as JSON values inside the
            // map.
            Iterator<String> iterator = param.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                paramsMap.put(key, param.get(key));
            }
            // mode is read from the outer params, defaulting to 0.
            int mode = params.optInt("mode", 0);
            WeexDOFLog.i(TAG, "lua query param->" + paramsMap.toString());
            WeexDOFLog.i(TAG, "lua query deviceId->" + deviceId);
            // The Weex instance's string form is the first argument, followed by mode, device id,
            // the true flag and the command map.
            MideaSDK.getInstance().getDeviceManager().queryDeviceState(mWXSDKInstance.toString(), mode, deviceId, true, paramsMap, new MideaDataCallback<MideaDeviceState>() {

                @Override
                public void onComplete(MideaDeviceState data) {
                    Map<String, Object> stateMap = data.getStateMap();
                    Set<String> keySet = stateMap.keySet();

                    JSONObject resultJson = new JSONObject();
                    JSONObject dataJson = new JSONObject();
                    for(String key: keySet) {
                        try {
                            // For the "data" entry, if the pool device's type is "0xB8" the value
                            // is stored as its String.valueOf text instead of as-is; every other
                            // key, and "data" for other types or unknown devices, is copied
                            // unchanged.
                            if("data".equals(key)) {
                                 MideaDevice mideaDevice = DevicePoolManager.getInstance().getDeviceByID(deviceId);
                                if(mideaDevice != null) {
                                    if("0xB8".equals(mideaDevice.getDeviceType())) {
                                        dataJson.put(key, String.valueOf(stateMap.get(key)));
                                        continue;
                                    }
                                }
                            }
                            dataJson.put(key, stateMap.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        resultJson.put("errorCode", 0);
                        resultJson.put("operation", "luaQuery");
                        // Success is {"errorCode": 0, "operation": "luaQuery", "result": {state
                        // map}}.
                        resultJson.put("result", dataJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    success.invoke(resultJson.toString());
                    WeexDOFLog.i("weex_log", TAG + "lua luaQuery device successful ->" + resultJson.toString());

                }

                @Override
                public void onError(MideaErrorMessage errorMessage) {
                    // No error callback runs once the Weex instance is gone.
                    if(mWXSDKInstance == null) {
                        return;
                    }
                    Context ctx = mWXSDKInstance.getContext();
                    // The auth check needs an Activity context; it receives the device id and
                    // error code before the error is reported.
                    if (ctx instanceof Activity) {
                        IAuthenticRightService service = ServiceLoaderHelper.getService(IAuthenticRightService.class);
                        service.checkNeedAuth((Activity) ctx, deviceId, errorMessage.getErrorCode());
                    }

                    JSONObject errorJson = new JSONObject();
                    try {
                        // Error payload carries only errorCode.
                        errorJson.put("errorCode", errorMessage.getErrorCode());
                        error.invoke(errorJson.toString());
                        WeexDOFLog.i("weex_log", TAG + "lua luaQuery device onError ->" + errorJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            WeexDOFLog.i("weex_log", TAG + "lua luaQuery device paramsError ");
            CommandUtil.invokeGetParamsError(error);
        }
    }

    /**
     * Transport control: same map copy and result rebuild as the query, sent through
     * controlDeviceState.
     */
    private void luaControlByTransport(final String deviceId, JSONObject params, final JSCallback success, final JSCallback error) {
        WeexDOFLog.i("weex_log", "--->luaControlByTransport");
        try {
            // Missing or non-object params throws JSONException and answers with the params error
            // at the end.
            JSONObject controlJson = params.getJSONObject("params");

            HashMap<String, Object> paramsMap = new HashMap<>();

            Iterator<String> iterator = controlJson.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                paramsMap.put(key, controlJson.get(key));
            }
            int mode = params.optInt("mode", 0);
            // The device is looked up to feed the plugin version lookup; for an unknown device
            // model, type and subtype stay null and enterprise stays "0000".
            MideaDevice devices = MideaSDK.getInstance().getDeviceManager().getDevice(deviceId);
            String deviceModel = null, deviceType = null, deviceSubType = null, deviceEnterprise = "0000";


            if(devices != null) {
                devices.isLanOnline();
                // Model is derived from the device SN by Utils.getDeviceModelBySN.
                deviceModel = Utils.getDeviceModelBySN(devices.deviceSN);
                deviceType = devices.deviceType;
                deviceSubType = devices.deviceSubtype;
                deviceEnterprise = devices.getDeviceEnterpriseCode();
            }

            PluginUtlil.getPluginVersion(mContext, deviceId, deviceEnterprise, deviceType, deviceModel, deviceSubType);

            // Unlike the query call, no extra boolean is passed; arguments are the instance's
            // string form, mode, device id and the command map.
            MideaSDK.getInstance().getDeviceManager().controlDeviceState(mWXSDKInstance.toString(), mode, deviceId, paramsMap, new MideaDataCallback<MideaDeviceState>() {

                @Override
                public void onComplete(MideaDeviceState data) {
                    Map<String, Object> stateMap = data.getStateMap();
                    Set<String> keySet = stateMap.keySet();

                    JSONObject resultJson = new JSONObject();
                    JSONObject dataJson = new JSONObject();
                    for (String key : keySet) {
                        try {
                            // Same "0xB8" rule as the query: the "data" value is stringified for
                            // that type, other entries copied as-is.
                            if ("data".equals(key)) {
                                MideaDevice mideaDevice = DevicePoolManager.getInstance().getDeviceByID(deviceId);
                                if (mideaDevice != null) {
                                    if ("0xB8".equals(mideaDevice.getDeviceType())) {
                                        dataJson.put(key, String.valueOf(stateMap.get(key)));
                                        continue;
                                    }
                                }
                            }
                            dataJson.put(key, stateMap.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        resultJson.put("errorCode", 0);
                        resultJson.put("operation", "luaControl");
                        // Success payload matches the query's except operation is "luaControl".
                        resultJson.put("result", dataJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    success.invoke(resultJson.toString());
                    WeexDOFLog.i("weex_log", TAG + " lua Control device successful ->" + resultJson.toString());
                }

                @Override
                public void onError(MideaErrorMessage errorMessage) {
                    // No error callback once the Weex instance is gone; otherwise the auth check
                    // runs before the errorCode is sent.
                    if (mWXSDKInstance == null) {
                        return;
                    }
                    Context ctx = mWXSDKInstance.getContext();
                    if (ctx instanceof Activity) {
                        IAuthenticRightService service = ServiceLoaderHelper.getService(IAuthenticRightService.class);
                        service.checkNeedAuth((Activity) ctx, deviceId, errorMessage.getErrorCode());
                    }

                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("errorCode", errorMessage.getErrorCode());
                        error.invoke(errorJson.toString());
                        WeexDOFLog.i("weex_log", TAG + "lua Control device error ->" + errorJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            WeexDOFLog.i("weex_log", TAG + "lua Control device paramsError ");
            CommandUtil.invokeGetParamsError(error);
        }
    }

    @JSMethod
    @Override
    public void getDeviceOTAUpgradeInfo(JSONObject param, JSCallback success, JSCallback error) {
        // Builds a request body {"applianceList": text} from the caller's deviceIds and maps the
        // server's OTA list back for the page.
        WeexDOFLog.d("--->getDeviceOTAUpgradeInfo:" + param.toString());

        JSONObject jsonObject = new JSONObject();


        if(param.has("deviceIds")) {
            try {

                JSONArray list = new JSONArray();
                // deviceIds is read as text and reparsed, so it may be given either as a JSON
                // array or as its string form; e.g. ["a","b"] becomes
                // [{"applianceCode":"a"},{"applianceCode":"b"}]. A parse error is logged and
                // leaves the body empty.
                String json = param.getString("deviceIds");
                JSONArray array = new JSONArray(json);
                for(int i = 0; i < array.length(); i++) {
                    JSONObject object = new JSONObject();
                    String deviceId = array.getString(i);
                    object.put("applianceCode", deviceId);
                    list.put(object);
                }
                if(list.length() > 0) {
                    // The list is stored as its string text rather than as a nested array, and
                    // only when it holds at least one entry.
                    jsonObject.put("applianceList", list.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The request is made only when the body has content, that is, when at least one id was
        // given.
        if(jsonObject.length() > 0) {
            RequestBody body = RequestUtils.INSTANCE.createBody(jsonObject.toString());
            // io2Main delivers on the main thread, MasRspFunc unwraps the server response, and
            // subscribeNullable lets a null body reach the first lambda.
            DOFHttp.INSTANCE.createApi(DeviceAPI.class, BaseUrl.MAS).getUpdateInfo(body).compose(DOFUtils.io2Main()).map(new MasRspFunc<>()).subscribeWith(DOFUtils.subscribeNullable(otaList -> {
                if(otaList != null) {
                    // Each entry gives deviceId, the current and new wifi version, and the current
                    // and new module version; the page receives {"deviceInfo": [...]}.
                    JsonArray contentResult = new JsonArray();
                    List<OtaBean> list = otaList.getList();
                    for(OtaBean otaBean : list) {
                        JsonObject content = new JsonObject();
                        content.addProperty("deviceId", otaBean.getApplianceCode());
                        content.addProperty("wifiVersion", otaBean.getWifiVersion());
                        content.addProperty("upgradeWifiVersion", otaBean.getNewWifiVersion());
                        content.addProperty("moduleVersion", otaBean.getModuleVersion());
                        content.addProperty("upgradeModuleVersion", otaBean.getNewModuleVersion());
                        contentResult.add(content);
                    }
                    JsonObject result = new JsonObject();
                    result.add("deviceInfo", contentResult);
                    success.invoke(result.toString());
                } else {
                    // A null body answers error with errorCode -1.
                    JsonObject errorContent = new JsonObject();
                    errorContent.addProperty("errorCode", -1);
                    error.invoke(errorContent);
                }
            }, throwable -> {
                // Request failures answer error with the failure's own error code.
                JsonObject errorContent = new JsonObject();
                errorContent.addProperty("errorCode", throwable.getErrorCode());
                error.invoke(errorContent);
            }));
        }
    }

    @JSMethod
    public void getDiskCacheSize(JSONObject params, JSCallback success, JSCallback error) {
        // Size comes from CacheDataManager and is returned as {"size": ...}; a JSON error is only
        // logged.
        CacheDataManager cacheDataManager = new CacheDataManager(mContext);
        try {
            JSONObject object = new JSONObject();
            object.put("size", cacheDataManager.getCacheSize());
            success.invoke(object.toString());

            WeexDOFLog.e(TAG, "getDiskCacheSize:" + object.toString());
        } catch (JSONException e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }

    @JSMethod
    public void cleanDiskCache(JSONObject param, JSCallback success, JSCallback error) {
        final CacheDataManager cacheDataManager = new CacheDataManager(mContext);
        // Nothing is answered until the user taps a dialog button; ret codes are 0 after clearing,
        // 1 when clearing the app cache throws, and 2 on cancel, each sent with the size measured
        // at that moment.
        MideaDialog.Builder builder = new MideaDialog.Builder(mContext)
                .setTitle("确认清除缓存？")
                .setButtonRight("清除", (dialog, which) -> {
                    Message msg = new Message();
                    try {
                        // If clearing throws, ret 1 is reported with the size that remains.
                        cacheDataManager.clearAppCache();
                        msg.what = 1;
                        WeexDOFLog.d("clear-cache", "clear success");
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.what = 2;
                        WeexDOFLog.d("clear-cache", "clear failure");
                        try {
                            JSONObject object = new JSONObject();
                            object.put("ret", 1);
                            object.put("size", cacheDataManager.getCacheSize());
                            success.invoke(object.toString());

                            WeexDOFLog.e(TAG, "cleanDiskCache1:" + object.toString());
                        } catch (JSONException e1) {
                            WeexDOFLog.e(TAG, e1.getMessage());
                        }
                    }
                    try {
                        // The scanner's database cache is cleared separately, and its errors are
                        // only logged.
                        IDevScannerService devScannerService = ServiceLoaderHelper.getService(IDevScannerService.class);
                        devScannerService.clearDbCache(mContext);
                    } catch(Exception e) {
                        WeexDOFLog.e(TAG, e.getMessage());
                    }

                    ((Activity) mContext).runOnUiThread(() -> {
                        // The final answer runs on the UI thread, with the size measured after
                        // both clear steps.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("ret", 0);
                            object.put("size", cacheDataManager.getCacheSize());
                            success.invoke(object.toString());

                            WeexDOFLog.e(TAG, "cleanDiskCache2:" + object.toString());
                        } catch (JSONException e) {
                            WeexDOFLog.e(TAG, e.getMessage());
                        }
                    });

                }).setButtonLeft(R.string.cancel, (dialog, which) -> {
                    // Cancel clears nothing and reports ret 2 with the current size.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("ret", 2);
                        object.put("size", cacheDataManager.getCacheSize());
                        success.invoke(object.toString());

                        WeexDOFLog.e(TAG, "cleanDiskCache4:" + object.toString());
                    } catch (JSONException e) {
                        WeexDOFLog.e(TAG, e.getMessage());
                    }
                });
        // The dialog is shown and the method returns at once; callbacks fire later from the button
        // handlers.
        builder.create().show();
    }

}
