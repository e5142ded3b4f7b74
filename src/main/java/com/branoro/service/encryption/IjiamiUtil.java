/*
 * Collects device-security signals from a native library and returns them as JSON. When the global
 * config enables it, init loads and initialises the native code, fills the static check fields
 * through initParams, and registers a background monitor whose callback stores its latest type and
 * payload. getClientData copies those fields into a new JSONObject, skipping sentinel or null
 * values, then reruns initParams on a new thread.
 */
package com.branoro.service.encryption;

import android.content.Context;

import com.blankj.utilcode.util.DeviceUtils;
import com.bridalix.drisk.DataCallBack;
import com.bridalix.drisk.DeviceDataCallBack;
import com.bridalix.drisk.IjiamiJNIClass;
import com.bridalix.drisk.LicenseKeyResult;
import com.bridalix.drisk.NativeTool;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.log.DOFLogUtil;
import com.taldaren.base.service.IGlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IjiamiUtil {

    /**
     * Read once from IGlobalConfig when the class is first loaded; when false, init returns
     * without touching the native library.
     */
    private final static boolean isIJiaMi;

    static {
        isIJiaMi = ServiceLoaderHelper.getService(IGlobalConfig.class).isIJiaMi();
    }

    public static void init(Context context) {
        try {
            if (isIJiaMi) {
                NativeTool.load();
                LicenseKeyResult result = NativeTool.setLicenseKey("");
                DOFLogUtil.i("", result.getStatus() + "(" + result.getStatusDescribe() + "" + result.getExpiredDate());
                IjiamiJNIClass.initavp(context);
                initParams();
                // Each monitor callback overwrites the stored type and payload, so getClientData
                // reports only the most recent event.
                NativeTool.startAttackMonitorBackground(5, new DataCallBack() {
                    @Override
                    public void callback(Context context, int i, JSONObject jsonObject) {

                        attackMonitorBackgroundType = i;
                        attackMonitorBackgroundJson = jsonObject;

                        DOFLogUtil.i("info_test", "startAttackMonitorBackground:->:" + i + "->" + NativeTool.checkHookAttack(1));

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    private static boolean isRoot;
    private static boolean isSimulator;
    private static boolean isRunInVirtual;
    /**
     * -1 means not yet checked; getClientData leaves the key out while the value is negative.
     */
    private static int hookAttack = -1;
    private static JSONObject deviceInfo;
    private static int attackMonitorBackgroundType = -1;
    private static JSONObject attackMonitorBackgroundJson;

    private static void initParams() {
        // Catches Throwable so errors from native calls do not escape; fields assigned before a
        // failure keep their new values.
        try {
            isRoot = NativeTool.checkRootStatus();
            isSimulator = DeviceUtils.isEmulator();
            isRunInVirtual = NativeTool.checkIsRunInVirtual();
            hookAttack = NativeTool.checkHookAttack(1);
            // Device info arrives through the callback, so deviceInfo may still be null when
            // getClientData runs.
            NativeTool.getDeviceInfo(new DeviceDataCallBack() {
                @Override
                public void onReceive(Context context, int i, JSONObject jsonObject) {
                    deviceInfo = jsonObject;
                    DOFLogUtil.i("", deviceInfo + "");
                }
            });
        } catch (Throwable throwable) {
        }
    }

    /**
     * Each put has its own try, so one failing key does not drop the rest. Example: with
     * hookAttack still -1 and no device info yet, the result holds only the three boolean flags.
     */
    public static JSONObject getClientData() {
        JSONObject json = new JSONObject();
        try {
            json.put("isRoot", isRoot);
        } catch (JSONException e) {
        }
        try {
            json.put("isSimulator", isSimulator);
        } catch (JSONException e) {
        }
        try {
            json.put("isRunInVirtual", isRunInVirtual);
        } catch (JSONException e) {
        }
        try {
            // Copied to a local so the check and the put see the same value even if a refresh
            // thread changes the field in between.
            int hookAttack = IjiamiUtil.hookAttack;
            if (hookAttack >= 0) {
                json.put("hookAttack", hookAttack);
            }
        } catch (JSONException e) {
        }
        try {
            JSONObject deviceInfo = IjiamiUtil.deviceInfo;
            if (deviceInfo != null) {
                json.put("deviceInfo", deviceInfo);
            }
        } catch (JSONException e) {

        }
        try {
            int attackMonitorBackgroundType = IjiamiUtil.attackMonitorBackgroundType;
            if (attackMonitorBackgroundType >= 0) {
                json.put("attackMonitorBackgroundType", attackMonitorBackgroundType);
            }
        } catch (JSONException e) {

        }
        try {
            JSONObject attackMonitorBackgroundJson = IjiamiUtil.attackMonitorBackgroundJson;
            if (attackMonitorBackgroundJson != null) {
                json.put("attackMonitorBackgroundJson", attackMonitorBackgroundJson);
            }
        } catch (JSONException e) {

        }

        DOFLogUtil.i("", "getClientData:" + json.toString());
        // refresh the cached checks in the background for the next call
        new Thread() {
            @Override
            public void run() {
                initParams();
            }
        }.start();
        return json;
    }

}
