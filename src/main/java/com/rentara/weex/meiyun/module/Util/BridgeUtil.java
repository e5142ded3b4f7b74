/*
 * Bridges calls from Weex scripts to native Android work: a share panel, raw byte commands sent to
 * a device and its replies, device identifiers read from the Weex instance, an auth token, a
 * door-lock temporary password and generic cloud POST requests. The one piece of shared state is
 * the WXSDKInstance passed to the constructor. Its context supplies the Activity, and its
 * user-track parameters hold deviceId, deviceSn, deviceType, deviceSubType, btMac and btToken.
 * Results go back through a success JSCallback and a failure JSCallback, mostly as JSON strings
 * with an errorCode. Device-SDK and HTTP callbacks are moved onto the Android main thread with an
 * Observable.just("") chain before any JS callback fires.
 */
package com.rentara.weex.meiyun.module.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.weex.commons.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentara.weex.Constant;
import com.rentara.weex.PluginUtlil;
import com.rentara.weex.WeexDOFLog;
import com.branoro.service.weex.util.EncodeAndDecodeUtils;
import com.branoro.base.common.bean.HomeInfo;
import com.taldaren.base.event.EventCenter;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.common.service.data.IHomeInfo;
import com.branoro.base.common.service.netconfig.IAuthenticRightService;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.dialog.CommonBottomDialog;
import com.branoro.base.ui.toast.MToast;
import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.common.utils.Util;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot_common.util.TokenNetHelper;
import com.branoro.iot_common.util.Utils;
import com.branoro.service.umeng.mall.share.MShareItemBean;
import com.branoro.service.umeng.mall.share.SharedUtil;
import com.branoro.service.umeng.mall.share.UMShareCustomerListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native side of the bridge interface. Several overrides have empty bodies or return fixed values
 * (false or null), so only the methods with code do work.
 */
public class BridgeUtil implements IBridgeUtil {
    /**
     * Set only in the constructor. Every method reads the context and user-track parameters from
     * this instance, so all calls act on the page it belongs to.
     */
    private WXSDKInstance mWXSDKInstance;
    /**
     * Log prefix taken from the runtime class's simple name. It is concatenated straight onto the
     * message text, with no separator.
     */
    private final String TAG = getClass().getSimpleName();

    public BridgeUtil(WXSDKInstance instance) {
        // Rejecting null here lets the other methods dereference the instance without checking it
        // first.
        if (instance == null) throw new NullPointerException("mWXSDKInstance == null");
        mWXSDKInstance = instance;
    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public boolean isWifiConnected() {
        return false;
    }

    @Override
    public void showLoadingWithMsg(String msg) throws JSONException {

    }

    @Override
    public void hideLoadingWithMsg() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }


    /**
     * Expects data to be a JSON object with title, imgUrl, desc and link. Success returns
     * {"errorCode":0,"shareType":...}, with a numeric 0. Failure returns {"errorCode":"-1"}, where
     * the code is the string "-1".
     */
    @Override
    public void showSharePanel(String data, JSCallback jsCallback, JSCallback faillback) {
        // Built first as the failure payload, so the catch below still has {"errorCode":"-1"} to
        // send when data cannot be parsed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
            faillback.invoke(jsonObject.toString());
        }
        try {
            // When parsing throws, the assignment never happens and jsonObject still holds the -1
            // payload that the failure callback sends.
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
            faillback.invoke(jsonObject.toString());
            return;
        }

        // optString returns "" for missing keys, so absent fields become empty strings rather than
        // null.
        final String title = jsonObject.optString("title");
        final String thumbImg = jsonObject.optString("imgUrl");
        final String content = jsonObject.optString("desc");
        String url = jsonObject.optString("link");
        String type = jsonObject.optString("type");
        String dataUrl = jsonObject.optString("dataUrl");
        // This context is cast to Activity at the share call, so this method needs an
        // Activity-backed instance.
        Context mContext = mWXSDKInstance.getContext();

