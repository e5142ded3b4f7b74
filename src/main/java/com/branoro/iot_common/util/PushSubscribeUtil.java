/*
 * Sends two account-bound requests to the MAS server through the IoT SDK: one switches push
 * subscription on, and one fetches the current status of a batch of appliances. Both return
 * immediately when the login service reports no login, and both send the login token as the
 * accessToken header. The status reply is applied through the SDK's device manager. Each known
 * device gets its WAN-online flag set and an online or offline event posted, and each device with
 * a local state object has that state updated from the returned status fields.
 */
package com.branoro.iot_common.util;

import android.text.TextUtils;

import com.taldaren.base.event.EventCenter;
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.MideaDeviceManager;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaDeviceState;
import com.branoro.iot.sdk.entity.MideaErrorMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushSubscribeUtil {

    static final String TAG = "PushSubscribeUtil";
    /**
     * Time in milliseconds of the last completed enable request, and 0 until the first one
     * completes. It is set even when the response code is non-zero, because onComplete does not
     * check the code.
     */
    public static long lastEnablePush = 0;

    /**
     * A false enable returns before any request is made, so only a logged-in call with enable set
     * to true reaches the server.
     */
    public static void pushEnable(boolean enable) {
        if (!ServiceLoaderHelper.getService(ILogin.class).isLogin()) {
            HelperLog.i(TAG, "not login so DO NOT Push Subscribe");
            return;
        }
        if (!enable) {
            return;
        }

        MideaHttpRequestWrapper httpRequestWrapper =
                HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,
                        ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN"));
        MideaHttpJsonRequest httpRequest =
                httpRequestWrapper.getJsonRequest("/v1/push/subscription/set");
        httpRequest.getHeader().setHeader("accessToken",
                ServiceLoaderHelper.getService(ILogin.class).getToken());
        // The body is the wrapper's base body with no extra fields.
        httpRequest.setBodyJson(httpRequestWrapper.getBaseBody());
        httpRequest.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onError(MideaErrorMessage mideaErrorMessage) {
                HelperLog.i(TAG, (enable ? "enable" : "cancel") + "push onError" + mideaErrorMessage);
            }

            @Override
            public void onComplete(MideaResponseBody bean) {
                HelperLog.i(TAG, (enable ? "enable" : "cancel") + "push onComplete" + bean);
                if (enable) {
                    lastEnablePush = System.currentTimeMillis();
                }
            }
        });

    }

    /**
     * appCodes is sent as the applianceCodes string array. The reply is processed only when its
     * code is 0 and it contains an applianceList.
     */
    public static void updateDeviceStateByIDs(String[] appCodes) {
        if (!ServiceLoaderHelper.getService(ILogin.class).isLogin()) {
            HelperLog.i(TAG, "not login so DO NOT updateDeviceStateByIDs");
            return;
        }
        MideaHttpRequestWrapper httpRequestWrapper =
                HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,
                        ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN"));
        MideaHttpJsonRequest httpRequest =
                httpRequestWrapper.getJsonRequest("/v1/appliance/batch/getStatus");
        httpRequest.getHeader().setHeader("accessToken",
                ServiceLoaderHelper.getService(ILogin.class).getToken());
        MideaHttpJsonBody baseBody = httpRequestWrapper.getBaseBody();
        baseBody.addArrayString("applianceCodes", appCodes);
        httpRequest.setBodyJson(baseBody);

        httpRequest.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onError(MideaErrorMessage mideaErrorMessage) {
                HelperLog.i(TAG, "updateDeviceStateByIDs onError " + mideaErrorMessage);
            }

            @Override
            public void onComplete(MideaResponseBody bean) {
                int code = bean.getCode();
                HelperLog.i(TAG, "updateDeviceStateByIDs data " + bean);
                if (code != 0) {
                    return;
                }

                MideaDeviceManager deviceManager = MideaSDK.getInstance().getDeviceManager();
                List<MideaHttpJsonBody> applianceList = bean.getObjectArray("applianceList");
                HelperLog.i(TAG, "updateDeviceStateByIDs applianceList " + applianceList);
                if (applianceList == null) {
                    return;
                }

                // For example, the entry
                // {"isSupportFetchStatus":"1","applianceCode":"A1","onlineStatus":"1","status":{"power":"on"}}
                // marks a known device A1 WAN-online, posts event 228 with "A1" and updates A1's
                // state with power=on. The same entry with onlineStatus "0" posts event 229
                // instead.
                for (MideaHttpJsonBody app : applianceList) {
                    // An entry without this flag defaults to "0" and is skipped entirely,
                    // including its online status.
                    boolean isSupportFetchStatus = "1".equals(app.getValue("isSupportFetchStatus", "0"));
                    if (!isSupportFetchStatus) {
                        continue;
                    }
                    String appCode = app.getValue("applianceCode", "");
                    // A missing onlineStatus defaults to "0", which is treated as offline.
                    String onlineStatus = app.getValue("onlineStatus", "0");

                    MideaDevice mideaDevice = deviceManager.getDevice(appCode);
                    // Online status is applied only to devices the manager already knows. The
                    // state below is looked up separately, so its update can still run for a
                    // device that was not found here.
                    if (mideaDevice != null) {
                        boolean wanOnline = TextUtils.equals(onlineStatus, "1");
                        mideaDevice.setWanOnline(wanOnline);
                        pushDeviceWanOnline(appCode, wanOnline);
                    }

                    HelperLog.i(TAG, "updateDeviceStateByIDs appCode " + appCode);
                    // Empty codes are skipped after the online step; pushDeviceWanOnline ignores
                    // them as well.
                    if (TextUtils.isEmpty(appCode)) {
                        continue;
                    }
                    MideaDeviceState deviceState = deviceManager.getDeviceState(appCode);
                    HelperLog.i(TAG, "updateDeviceStateByIDs state " + deviceState);
                    // A missing local state, status object or JSON data skips only this entry.
                    if (deviceState == null) continue;
                    MideaHttpJsonBody realStatus = app.getObject("status");
                    if (realStatus == null) continue;
                    HelperLog.i(TAG, "updateDeviceStateByIDs realStatus " + realStatus);
                    JSONObject json = realStatus.getData();
                    if (json == null) continue;
                    HelperLog.i(TAG, "updateDeviceStateByIDs statusJson " + json);

                    // The status JSON is copied into a map one level deep; nested values stay as
                    // the org.json objects returned by get.
                    Iterator<String> it = json.keys();
                    HashMap<String, Object> map = new HashMap<>();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            map.put(key, json.get(key));
                            HelperLog.i(TAG, "updateDeviceStateByIDs put " + key + ":" + map.get(key));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    deviceState.updateWithMap(map);
                }

            }
        });

    }

    /**
     * Event 228 carries the code when the device is online and event 229 when it is offline; an
     * empty code posts nothing.
     */
    private static void pushDeviceWanOnline(String appCode, boolean online) {
        if (TextUtils.isEmpty(appCode)) return;
        if (online) {
            EventCenter<String> event = new EventCenter<String>(228, appCode);
            EventBus.getDefault().post(event);
        } else {
            EventCenter<String> event = new EventCenter<String>(229, appCode);
            EventBus.getDefault().post(event);
        }
    }
}
