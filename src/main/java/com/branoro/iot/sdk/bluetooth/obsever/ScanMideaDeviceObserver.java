/*
 * Observes BLE scan results and turns matching advertisements into BleScanInfo objects delivered
 * through the abstract onDataChange. On the calling thread, update drops results with a nonzero
 * code, a different MAC than the one given or a rejection by the optional filter. It then parses
 * on the BleBluetoothManager executor through an AsyncTask. The lower-cased device name selects
 * the layout: the first-generation name form is parsed by resolvFirstAgreement and the bare name
 * form by resolvSecondAgreement, and both walk the scan record as length-prefixed entries. The
 * device-type and module-type settings given at construction filter what is returned.
 */
package com.branoro.iot.sdk.bluetooth.obsever;

import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branoro.iot.sdk.BitFlagUtils;
import com.branoro.iot.sdk.SdkLogger;
import com.branoro.iot.sdk.bluetooth.BleBluetoothManager;
import com.branoro.iot.sdk.bluetooth.filter.IFilter;
import com.branoro.iot.sdk.bluetooth.ienum.BLEModuleType;
import com.branoro.iot.sdk.bluetooth.model.BleDeviceModel;
import com.branoro.iot.sdk.bluetooth.model.BleScanInfo;
import com.branoro.iot.sdk.common.utils.Util;

import java.util.Arrays;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描指定厂家的设备
 */
public abstract class ScanMideaDeviceObserver extends BaseObserver<BleScanInfo> {
    public static final String TAG = "ScanMideaDeviceObserver";
    /**
     * Bytes 1 and 2 of every 0xFF entry in a second-generation record must equal these two
     * constants, or parsing stops with no result.
     */
    public static final byte COMPANY_FIRST = (byte) 0xA8;
    public static final byte COMPANY_TWO = (byte) 0x06;
    /**
     * An empty or null type disables type filtering; otherwise the first-generation name or the
     * second-generation type bytes must match it, ignoring case.
     */
    public String mDeviceType;
    public BLEModuleType mBleModuleType;
    public IFilter<BleDeviceModel> mFilter;

    /**
     * Uses BLEModuleType.ALL, so no module-type filtering is applied.
     */
    public ScanMideaDeviceObserver(String mac, String deviceType) {
        super(mac);
        this.mDeviceType = deviceType;
        this.mBleModuleType = BLEModuleType.ALL;
    }

    public ScanMideaDeviceObserver(String mac, String deviceType, BLEModuleType bleModuleType) {
        super(mac);
        this.mDeviceType = deviceType;
        this.mBleModuleType = bleModuleType;
    }

    /**
     * Inserts a colon after every pair of characters except the last pair; for example,
     * "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF", and input that already contains a colon is
     * returned as it is.
     */
    private String getReallyMac(String mac) {
        String temp = mac;
        if (!temp.contains(":")) {
            Pattern p = Pattern.compile(".{2}(?!$)");
            Matcher m = p.matcher(mac);
            temp = m.replaceAll("$0:");
        }
        return temp;
    }

    public IFilter getFilter() {
        return mFilter;
    }

    public void setFilter(IFilter<BleDeviceModel> filter) {
        this.mFilter = filter;
    }