        // An empty or missing link is replaced by a fixed default address, so the share always
        // carries a URL.
        String fixedUrl = TextUtils.isEmpty(url) ? "http://downloads.example/app" : url;
        SharedUtil.shareNormal((Activity) mContext, title, content, fixedUrl, thumbImg, new UMShareCustomerListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                JSONObject resultObject = new JSONObject();
                try {
                    resultObject.put("errorCode", 0);
                    resultObject.put("shareType", SharedUtil.getBuringPointData(share_media));
                    jsCallback.invoke(resultObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onClick(MShareItemBean mShareItemBean) {
                // A panel item with no share medium is reported as success right away, with its
                // eventId as shareType. Items that do have a medium report through onResult
                // instead.
                if (mShareItemBean.shareMedia == null) {
                    JSONObject resultObject = new JSONObject();
                    try {
                        resultObject.put("errorCode", 0);
                        resultObject.put("shareType", SharedUtil.getBuringPointData(mShareItemBean.eventId));
                        jsCallback.invoke(resultObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void nativeNetService(String name, String data, JSCallback jsCallback, JSCallback faillback) {

    }

    @Override
    public JSONObject getAppInfoJson() {
        return null;
    }

    @Override
    public JSONObject getPhoneSystemInfoJson() {
        return null;
    }

    @Override
    public void startCmdProcessForGate(final String msg, final JSCallback jsCallback, final JSCallback faillback) {
        WeexDOFLog.i("weex_log", TAG + "startCmdProcessForGate(),messageBody===" + msg);
        final String deviceId = (String) mWXSDKInstance.getUserTrackParams().get("deviceId");
        String deviceType = (String) mWXSDKInstance.getUserTrackParams().get("deviceType");
        String applianceCode = (String) mWXSDKInstance.getUserTrackParams().get("deviceSn");
        String deviceSubType = (String) mWXSDKInstance.getUserTrackParams().get("deviceSubType");
        // The model is derived from the serial number read from deviceSn.
        String deviceModel = Utils.getDeviceModelBySN(applianceCode);
        // Default enterprise code, kept when the SDK has no record for this deviceId.
        String enterCode = "0000";
        MideaDevice device = MideaSDK.getInstance().getDeviceManager().getDevice(deviceId);
        if (device != null) {
            enterCode = device.getDeviceEnterpriseCode();
        }
        // The plugin-version lookup runs before the empty-deviceId check below, so it also runs
        // when the id is missing.
        PluginUtlil.getPluginVersion(mWXSDKInstance.getContext(), deviceId, enterCode, deviceType, deviceModel, deviceSubType);
        JSONObject jsonObject = new JSONObject();
        // With no deviceId the failure callback gets a null payload and nothing is sent.
        if (TextUtils.isEmpty(deviceId)) {
            faillback.invoke(null);
            WeexDOFLog.i("weex_log", TAG + "startCmdProcessForGate(),deviceId is null");
            return;
        }

        byte[] bytes = null;
        // Two message forms are accepted. A JSON object whose "params" array holds ints, e.g.
        // {"params":[170,11]}, gives {-86,11}. Anything else is read as comma-separated decimals
        // by decStringToBytes.
        if (msg.startsWith("{")) {
            try {
                JSONObject resultObject = new JSONObject(msg);
                JSONArray ary = resultObject.getJSONArray("params");
                bytes = new byte[ary.length()];
                for (int i = 0; i < ary.length(); i++) {
                    // The byte cast keeps the low 8 bits, so 170 becomes -86 and 300 becomes 44.
                    bytes[i] = (byte) ary.getInt(i);
                }
            } catch (JSONException e) {
                // If parsing fails before the array is allocated, bytes stays null and the whole
                // msg falls back to decStringToBytes. If it fails partway through the loop, the
                // partly filled array is sent.
                e.printStackTrace();
            }
        }
        byte[] msgData = (bytes == null ? decStringToBytes(msg) : bytes);
        MideaSDK.getInstance().getDeviceManager().sendDeviceData(
                deviceId,
                msgData,
                new MideaDataCallback<byte[]>() {
                    @Override
                    public void onComplete(final byte[] cmd) {
                        // The SDK callback thread is left here: the chain below runs on the main
                        // thread, where the JS callback is invoked.
                        Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        // A null reply calls neither JS callback.
                                        if (null != cmd) {
                                            byte[] result = cmd;
                                            // AA Head: second byte holds the frame length
                                            if ((byte) 0xAA == result[0]) {
                                                // The frame length is cmd[1] read unsigned, plus one
                                                // for the head byte. For example, cmd[1] = 0x0B
                                                // gives 12 bytes (0..11), and cmd[1] = 0xC8 gives
                                                // 201 rather than a negative size.
                                                result = new byte[(cmd[1] & 0xFF) + 1];
                                                // A reply shorter than its declared length is
                                                // dropped after a log, and neither JS callback
                                                // fires.
                                                if (cmd.length < result.length) {
                                                    WeexDOFLog.i("weex_log", TAG + "Transport return, dada is wrong!");
                                                    return;
                                                }
                                                // Copying only the declared length trims any bytes
                                                // that follow the frame.
                                                System.arraycopy(cmd, 0, result, 0, result.length);
                                            }
                                            try {
                                                JSONObject obj = new JSONObject();
                                                JSONArray array = new JSONArray();
                                                for (byte m : result) {
                                                    // Masking with 0xFF sends unsigned values to JS, so
                                                    // byte -86 goes out as 170.
                                                    array.put(m & 0xFF);
                                                }
                                                // messageBody holds the array's string form, e.g.
                                                // "[170,11,...]", not a nested JSON array.
                                                obj.put("messageBody", array.toString());
                                                obj.put("errorCode", 0);
                                                WeexDOFLog.i("weex_log", TAG + "startCmdProcessForGate(),onComplete result===" + obj);
                                                jsCallback.invoke(obj.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Exceptions thrown inside the success consumer end up
                                        // here and are only logged.
                                        WeexDOFLog.i("weex_log", TAG + "startCmdProcessForGate()onError ,throwable2:" + throwable.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onError(final MideaErrorMessage mideaErrorMessage) {
                        WeexDOFLog.i("weex_log", TAG + "startCmdProcessForGate Transport onError(),error:" + mideaErrorMessage);
                        Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(final String s) throws Exception {
                                        int errorCode = mideaErrorMessage.getErrorCode();
                                        String errroMessage = mideaErrorMessage.getErrorMessage();
                                        Context context = mWXSDKInstance.getContext();
                                        // The permission check runs only when the context is an
                                        // Activity. It is given the device id and the raw error
                                        // code.
                                        if (context instanceof Activity) {
                                            IAuthenticRightService mAuthService = ServiceLoaderHelper.getService(IAuthenticRightService.class);
                                            mAuthService.checkNeedAuth((Activity) context, deviceId, mideaErrorMessage.getErrorCode());
                                        }
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            // An empty SDK message is reported as "TimeOut".
                                            jsonObject.put("errorMessage", TextUtils.isEmpty(errroMessage) ? "TimeOut" : errroMessage);
                                            jsonObject.put("errorCode", errorCode);
                                            jsonObject.put("subErrorCode", mideaErrorMessage.getSubErrorCode());
                                            WeexDOFLog.i("weex_log", TAG + "startCmdProcessForGate()onError ,result===" + jsonObject);
                                            // A null failure callback means the error is only
                                            // logged.
                                            if (faillback != null)
                                                faillback.invoke(jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        WeexDOFLog.i("weex_log", TAG + "startCmdProcessForGate()onError ,throwable:" + throwable.getMessage());
                                    }
                                });
                    }
                });
    }

    @Override
    public void startCmdV2Process(final String msg, final JSCallback jsCallback, final JSCallback faillback) {

    }

    @Override
    public void startCmdProcess(final String deviceId, final String msg, final JSCallback jsCallback, final JSCallback faillback) {
        MideaDevice device = MideaSDK.getInstance().getDeviceManager().getDevice(deviceId);
        String enterCode = "0000";
        String deviceType = null;
        String model = null;
        String deviceSubType = null;
        if (device != null) {
            model = Utils.getDeviceModelBySN(device.deviceSN);
            deviceType = device.deviceType;
            deviceSubType = device.deviceSubtype;
            enterCode = device.getDeviceEnterpriseCode();
        }
        PluginUtlil.getPluginVersion(mWXSDKInstance.getContext(), deviceId, enterCode, deviceType, model, deviceSubType);
        WeexDOFLog.i("weex_log", TAG + "startCmdProcess deviceId:" + deviceId + ",msg:" + msg);
        JSONObject jsonObject = new JSONObject();
        // An empty id calls the failure callback with null. The plugin-version lookup above has
        // already run by this point.
        if (TextUtils.isEmpty(deviceId)) {
            faillback.invoke(null);
            return;
        }

        byte[] bytes = null;
        // The JSON form here reads its bytes from "messageBody", not "params". Otherwise the
        // parsing and fallback match the gate variant.
        if (msg.startsWith("{")) {
            try {
                JSONObject resultObject = new JSONObject(msg);
                JSONArray ary = resultObject.getJSONArray("messageBody");
                bytes = new byte[ary.length()];
                for (int i = 0; i < ary.length(); i++) {
                    bytes[i] = (byte) ary.getInt(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        WeexDOFLog.i("weex_log", TAG + "switchTransparent(),deviceId------------------------:" + deviceId);
        byte[] msgData = (bytes == null ? decStringToBytes(msg) : bytes);
        MideaSDK.getInstance().getDeviceManager().sendDeviceData(
                deviceId,
                msgData,
                new MideaDataCallback<byte[]>() {
                    @Override
                    public void onComplete(final byte[] cmd) {
                        WeexDOFLog.i("weex_log", TAG + "startCmdProcess Transport onComplete");
                        Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        if (null != cmd) {
                                            byte[] result = cmd;

                                            // AA Head
                                            if ((byte) 0xAA == result[0]) {
                                                result = new byte[(cmd[1] & 0xFF) + 1];
                                                if (cmd.length < result.length) {
                                                    WeexDOFLog.i("weex_log", TAG + " startCmdProcess Transport return, dada is wrong!");
                                                    return;
                                                }
                                                System.arraycopy(cmd, 0, result, 0, result.length);
                                            }

                                            WeexDOFLog.i("weex_log", TAG + " startCmdProcess Transport onSuccess(). devId:" + deviceId + ",data:" + Util.bytesToDecString(result));
                                            // Unlike the gate variant, frames that do not start
                                            // with 0xAA are logged and dropped, so only 0xAA
                                            // frames reach the success callback.
                                            if ((byte) 0xAA != result[0]) {
                                                WeexDOFLog.i("weex_log", TAG + "startCmdProcess Transport onSuccess(). 0xAO设备异常主动上报事件。");
                                                return;
                                            }
                                            try {
                                                JSONObject obj = new JSONObject();
                                                JSONArray array = new JSONArray();
                                                for (byte m : result) {
                                                    array.put(m & 0xFF);
                                                }
                                                obj.put("messageBody", array.toString());
                                                obj.put("errorCode", 0);
                                                jsCallback.invoke(obj.toString());
                                                WeexDOFLog.i("weex_log", TAG + " startCmdProcess onSuccess(). result:" + obj);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        WeexDOFLog.i("weex_log", TAG + "startCmdProcess Transport onComplete error:" + throwable.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onError(final MideaErrorMessage mideaErrorMessage) {
                        WeexDOFLog.i("weex_log", TAG + "startCmdProcess Transport onError,msg:" + mideaErrorMessage);
                        Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(final String s) throws Exception {
                                        int errorCode = mideaErrorMessage.getErrorCode();
                                        String errroMessage = mideaErrorMessage.getErrorMessage();
                                        // These timeout codes and 1009 only add log lines. They do
                                        // not change what is reported below.
                                        if (errorCode == SLKConst.error.ERROR_TCP_SEND_TIMEOUT || errorCode == SLKConst.error.ERROR_SEND_MSG_TIMEOUT || errorCode == 1009) {
                                            WeexDOFLog.i(TAG, "jumpOtherPlugin:" + errorCode + ",msg:" + errroMessage);

                                            if (errorCode == SLKConst.error.ERROR_TCP_SEND_TIMEOUT || errorCode == SLKConst.error.ERROR_SEND_MSG_TIMEOUT || errorCode == 1009) {
                                                WeexDOFLog.e(TAG, "send data timeout!");
                                                WeexDOFLog.i(TAG, "----------CALL_RECEIVE------------" + ": null ");
                                            }
                                        }

                                        // For a zero top-level code with sub-code 3128, the SDK's
                                        // own message is also shown as a long toast, if a context
                                        // exists.
                                        if (errorCode == 0
                                                && mideaErrorMessage.getSubErrorCode() == 3128) {
                                            Context context = mWXSDKInstance.getContext();
                                            if (context != null) {
                                                MToast.show(context, mideaErrorMessage.getErrorMessage(), Toast.LENGTH_LONG);
                                            }
                                        }

                                        // A zero top-level code is replaced by the sub-code in the
                                        // JS payload. For example, (0, 3128) is reported as
                                        // errorCode 3128.
                                        if (errorCode == 0) {
                                            errorCode = mideaErrorMessage.getSubErrorCode();
                                        }
                                        Context context = mWXSDKInstance.getContext();
                                        if (context instanceof Activity) {
                                            IAuthenticRightService mAuthService = ServiceLoaderHelper.getService(IAuthenticRightService.class);
                                            // The permission check still receives the SDK's
                                            // original top-level code, not the substituted value.
                                            mAuthService.checkNeedAuth((Activity) context, deviceId, mideaErrorMessage.getErrorCode());
                                        }
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            // This payload carries only errorMessage and
                                            // errorCode, with no subErrorCode field.
                                            jsonObject.put("errorMessage", TextUtils.isEmpty(errroMessage) ? "TimeOut" : errroMessage);
                                            jsonObject.put("errorCode", errorCode);
                                            if (faillback != null)
                                                faillback.invoke(jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        WeexDOFLog.i("weex_log", TAG + "startCmdProcess Transport onError:" + throwable.getMessage());
                                    }
                                });
                    }
                });
    }

    /**
     * Shows a bottom confirmation dialog with the given title and message. The success callback
     * receives "0" as soon as the dialog is shown, before the user chooses.
     */
    private void callTel(final String tel, final String confirmMessage, String message,
                         JSCallback callback, JSCallback failback) {
        Context mContext = mWXSDKInstance.getContext();
        CommonBottomDialog.Builder builder = new CommonBottomDialog.Builder(mContext);
        builder.setTitle(confirmMessage)
                .setMessage(message)
                .setPositiveButton(R.string.ok)
                .setNegativeButton(R.string.cancel)
                .setClickCallBack(new CommonBottomDialog.DialogCallback() {
                    @Override
                    public void onDialogCallback(boolean isPositiveOrNegativeButton, boolean isEdit, int code) {
                        // Only the positive button opens the dialer. The negative button just
                        // closes the dialog.
                        if (isPositiveOrNegativeButton) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // Opens the dialer with the number filled in and does not place the
                            // call, since ACTION_DIAL is used.
                            Uri data = Uri.parse("tel:" + tel);
                            intent.setData(data);
                            // NEW_TASK lets startActivity work even when the instance context is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mWXSDKInstance.getContext().startActivity(intent);
                        }
                    }
                })
                .show();
        callback.invoke("0");
    }

    @Override
    public void getDeviceSN(JSCallback jsCallback, JSCallback callbackFailed) {
        String deviceSn;
        if (mWXSDKInstance == null || mWXSDKInstance.getUserTrackParams() == null) {
            callbackFailed.invoke(null);
            return;
        }
        deviceSn = (String) mWXSDKInstance.getUserTrackParams().get("deviceSn");
        if (TextUtils.isEmpty(deviceSn)) {
            callbackFailed.invoke(null);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("deviceSN", deviceSn);
            jsCallback.invoke(result.toString());
        } catch (Exception e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void getDeviceBtMac(JSCallback jsCallback, JSCallback callbackFailed) {
        String btMac;
        if (mWXSDKInstance == null || mWXSDKInstance.getUserTrackParams() == null) {
            callbackFailed.invoke(null);
            return;
        }
        btMac = (String) mWXSDKInstance.getUserTrackParams().get("btMac");
        if (TextUtils.isEmpty(btMac)) {
            callbackFailed.invoke(null);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("btMac", btMac);
            jsCallback.invoke(result.toString());
        } catch (Exception e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void getDeviceBtToken(JSCallback jsCallback, JSCallback callbackFailed) {
        String btToken;
        if (mWXSDKInstance == null || mWXSDKInstance.getUserTrackParams() == null) {
            callbackFailed.invoke(null);
            return;
        }
        btToken = (String) mWXSDKInstance.getUserTrackParams().get("btToken");
        if (TextUtils.isEmpty(btToken)) {
            callbackFailed.invoke(null);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("btToken", btToken);
            jsCallback.invoke(result.toString());
        } catch (Exception e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void getCurrentApplianceID(JSCallback jsCallback, JSCallback callbackFailed) {
        String deviceId = (String) mWXSDKInstance.getUserTrackParams().get("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            callbackFailed.invoke(null);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("applianceID", deviceId);
            jsCallback.invoke(result.toString());
        } catch (Exception e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void getApplianceSubtype(JSCallback jsCallback, JSCallback callbackFailed) {
        String deviceSubType = (String) mWXSDKInstance.getUserTrackParams().get("deviceSubType");
        if (TextUtils.isEmpty(deviceSubType)) {
            callbackFailed.invoke(null);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("applianceSubtype", deviceSubType);
            jsCallback.invoke(result.toString());
        } catch (Exception e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void getApplianceID(JSCallback jsCallback) {
        WeexDOFLog.i(TAG, "getApplianceID");
        try {
            JSONObject result = new JSONObject();
            String applianceId = (String) mWXSDKInstance.getUserTrackParams().get("deviceId");
            result.put("applianceId", applianceId);
            jsCallback.invoke(result.toString());
        } catch (Exception e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }


    @Override
    public JSONArray getAllDeviceJsonArray(String applianceArrays) {
        return null;
    }

    @Override
    public JSONArray getAllDeviceJsonArray() {
        return null;
    }

    @Override
    public void updateAreaDevice(String key, String groupId, String applianceIds) {

    }

    @Override
    public void unbindMiniGateway(String data, JSCallback jsCallback, JSCallback callbackFailed) {

    }

    @Override
    public void getAuthToken(Context context, String data, final JSCallback jsCallback, final JSCallback callbackFailed) {
        TokenNetHelper.getGDToken(context, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(MideaResponseBody mideaResponseBody) {
                if (mideaResponseBody.getCode() == 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", "0");
                        jsonObject.put("token", mideaResponseBody.getValue("authToken", ""));
                        jsCallback.invoke(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getAuthTokenFail(callbackFailed, mideaResponseBody.getMessage());
                    }
                } else {
                    getAuthTokenFail(callbackFailed, mideaResponseBody.getMessage());
                }
            }

            @Override
            public void onError(MideaErrorMessage mideaErrorMessage) {
                // Transport errors pass only the SDK message to the failure helper.
                getAuthTokenFail(callbackFailed, mideaErrorMessage.getErrorMessage());
            }
        });
    }

    /**
     * Sends {"errorCode":"-1","errorMessage":...}. A null message makes put drop that key, so only
     * errorCode remains.
     */
    private void getAuthTokenFail(JSCallback callbackFailed, String errorMessage) {
        JSONObject result = new JSONObject();
        try {
            result.put("errorCode", "-1");
            result.put("errorMessage", errorMessage);
            callbackFailed.invoke(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses comma-separated decimals, e.g. "170,11,0" gives {-86, 11, 0}. The byte cast wraps
     * out-of-range numbers ("300" becomes 44). Parts that fail to parse are logged and left as 0,
     * so the result always has one byte per comma-separated part. A null input returns null.
     */
    private byte[] decStringToBytes(String str) {
        if (str == null) {
            return null;
        } else {
            // String.split drops trailing empty parts, so "1,2," gives 2 bytes. An empty string
            // gives one part that fails to parse, so the result is {0}.
            String[] sArr = str.split(",");
            byte[] bytes = new byte[sArr.length];

            for (int i = 0; i < sArr.length; ++i) {
                try {
                    bytes[i] = (byte) Integer.parseInt(sArr[i]);
                } catch (Exception e) {
                    WeexDOFLog.i("decStringToBytes", e.getMessage());
                }
            }
            return bytes;
        }
    }

    /**
     * Returns null when content or key is empty, or when the utility throws. Otherwise it returns
     * the utility's result unchanged.
     */
    public static String encodeAES128(String content, String encodeKey) {
        try {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(encodeKey)) {
                return EncodeAndDecodeUtils.getInstance().encodeAES(content, encodeKey);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * The inverse of encodeAES128, with the same null returns for empty input or a thrown
     * exception.
     */
    public static String decodeAES128(String content, String encodeKey) {
        try {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(encodeKey)) {
                return EncodeAndDecodeUtils.getInstance().decodeAES(content, encodeKey);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    public void getPassWordForDoorLock(String data, final JSCallback jsCallback, final JSCallback callbackFailed) {
        Gson gson = new Gson();
        // Gson returns null for null or empty data, and the loop below is then skipped.
        Map params = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
        }.getType());

        MideaHttpRequestWrapper wrapper = HttpReqWrapperFactory.getInstance()
                .getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS, Constant.HTTP_SERVER_MAS_DOMAIN);
        final MideaHttpJsonRequest request = wrapper.getJsonRequest("/v1/gateway/door/password/set");

        MideaHttpJsonBody baseBody = wrapper.getBaseBody();
        if (params != null) {
            for (Map.Entry<String, String> entry : ((Set<Map.Entry>) params.entrySet())) {
                baseBody.addValue(entry.getKey(), entry.getValue());
                // Any key equal to applianceId, ignoring case, is also copied under applianceCode,
                // so the body carries both names.
                if (entry.getKey().equalsIgnoreCase("applianceId")) {
                    baseBody.addValue("applianceCode", entry.getValue());
                }
            }
        }

        // Any failure reading or parsing the stored userInfo is swallowed, and the request goes
        // out without uid.
        try {
            String userInfo = SharedPreferencesUtils.getObject(mWXSDKInstance.getContext(), "userInfo", null);
            JSONObject userInfoObj = new JSONObject(userInfo);
            String uid = userInfoObj.optString("uid");
            baseBody.addValue("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IHomeInfo service = ServiceLoaderHelper.getService(IHomeInfo.class);
        HomeInfo currentHomeInfo = service.getCurrentHomeInfo();
        // homegroupId is added only when a current home is set.
        if (currentHomeInfo != null) {
            baseBody.addValue("homegroupId", currentHomeInfo.getHomegroupId());
        }

        ILogin login = ServiceLoaderHelper.getService(ILogin.class);
        // The header and body must be set before submitPost, because the request is sent with
        // whatever they hold at that moment.
        request.getHeader().setHeader("accessToken", login.getToken());
        request.setBodyJson(baseBody);
        request.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(final MideaResponseBody mSdkResponse) {
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            String url = request.toString();
                            WeexDOFLog.d("getPassword", url + "\r\n返回结果:" + mSdkResponse.toString());
                            if (mSdkResponse.getCode() == 0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(mSdkResponse.toString());
                                    int code = mSdkResponse.getCode();
                                    if (code == 0) {
                                        // tempPwd is decrypted with the SDK data key and written
                                        // back into the same data object. If decryption fails,
                                        // decodeAES128 returns null and put removes the key. If
                                        // the response has no data object, the exception is caught
                                        // and neither callback fires.
                                        String tempPwd = jsonObject.optJSONObject("data").optString("tempPwd");
                                        tempPwd = decodeAES128(tempPwd, MideaSDK.getInstance().getDataKey());
                                        jsonObject.optJSONObject("data").put("tempPwd", tempPwd);
                                        jsCallback.invoke(jsonObject.toString());
                                    } else if (callbackFailed != null) {
                                        callbackFailed.invoke(mSdkResponse.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A non-zero response code gives {"errorMessage","errorCode"},
                                // using "TimeOut" when the message is empty.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("errorMessage", TextUtils.isEmpty(mSdkResponse.getMessage()) ? "TimeOut" : mSdkResponse.getMessage());
                                    jsonObject.put("errorCode", mSdkResponse.getCode());
                                    if (callbackFailed != null)
                                        callbackFailed.invoke(jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, throwable -> {
                        });
            }

            @Override
            public void onError(final MideaErrorMessage errorMessage) {
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            WeexDOFLog.i(TAG, "getPassWordForDoorLock onError." + errorMessage);
                            // On a transport error the failure callback gets the error object's
                            // toString() text, not a JSON payload.
                            callbackFailed.invoke(errorMessage.toString());
                        }, throwable -> {
                        });
            }
        });
    }

    @Override
    public void sendMCloudRequest(String data, final JSCallback jsCallback, final JSCallback callbackFail) {
        // Empty data only logs and returns, so neither callback fires.
        if (TextUtils.isEmpty(data)) {
            WeexDOFLog.e(TAG, "sendMCloudRequest the first param is empty cant go on");
            return;
        }
        try {
            final JSONObject resultData = new JSONObject(data);
            String urlVer = resultData.optString("version");
            if (TextUtils.isEmpty(urlVer)) urlVer = "v1";
            String urlStr = resultData.optString("url");
            // getJSONObject throws when params is missing or not an object. The outer catch then
            // logs and neither callback fires.
            JSONObject paramsObj = resultData.getJSONObject("params");

            MideaHttpRequestWrapper wrapper = HttpReqWrapperFactory.getInstance()
                    .getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS, Constant.HTTP_SERVER_MAS_DOMAIN);
            final String finalUrlStr = "/" + urlVer + "/" + urlStr;
            final MideaHttpJsonRequest request = wrapper.getJsonRequest(finalUrlStr);

            MideaHttpJsonBody baseBody = wrapper.getBaseBody();
            // The body is built from the caller's params, with reqId and stamp taken from the
            // wrapper's base body. Home and user fields are added below.
            MideaHttpJsonBody body = new MideaHttpJsonBody(paramsObj, true);
            body.addValue("reqId", baseBody.getValue("reqId", ""));
            body.addValue("stamp", baseBody.getValue("stamp", ""));
            IHomeInfo service = ServiceLoaderHelper.getService(IHomeInfo.class);
            HomeInfo currentHomeInfo = service.getCurrentHomeInfo();
            if (currentHomeInfo != null) {
                body.addValue("homegroupId", currentHomeInfo.getHomegroupId());
            }
            try {
                String userInfo = SharedPreferencesUtils.getObject(mWXSDKInstance.getContext(), "userInfo", null);
                JSONObject userInfoObj = new JSONObject(userInfo);
                String uid = userInfoObj.optString("uid");
                body.addValue("uid", uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ILogin login = ServiceLoaderHelper.getService(ILogin.class);
            request.getHeader().setHeader("accessToken", login.getToken());
            request.setBodyJson(body);
            request.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
                @Override
                public void onComplete(final MideaResponseBody mideaResponseBody) {
                    Observable.just("")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                WeexDOFLog.d("sendMCloudRequest", request.toString() + "\r\n返回结果:" + mideaResponseBody.toString());
                                // Every completed response, whatever its code, goes to the success
                                // callback as its full string.
                                jsCallback.invoke(mideaResponseBody.toString());
                                // A path containing "unbind" marks the instance offline and posts
                                // event 231 with the current deviceId from user-track parameters.
                                if (finalUrlStr.contains("unbind")) {
                                    WeexDOFLog.d("sendMCloudRequest", "解绑消息发送成功");
                                    mWXSDKInstance.addUserTrackParameter("isOnline", "false");
                                    String deviceId = (String) mWXSDKInstance.getUserTrackParams().get("deviceId");
                                    EventBus.getDefault().post(new EventCenter<>(231, deviceId));
                                }
                            });
                }

                @Override
                public void onError(MideaErrorMessage mideaErrorMessage) {
                    Observable.just("")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                WeexDOFLog.d("sendMCloudRequest", request.toString() + "\r\n返回结果:" + mideaErrorMessage.getErrorMessage());
                                // Transport errors become {"errorCode","errorMessage"}. They are
                                // skipped when no failure callback was given.
                                if (callbackFail != null) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("errorCode", mideaErrorMessage.getErrorCode());
                                        object.put("errorMessage", mideaErrorMessage.getErrorMessage());
                                        callbackFail.invoke(object.toString());
                                    } catch (JSONException e) {
                                        WeexDOFLog.e(TAG, "callbackFail invoke failed :" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            });
        } catch (Exception e) {
            // A malformed data string, or any other exception while building the request, only
            // logs here and no callback fires.
            WeexDOFLog.e(TAG, "sendMCloudRequest the first param is invalidate cant go on");
        }
    }
}
