// Stand-in for the app protection SDK's native bridge (com.bridalix.drisk.NativeTool). The native
// library can't run here. The licence check stays in force: setLicenseKey refuses every key.
// The native detections can't look at anything, so they report nothing found, no background
// monitor runs, and nothing is collected or pushed.
package com.bridalix.drisk;

import org.json.JSONObject;

public class NativeTool {

    /**
     * There is no native library to load.
     */
    public static void load() {
    }

    /**
     * Never valid, whatever the key.
     */
    public static LicenseKeyResult setLicenseKey(String key) {
        return LicenseKeyResult.refused("native protection library not available");
    }

    /**
     * Nothing receives the report.
     */
    public static void pushInNative(JSONObject info, String type) {
    }

    /**
     * No monitor runs, so the callback is never called.
     */
    public static void startAttackMonitorBackground(int intervalSeconds, DataCallBack callBack) {
    }

    /**
     * 0: no hook found.
     */
    public static int checkHookAttack(int type) {
        return 0;
    }

    public static boolean checkRootStatus() {
        return false;
    }

    public static boolean checkIsRunInVirtual() {
        return false;
    }

    /**
     * No device data is collected, so the callback is never called.
     */
    public static void getDeviceInfo(DeviceDataCallBack callBack) {
    }
}