    @Override
    public void update(Observable o, Object data) {
        if (data == null) return;
        if (data instanceof BleDeviceModel) {
            final BleDeviceModel payload = (BleDeviceModel) data;
            // A nonzero code reports the scan failure through onError and stops before any MAC,
            // filter or parsing step.
            if (payload.getCode() != 0) {
                onError(payload.getCode(), "scan failed");
                return;
            }

            // With a target MAC set, only results from that address, compared ignoring case, go
            // on; an empty target accepts every device.
            if (!TextUtils.isEmpty(getMac())) {
                String scanMac = payload.getDevice().getAddress();
                if (!scanMac.equalsIgnoreCase(getMac())) {
                    return;
                }
            }

            // The filter runs only when one is set, and a false result drops the scan result.
            if (mFilter != null && !mFilter.filter(payload)) {
                return;
            }

            // Parsing runs on the Bluetooth manager's executor, and AsyncTask then calls
            // onPostExecute on the main thread with the result.
            new AsyncTask<BleDeviceModel, Integer, BleScanInfo>() {

                @Override
                public BleScanInfo doInBackground(BleDeviceModel... params) {
                    BleDeviceModel model = params[0];
                    BluetoothDevice device = model.getDevice();

                    String name = device.getName();
                    // The name is lower-cased so the patterns below match whatever case the device
                    // advertises.
                    if (!TextUtils.isEmpty(name)) {
                        name = name.toLowerCase();
                    }

                    byte[] data = model.getScanRecord();
                    // Only the first-generation form (prefix, underscore, two characters,
                    // underscore, four characters) or the bare name, together with a non-empty
                    // scan record, is parsed; anything else yields null.
                    if (!TextUtils.isEmpty(name) && (name.matches("(midea_|bugu_).{2}_.{4}")
                            || name.matches("(midea|bugu)")) && data != null && data.length > 0) {

                        if (name.matches("(midea_|bugu_).{2}_.{4}")) {
                            SdkLogger.info(TAG, "scan device = 一代蓝牙广播");
                            if (!TextUtils.isEmpty(mDeviceType)) {
                                // The two-character segment of the name must equal the configured
                                // device type; for example, type "AC" needs a name ending in
                                // "_ac_" and four more characters.
                                if (!name.matches("(midea_|bugu_)" + mDeviceType.toLowerCase() + "_.{4}")) {
                                    return null;
                                }
                            }

                            return resolvFirstAgreement(data, device, model);
                        } else if (name.matches("(midea|bugu)")) {
                            return resolvSecondAgreement(data, device, model);
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(BleScanInfo payload) {
                    // A null result from parsing or filtering is dropped, so onDataChange only
                    // ever receives a parsed BleScanInfo.
                    if (payload != null) {
                        SdkLogger.info(TAG, payload.toString());
                        onDataChange(payload);
                    }
                }
            }.executeOnExecutor(BleBluetoothManager.getInstance().getExecutorService(), payload);
        }
    }

    /**
     * Default handling only logs the code and message; subclasses can override it to react to scan
     * failures.
     */
    public void onError(int errorCode, String errorMsg) {
        SdkLogger.error("xxx", errorCode + errorMsg);
    }

    @Override
    public abstract void onDataChange(BleScanInfo data);

    /**
     * Walks the record as entries of one length byte followed by that many bytes, and returns the
     * first 0xFF entry of at least five bytes that passes the module-type filter.
     */
    private BleScanInfo resolvFirstAgreement(byte[] data, BluetoothDevice device, BleDeviceModel model) {

        int index = 0;
        while (data.length > index) {
            byte length = data[index];
            index++;
            // The entry must fit in what remains; for example, with 10 bytes in total and index 5,
            // a length of 5 is accepted (10 > 9) but 6 is not, and a negative length also ends the
            // loop.
            if (length >= 0 && data.length > index + length - 1) {
                byte[] rawData = new byte[length];
                System.arraycopy(data, index, rawData, 0, length);
                index = index + length;

                if (rawData.length > 0 && rawData[0] == (byte) 0xFF && rawData.length >= 5) {

                    //先过滤
                    int deviceBleType = BitFlagUtils.getBitValue(rawData[4], 0);

                    boolean isConfiged = BitFlagUtils.testBit(rawData[4], 1);

                    boolean configable = BitFlagUtils.testBit(rawData[4], 2);

                    boolean canTranport = BitFlagUtils.testBit(rawData[4], 3);

                    //过滤处理
                    if (mBleModuleType == BLEModuleType.ALL || mBleModuleType.getValue() == deviceBleType) {
                        BleScanInfo bleScanInfo = new BleScanInfo();

                        try {
                            // The device type is the second underscore-separated part of the
                            // advertised name; if that fails, the error is logged and the type
                            // stays unset while parsing goes on.
                            bleScanInfo.setDeviceType(device.getName().split("_")[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SdkLogger.error(TAG, "扫描到的设备类型不对");
                        }

                        String deviceSubType = null;
                        if (rawData.length >= 7) {
                            byte[] deviceSubTypeBytes = new byte[2];
                            System.arraycopy(rawData, 5, deviceSubTypeBytes, 0, 2);
                            // Bytes 5 and 6 form a little-endian number: 0x34 then 0x12 give
                            // 0x1234, which is 4660, and masking with 0xFF00 removes sign
                            // extension, so 0x80 in the high byte gives 0x8000.
                            deviceSubType = String.valueOf((deviceSubTypeBytes[0] & 0xFF) | (deviceSubTypeBytes[1] << 8 & 0xFF00));
                        }
                        bleScanInfo.setProVersion(rawData[3]);
                        bleScanInfo.setDeviceBletype(deviceBleType);
                        bleScanInfo.setCanTranport(canTranport);
                        bleScanInfo.setConfigable(configable);
                        bleScanInfo.setConfiged(isConfiged);
                        bleScanInfo.setDeviceId(null);
                        bleScanInfo.setRssi(model.getRssi());

                        bleScanInfo.setMac(device.getAddress());
                        bleScanInfo.setDeviceSubType(deviceSubType);
                        bleScanInfo.setName(device.getName());

                        // The next eight bytes, from index 7, are read as the sn8 text.
                        bleScanInfo.setSn8(new String(Arrays.copyOfRange(rawData, 7, 15)));
                        SdkLogger.info(TAG, "xxxxsn8=" + bleScanInfo.getSn8());
                        return bleScanInfo;
                    }
                }
            } else {
                // 长度字段超出剩余数据，停止解析
                break;
            }
        }
        // Null when no entry matched, the data ran out or an entry did not fit.
        return null;
    }

    /**
     * The first 0xFF entry holds broadcast data and the second holds module attributes; a result
     * is returned only after both are parsed.
     */
    private BleScanInfo resolvSecondAgreement(byte[] data, BluetoothDevice device, BleDeviceModel model) {
        try {
            BleScanInfo bleScanInfo = null;
            int index = 0;
            // True while the broadcast entry is still expected, and false once it has been parsed,
            // so the next 0xFF entry is treated as the attribute entry.
            boolean isbdata = true;
            while (data.length > index) {
                byte length = data[index];
                index++;
                // There is no check for a negative length here; a negative length throws when the
                // array is created, and the catch below turns that into null.
                if (data.length > index + length - 1) {
                    byte[] rawData = new byte[length];
                    System.arraycopy(data, index, rawData, 0, length);
                    index = index + length;

                    if (rawData.length > 0 && rawData[0] == (byte) 0xFF) {
                        if (isbdata) {//第一条，广播数据

                            SdkLogger.info(TAG, "解析蓝牙广播数据" + Util.bytesToHexString(rawData));
                            // A marker mismatch breaks out of the loop, and the method then
                            // returns null.
                            if (rawData[1] != COMPANY_FIRST || rawData[2] != COMPANY_TWO) {
                                break;
                            }

                            bleScanInfo = new BleScanInfo();
                            bleScanInfo.setMac(device.getAddress());
                            bleScanInfo.setRssi(model.getRssi());
                            // Masking with 0xFF keeps the protocol version in the range 0 to 255.
                            bleScanInfo.setProVersion((rawData[3] & 0xFF));
                            // Layout after the marker: bytes 4 to 11 hold sn8, bytes 12 and 13
                            // hold the device type and bytes 14 to 17 hold the last four
                            // characters of the serial number.
                            bleScanInfo.setSn8(new String(Arrays.copyOfRange(rawData, 4, 12)));
                            bleScanInfo.setDeviceType(new String(Arrays.copyOfRange(rawData, 12, 14)));
                            if (!TextUtils.isEmpty(mDeviceType)) {
                                if (!bleScanInfo.getDeviceType().equalsIgnoreCase(mDeviceType)) {
                                    return null;
                                }
                            }
                            bleScanInfo.setLastFourForSn(new String(Arrays.copyOfRange(rawData, 14, 18)));
                            // The display name is rebuilt from the advertised name, type and last
                            // four; for example, a bare name with type "AC" and last four "1234"
                            // gives name_AC_1234.
                            bleScanInfo.setName(device.getName() + "_" + bleScanInfo.getDeviceType() + "_" + bleScanInfo.getLastFourForSn());
                            isbdata = false;
                        } else {//解析第二条，模块属性包
                            // An attribute entry is used only after a valid broadcast entry has
                            // been parsed.
                            if (bleScanInfo == null) return null;

                            SdkLogger.info(TAG, "解析蓝牙响应包数据" + Util.bytesToHexString(rawData));
                            if (rawData[1] != COMPANY_FIRST || rawData[2] != COMPANY_TWO) {
                                break;
                            }
                            //先过滤
                            int deviceBleType = BitFlagUtils.getBitValue(rawData[4], 0);
                            //过滤处理
                            if (mBleModuleType != BLEModuleType.ALL && mBleModuleType.getValue() != deviceBleType) {
                                break;
                            }

                            // Byte 4 packs the configured, bind, auth, configurable, transport,
                            // OTA and first mesh bits at positions 1 to 7, and the second mesh bit
                            // is bit 0 of byte 5.
                            boolean isConfiged = BitFlagUtils.testBit(rawData[4], 1);

                            int bindState = BitFlagUtils.getBitValue(rawData[4], 2);

                            bleScanInfo.setDeviceBletype(deviceBleType);
                            bleScanInfo.setConfiged(isConfiged);
                            bleScanInfo.setBindState(bindState);

                            int authState = BitFlagUtils.getBitValue(rawData[4], 3);
                            boolean configable = BitFlagUtils.testBit(rawData[4], 4);
                            int btTransparentState = BitFlagUtils.getBitValue(rawData[4],5);
                            int otaState = BitFlagUtils.getBitValue(rawData[4],6);
                            int meshState1 = BitFlagUtils.getBitValue(rawData[4],7);
                            int meshState2 = BitFlagUtils.getBitValue(rawData[5],0);

                            bleScanInfo.setConfigable(configable);
                            bleScanInfo.setAuthState(authState);
                            bleScanInfo.setBleTransportState(btTransparentState);
                            bleScanInfo.setOtaState(otaState);
                            // The two mesh values are joined as text, so 1 and 0 become "10".
                            bleScanInfo.setMeshState(meshState1+String.valueOf(meshState2));

                            bleScanInfo.setProRssi((rawData[6] & 0xFF));
                            // Bytes 7 to 12 are reversed, turned into hex and split into colon
                            // pairs by getReallyMac to give the Wi-Fi MAC.
                            bleScanInfo.setWifiMac(getReallyMac(Util.bytesToHexString(BitFlagUtils.reverseBytes(Arrays.copyOfRange(rawData, 7, 13)))));
                            return bleScanInfo;
                        }
                    }
                } else {
                    // 长度字段超出剩余数据，停止解析
                    break;
                }
            }
        }catch (Exception e){
            // Any exception during parsing, such as an entry shorter than the offsets read, is
            // printed and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
