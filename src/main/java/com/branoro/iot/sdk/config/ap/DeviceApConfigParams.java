/*
 * Holds the inputs for configuring a device through its access point: the device hotspot's SSID,
 * password and security string, and the home router's SSID, BSSID, password and security string.
 * It also holds a random code that DeviceRandomCodeManager derives from the router BSSID and
 * password. Setters return this for chaining. setRouterBSSID and setRouterPassword each recompute
 * the random code from both current fields, so the last one called decides it.
 */
package com.branoro.iot.sdk.config.ap;

import android.content.Context;

import com.branoro.iot.sdk.common.utils.Util;
import com.branoro.iot.sdk.config.DeviceConfigParams;
import com.branoro.iot.sdk.config.DeviceRandomCodeManager;

public class DeviceApConfigParams extends DeviceConfigParams {

    /**
     * Credentials of the device's own hotspot. The five-argument constructor fills the password
     * and security string with fixed defaults.
     */
    public String deviceSSID;
    public String devicePassword;
    public String deviceSecurityParams;

    public String routerSSID;
    public String routerBSSID;
    public String routerPassword;
    public String routerSecurityParams;

    /**
     * randomCodeArray and randomCodeStr stay in step only when set through setRandomCodeArray.
     * setRandomCodeStr changes the string alone.
     */
    public int[] randomCodeArray;
    public String randomCodeStr = "";

    /**
     * Printed as "channel" by toString and starts at 0.
     */
    public int frequency = 0;
    public boolean needCheckPassword =true;

    /**
     * Leaves every string field null except randomCodeStr, which stays "".
     */
    public DeviceApConfigParams(Context context) {
        setContext(context);
    }

    public DeviceApConfigParams(Context context, String deviceSSID, String routerSSID
            , String routerSecurityParams, String routerPassword) {
        setContext(context);
        this.deviceSSID = deviceSSID;
        this.devicePassword = "12345678";
        this.deviceSecurityParams = "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]";
        this.routerSSID = routerSSID;
        this.routerPassword = routerPassword;
        this.routerSecurityParams = routerSecurityParams;
        // Uses routerBSSID as it stands, since this constructor does not assign it. A later
        // setRouterBSSID call recomputes the code with the real BSSID.
        setRandomCodeArray(DeviceRandomCodeManager.getInstance().getRandomCode(routerBSSID, this.routerPassword));
        this.needCheckPassword = true;
    }

    public boolean isNeedCheckPassword() {
        return needCheckPassword;
    }

    public DeviceApConfigParams setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
        return this;
    }

    public DeviceApConfigParams setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
        return this;
    }

    public DeviceApConfigParams setDeviceSecurityParams(String deviceSecurityParams) {
        this.deviceSecurityParams = deviceSecurityParams;
        return this;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setNeedCheckPassword(boolean needCheckPassword) {
        this.needCheckPassword = needCheckPassword;
    }

    /**
     * Converts the array into a hex string, two characters per element if Util.byteToHexString
     * yields one byte pair each.
     */
    public DeviceApConfigParams setRandomCodeArray(int[] randomCodeArray) {
        this.randomCodeArray = randomCodeArray;
        if (randomCodeArray != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int random : randomCodeArray) {
                // The cast keeps only the low 8 bits, so 300 is encoded as 44 (300 − 256).
                stringBuilder.append(Util.byteToHexString((byte) random));
            }
            this.randomCodeStr = stringBuilder.toString();
        }
        // With a null array, randomCodeStr keeps its previous value rather than being cleared.
        return this;
    }

    public DeviceApConfigParams setRandomCodeStr(String randomCodeStr) {
        this.randomCodeStr = randomCodeStr;
        return this;
    }

    public DeviceApConfigParams setRouterBSSID(String routerBSSID) {
        this.routerBSSID = routerBSSID;
        // Pairs the new BSSID with the current password. If the password is set afterwards, that
        // call recomputes the code again.
        setRandomCodeArray(DeviceRandomCodeManager.getInstance().getRandomCode(routerBSSID, this.routerPassword));
        return this;
    }

    public DeviceApConfigParams setRouterPassword(String routerPassword) {
        this.routerPassword = routerPassword;
        // Pairs the new password with the current BSSID. If routerBSSID is still null, the code is
        // derived from null here.
        setRandomCodeArray(DeviceRandomCodeManager.getInstance().getRandomCode(this.routerBSSID, this.routerPassword));
        return this;
    }

    public DeviceApConfigParams setRouterSSID(String routerSSID) {
        this.routerSSID = routerSSID;
        return this;
    }

    public DeviceApConfigParams setRouterSecurityParams(String routerSecurityParams) {
        this.routerSecurityParams = routerSecurityParams;
        return this;
    }

    @Override
    public String toString() {
        // The hashCode prefix tells instances apart in logs. The random code and needCheckPassword
        // are not printed.
        return this.hashCode() + ":DeviceApConfigParams{" +
                "deviceSSID=" + deviceSSID +
                ",devicePassword=" + devicePassword +
                ",deviceSecurityParams=" + deviceSecurityParams +
                ",routerSSID=" + routerSSID +
                ",routerBSSID=" + routerBSSID +
                ",routerPassword=" + routerPassword +
                ",channel=" + frequency +
                ",routerSecurityParams=" + routerSecurityParams +
                '}';
    }
}
