/*
 * Converts between hex strings, comma-separated decimal or hex lists and byte arrays, pulls fields
 * out of fixed-layout Wi-Fi SSIDs and serial-number strings, and builds a sorted, hashed request
 * signature. Most methods are independent static helpers. The SSID methods share one layout: a
 * 13-character name with underscores at indexes 5 and 8 and a two-digit hex type at indexes 6–7,
 * which the SSID check validates and getDeviceType, getDeviceTypeFromSSID and getDeviceId read.
 * getSigned writes every header, form field and the final sign header into the passed
 * RequestParams while it builds the text it hashes, so the request carries exactly the signed
 * values.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.branoro.iot_common.okhttpfinal.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static final String MIDEA = "midea";
    private static final String TAG = "Utils";

    /**
     * Accepts only 2- or 4-character input; the 4-character form drops its first two characters
     * before parsing, so "0xAC" gives (byte)0xAC = -84. Null or any other length returns 0, which
     * looks the same as a parsed "00".
     */
    public static byte hexStringToByte(String str) {
        byte result = 0;
        if (str != null && (str.length() == 4 || str.length() == 2)) {
            if (str.length() == 4) {
                str = str.substring(2);
            }

            if (str.length() == 2) {
                result = hexStringToBytes(str)[0];
            }
        }

        return result;
    }

    /**
     * Splits on commas and parses each token as hex, so "0a,ff" gives {10, -1}; byteValue keeps
     * only the low 8 bits, so "1ff" also gives -1. A token that fails to parse, such as the empty
     * one in "0a,,ff", is logged and leaves 0 in its slot, so the array length matches the token
     * count. String.split drops trailing empty tokens, so "0a," yields one byte.
     */
    public static byte[] hexStringToBytes2(String hexString) {
        if (hexString == null) {
            return null;
        }

        String[] vals = hexString.split(",");

        byte[] bytes = new byte[vals.length];

        for (int i = 0; i < vals.length; i++) {
            try {
                int value = Integer.valueOf(vals[i], 16);
                bytes[i] = Integer.valueOf(value).byteValue();

            } catch (Exception e) {
                HelperLog.i("decStringToBytes", e.getMessage());
            }
        }
        return bytes;
    }

    /**
     * Reads consecutive character pairs; length/2 truncates, so an odd trailing character is
     * ignored ("abc" gives {0xAB}). Null input or a non-hex pair throws.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] result = new byte[hexString.length() / 2];

        for (int i = 0; i < result.length; ++i) {
            String str = hexString.substring(i * 2, i * 2 + 2).trim();
            result[i] = Integer.valueOf(Integer.valueOf(str, 16)).byteValue();
        }

        return result;
    }

    /**
     * Accepts only 13-character SSIDs that start with the five-character literal prefix, have '_'
     * (code 95) at indexes 5 and 8, and hex digits at indexes 6 and 7 (codes 48–57, 65–70, 97–102
     * are 0–9, A–F, a–f); the prefix followed by "_ac_1234" passes, "_xz_1234" does not.
     */
    public static boolean isMideaDevice(String ssid) {
        boolean result = false;
        if (ssid != null && ssid.length() == 13 && ssid.charAt(5) == 95 && ssid.charAt(8) == 95) {
            if (!ssid.startsWith("midea")) {
                return false;
            }
            if (ssid.charAt(6) >= 48 && ssid.charAt(6) <= 57 || ssid.charAt(6) >= 65 && ssid.charAt(6) <= 70 || ssid.charAt(6) >= 97 && ssid.charAt(6) <= 102) {
                if (ssid.charAt(7) >= 48 && ssid.charAt(7) <= 57 || ssid.charAt(7) >= 65 && ssid.charAt(7) <= 70 || ssid.charAt(7) >= 97 && ssid.charAt(7) <= 102) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Masking with 255 maps negative bytes to 0–255 before formatting, and a single digit is
     * left-padded: -1 gives "ff", 5 gives "05".
     */
    public static String byteToHexString(byte b) {
        StringBuilder sb = (new StringBuilder(""));
        String str = Integer.toHexString(b & 255);
        if (str.length() < 2) {
            sb.append(0);
        }

        sb.append(str);
        return sb.toString();
    }

    /**
     * Concatenates two lowercase digits per byte with no separator, so {1, -2} gives "01fe"; both
     * null and empty input return null rather than "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = (new StringBuilder(""));
        String hex;
        if (src != null && src.length > 0) {
            for (int i = 0; i < src.length; ++i) {
                hex = Integer.toHexString(src[i] & 255);
                if (hex.length() < 2) {
                    stringBuilder.append(0);
                }

                stringBuilder.append(hex);
            }
            hex = stringBuilder.toString();
            return hex;
        } else {
            return null;
        }
    }

    /**
     * Same digits as bytesToHexString but comma-separated, {1, -2} gives "01,fe", which
     * hexStringToBytes2 parses back to the same bytes.
     */
    public static String bytesToHexString2(byte[] bytes) {
        StringBuilder stringBuilder = (new StringBuilder(""));
        String hex;
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; ++i) {
                hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() < 2) {
                    stringBuilder.append(0);
                }

                stringBuilder.append(hex);
                if (i != bytes.length - 1) {
                    stringBuilder.append(",");
                }
            }
            hex = stringBuilder.toString();
            return hex;
        } else {
            return null;
        }
    }

    /**
     * Little-endian: the least significant byte comes first, so 0x12345678 gives {0x78, 0x56,
     * 0x34, 0x12}; the sign bits shifted in are irrelevant because each byte is masked.
     */
    public static byte[] intToBytes(int data) {
        byte[] bytes = new byte[4];

        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = Integer.valueOf(data & 255).byteValue();
            data >>= 8;
        }

        return bytes;
    }

    public static String getDeviceTypeFromSSID(String ssid) {
        // The "0x" prefix is added after toUpperCase, so only the digits are uppercase ("0xAC"); a
        // too-short SSID makes getDeviceType return -1 and this returns "0xFF".
        return "0x" + byteToHexString(getDeviceType(ssid)).toUpperCase();
    }

    /**
     * Lowercase digits, unlike the SSID overload above: 0xAC gives "0xac".
     */
    public static String getDeviceType(byte type) {
        return "0x" + byteToHexString(type);
    }

    /**
     * Needs at least 8 characters and parses indexes 6–7 as one hex byte; shorter or null input
     * returns -1, which is the same value a real "ff" pair produces, and a non-hex pair throws.
     */
    public static byte getDeviceType(String ssid) {
        if (ssid != null && ssid.length() > 7) {
            String typeString = ssid.substring(6, 8);
            return hexStringToBytes(typeString)[0];
        } else {
            return -1;
        }
    }

    /**
     * Produces 12 characters: 8 hex digits of the account's String.hashCode in little-endian byte
     * order, the SSID's indexes 6–7 copied with their case kept, then "ff"; a hashCode of 1 with
     * type "ac" gives "01000000acff". An SSID not exactly 13 long, or a null account, gives twelve
     * zeros.
     */
    public static String getDeviceId(String ssid, String account) {
        StringBuilder deviceId = (new StringBuilder(""));
        if (ssid != null && ssid.length() == 13 && account != null) {
            deviceId.append(bytesToHexString(intToBytes(account.hashCode())));
            deviceId.append(ssid.substring(6, 8));
            deviceId.append("ff");
        } else {
            deviceId.append("000000000000");
        }

        return deviceId.toString();
    }

    /**
     * ib >> 4 sign-extends a negative byte, but & 15 keeps only the high nibble, so -1 gives "FF"
     * and 0x0A gives "0A".
     */
    public static String byteToUcHexString(byte ib) {
        char[] Digit = "0123456789ABCDEF".toCharArray();
        char[] ob = new char[]{Digit[ib >> 4 & 15], Digit[ib & 15]};
        return new StringBuffer(new String(ob)).toString();
    }

    /**
     * Lowercase counterpart of byteToUcHexString: -1 gives "ff".
     */
    public static String byteToLcHexString(byte ib) {
        char[] Digit = "0123456789abcdef".toCharArray();
        char[] ob = new char[]{Digit[ib >> 4 & 15], Digit[ib & 15]};
        return new StringBuffer(new String(ob)).toString();
    }

    /**
     * Unlike bytesToHexString, empty input returns "" and only null returns null; digits are
     * uppercase.
     */
    public static String bytesToUcHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            StringBuffer buf = new StringBuffer(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                buf.append(byteToUcHexString(bytes[i]));
            }

            return buf.toString();
        }
    }

    /**
     * For non-empty input this matches bytesToHexString; empty input returns "" instead of null.
     */
    public static String bytesToLcHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            StringBuffer buf = new StringBuffer(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                buf.append(byteToLcHexString(bytes[i]));
            }

            return buf.toString();
        }
    }

    /**
     * Parses decimal tokens and casts to byte, keeping the low 8 bits: "255,-1,10" gives {-1, -1,
     * 10} and "256" gives 0. Unparseable tokens are logged and leave 0, as in hexStringToBytes2.
     */
    public static byte[] decStringToBytes(String decString) {
        if (decString == null) {
            return null;
        }

        String[] vals = decString.split(",");

        byte[] bytes = new byte[vals.length];

        for (int i = 0; i < vals.length; i++) {
            try {
                bytes[i] = (byte) (Integer.parseInt(vals[i]));
            } catch (Exception e) {
                HelperLog.i("decStringToBytes", e.getMessage());
            }
        }
        return bytes;

    }

    /**
     * Writes signed decimal values joined by commas, {-1, 10} giving "-1,10", the format
     * decStringToBytes reads; empty input gives "" and null throws.
     */
    public static String bytesToDecString(byte[] bytes) {
        String bytesStr = "";
        for (int i = 0; i < bytes.length; i++) {
            bytesStr += bytes[i];

            if (i != (bytes.length - 1)) {
                bytesStr += ",";
            }
        }

        return bytesStr;

    }

    /**
     * 将jsonObject 转成 key1=value1&key2=value2&key3=value3 的append string
     *
     * @param jObj 待转换JSONObject
     * @return key1=value1&key2=value2&key3=value3
     * @throws JSONException
     */
    public static String jsonObjectToAppendString(JSONObject jObj) throws JSONException {
        if (jObj == null) return null;
        boolean first = true;
        Iterator it = jObj.keys();
        String data = "";

        // Values are appended through their string form with no escaping, so a value containing
        // '&' or '=' cannot be split back by appendStringToJsonObject; an empty object gives "".
        while (it.hasNext()) {
            if (first) {
                first = false;
            } else {
                data += "&";
            }
            String key = String.valueOf(it.next());
            data += key + "=" + jObj.get(key);
        }

        return data;
    }

    /**
     * 将 key1=value1&key2=value2&key3=value3 的append string 转成 jsonObject
     *
     * @param appendStr key1=value1&key2=value2&key3=value3
     * @return 转换后的JSONObject，appendStr为空时返回null
     */
    public static JSONObject appendStringToJsonObject(String appendStr) {
        if (TextUtils.isEmpty(appendStr)) return null;
        String[] strArray = appendStr.split("&");
        Map<String, String> jObjMap = new HashMap<>();
        for (String str : strArray) {
            String[] keyAndValueArray = str.split("=");
            // Pairs without '=' or with an empty value are dropped ("a=" splits to one element);
            // text after a second '=' is lost, so "a=b=c" gives a:"b"; a repeated key keeps its
            // last value, and every value becomes a string.
            if (keyAndValueArray.length > 1)
                jObjMap.put(keyAndValueArray[0], keyAndValueArray[1]);
        }
        return new JSONObject(jObjMap);
    }

    /**
     * With isUnsign, negatives get 256 added, so -1 prints "255" and -128 prints "128"; otherwise
     * the output matches the one-argument overload.
     */
    public static String bytesToDecString(byte[] bytes, boolean isUnsign) {
        StringBuilder bytesstringBuilder = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            if (isUnsign) {
                if (bytes[i] < 0) {
                    bytesstringBuilder.append(String.valueOf(bytes[i] + 256));
                } else {
                    bytesstringBuilder.append(bytes[i]);
                }
            } else {
                bytesstringBuilder.append(bytes[i]);
            }

            if (i != (bytes.length - 1)) {
                bytesstringBuilder.append(",");
            }
        }

        return bytesstringBuilder.toString();

    }

    /**
     * Only 4-character input is parsed, from its last two characters as hex: "0xAC" gives -84;
     * other lengths return -1 and null throws.
     */
    public static byte typeStringToByte(String typeString) {
        if (typeString.length() == 4) {
            return (byte) Integer.parseInt(typeString.substring(2, 4), 16);
        } else {
            return -1;
        }
    }

    /**
     * Accepts only '!' to '~' (codes 33–126), so a space, tab or any non-ASCII character returns
     * false; an empty string returns true.
     */
    public static boolean isASCII(String string) {
        for (int i = 0; i < string.length(); ++i) {
            char c = string.charAt(i);
            if ((c < '!' || c > '~')) {
                return false;
            }
        }

        return true;
    }

    public static String getDeviceModelBySN(String snString) {
        // Requires at least 17 characters and returns the 8 characters at indexes 9–16; otherwise
        // "0".
        if (snString == null || snString.length() < 17) {
            return "0";
        }

        return snString.substring(9, 17);

    }

    public static String getAppEnterpriseBySN(String snString) {
        // Returns the first four characters, logging both input and result.
        if (snString == null || snString.length() < 17) {// SN shorter than 17 is invalid
            HelperLog.i("getAppEnterpriseBySN", " sn ->" + snString + " return null");
            return null;
        }

        String appString = snString.substring(0, 4);
        HelperLog.i("getAppEnterpriseBySN", " sn ->" + snString + " result is ->" + appString);

        return appString;
    }

    /**
     * Uses a lower threshold (6) than the other SN methods because it only reads indexes 4–5; "00"
     * there is reported as "ac", and short or null input gives "00".
     */
    public static String getDeviceTypeLowerCaseWithout0xBySN(String snString) {
        if (snString == null || snString.length() < 6) {
            return "00";
        }

        String appString = snString.substring(4, 6);
        if ("00".equals(appString)){
            appString = "ac";
        }

        return appString.toLowerCase();

    }

    public static boolean isRaise6AndroidSystem() {
        // True on API 23 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns true when either the GPS or the network provider is on; on API 28+ the master
     * location switch is checked first, so turning it off returns false whatever the providers
     * report. A missing location service returns false.
     */
    public static boolean isGpsEnable(Context context) {

        Context applicationContext = context.getApplicationContext();

        LocationManager manager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);

        //定位开关
        //GPS
        boolean mGpsLocation = false;
        //网络
        boolean mNetworkLocation = false;

        if (null == manager) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!manager.isLocationEnabled()) {
                return false;
            }
        }

        mGpsLocation = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        mNetworkLocation = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return mGpsLocation || mNetworkLocation;
    }

    public static String objectToString(Object object,String defaultStr) {
        if (object != null) {
            return object.toString();
        }
        return defaultStr;
    }

    /**
     * 按key排序拼接header和params并计算签名，同时写入请求头和表单
     *
     * @param proName 项目名
     * @param header  header
     * @param params  params
     * @param key
     * @param requestParams 写入header、表单和sign的请求参数
     * @return signed
     */
    public static String getSigned(String proName, Map<String, String> header, Map<String, String> params, String key, RequestParams requestParams) {

        // The signed text is proName, header pairs sorted by key as k=v joined by '&', param pairs
        // likewise, then key, with nothing between these parts: proName "p", header {b:2, a:1},
        // params {c:3}, key "K" gives "pa=1&b=2c=3K".
        StringBuilder builder = new StringBuilder();

        builder.append(proName);

        Iterator<String> iterator = header.keySet().iterator();
        List<String> looklist = new ArrayList<>();
        while (iterator.hasNext()) {
            looklist.add(iterator.next());
        }
        Collections.sort(looklist);
        for (String k : looklist) {
            builder.append(k);
            builder.append("=");
            builder.append(header.get(k));
            builder.append("&");
            requestParams.addHeader(k, header.get(k));
        }

        // Removes the trailing '&'; header must be non-empty, otherwise this removes the last
        // character of proName instead, or throws when proName is empty too.
        builder.deleteCharAt(builder.length() - 1);

        // Params are optional: null or empty skips the block, and no form fields are added.
        if (params != null && !params.isEmpty()) {
            iterator = params.keySet().iterator();
            looklist = new ArrayList<>();

            while (iterator.hasNext()) {
                looklist.add(iterator.next());
            }
            Collections.sort(looklist);
            for (String k : looklist) {
                builder.append(k);
                builder.append("=");
                builder.append(params.get(k));
                builder.append("&");
                requestParams.addFormDataPart(k, params.get(k));
            }

            builder.deleteCharAt(builder.length() - 1);

        }
        builder.append(key);

        // The SHA256Encoder result is lowercased and both returned and sent as the "sign" header,
        // added after all other headers.
        final String sign = SHA256Encoder.encode(builder.toString()).toLowerCase();
        requestParams.addHeader("sign", sign);
        HelperLog.i("CookHouseLoadUtil", "sign:\"" + sign + "\"");

        return sign;
    }


}
