/*
 * Supplies the parts of a signed request: a device id, request ids, timestamps, random values and
 * hex signatures, and assembles an OkHttp POST that carries them as headers. The static fields are
 * resolved through the service loader when the class is first initialised, so the IGlobalConfig
 * and IEncryption services must be registered before then. sign and signGet use the same key,
 * GlobalConfig.HTTP_SERVER_MAS_KEY decoded through IEncryption, and differ only in how the signed
 * content is built.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.taldaren.base.service.IEncryption;
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.util.DeviceInfo;
import com.branoro.base.util.StringUtil;
import com.branoro.iot_common.GlobalConfig;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {
    /**
     * Null until getDeviceId runs; getReqId falls back to build serial and fingerprint while it is
     * empty.
     */
    private static String deviceId = null;
    private static final String HEX_UC = "0123456789ABCDEF";
    private static final String HEX_LC = "0123456789abcdef";
    private static final String HTTP_SERVER_MUC_SECRET = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MUC_SECRET");
    private static final String HTTP_SERVER_IOT_SECRET = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_IOT_SECRET");
    private static final IEncryption encryption = ServiceLoaderHelper.getService(IEncryption.class);
    public static final String MCU_KEY = "123456";
    public static final String IOT_KEY = ((IEncryption) ServiceLoaderHelper.getService(IEncryption.class)).decode(HTTP_SERVER_IOT_SECRET);
    public static final String SECRET = HTTP_SERVER_MUC_SECRET;
    /**
     * SimpleDateFormat is not thread-safe, so getTimestamp locks on it; other code using this
     * public field directly should lock on it too. The output is 14 digits from year to second in
     * the default time zone.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final AtomicInteger REQ_ID = new AtomicInteger(0);

    /**
     * The IMEI is used unless it is empty or "000"; otherwise the MD5 of the Android id. Either
     * way the result is also cached for getReqId.
     */
    public static String getDeviceId(Context context) {
        String imei = DeviceInfo.getImei(context);
        if (!TextUtils.isEmpty(imei) && !imei.equals("000")) {
            deviceId = imei;
        } else {
            deviceId = DeviceInfo.getAndroidIdMd5(context);
        }
        return deviceId;
    }

    /**
     * Shared by getReqId and getRandom.
     */
    static Random random = new SecureRandom();

    public static String getReqId() {
        // The random long keeps two ids made in the same millisecond distinct.
        String reqId = StringUtil.md5((TextUtils.isEmpty(deviceId) ? Build.SERIAL + Build.FINGERPRINT : deviceId) + System.currentTimeMillis() + random.nextLong());
        return reqId;
    }

    public static String getTimestamp() {
        synchronized (sdf) {
            return sdf.format(new Date());
        }
    }

    public static String getRandom() {
        // Text of a double in [0, 1), so its length varies; the same string must go into both the
        // signature and the random header.
        return String.valueOf(random.nextDouble());
    }

    public static String sign(String content, String random) {
        // Parts are joined with no separator.
        String v = SECRET + content + random;
        String sign = HMAC_SHA256.bytesToLcHexString(HMAC_SHA256.hmac_sha256(encryption.decode(GlobalConfig.HTTP_SERVER_MAS_KEY), v));
        return sign;
    }

    /**
     * get请求方式，验签方式不同
     *
     * @param param
     * @param random
     * @return
     */
    public static String signGet(Map<String, String> param, String random) {
        StringBuilder paramStr = new StringBuilder();
        Object[] keys = param.keySet().toArray();
        // 对传入进来的参数进行一次排序
        Arrays.sort(keys);
        // Keys are sorted by natural order and pairs appended with no separators, so {b=2, a=1}
        // yields "a1b2"; a null value becomes "null".
        for (Object key : keys) {
            String value = String.valueOf(param.get(key));
            paramStr.append(key).append(value);
        }
        String v = SECRET + paramStr.toString() + random;
        String sign = HMAC_SHA256.bytesToLcHexString(HMAC_SHA256.hmac_sha256(encryption.decode(GlobalConfig.HTTP_SERVER_MAS_KEY), v));
        return sign;
    }

    /**
     * Two lowercase hex digits per byte, e.g. {0x0F, (byte) 0xA0} gives "0fa0"; null gives null
     * and an empty array "".
     */
    public static String bytesToLcHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            ret.append(byteToLcHexString(b));
        }
        return ret.toString();
    }

    private static String byteToLcHexString(byte b) {
        // Masking after the shift handles negative bytes: (byte) -1 >> 4 is -1, and & 0x0F gives
        // 15, so the result is "ff".
        return String.format("%s%s", HEX_LC.charAt((b >> 4) & 0x0F), HEX_LC.charAt(b & 0x0F));
    }

    public static Request getPostRequest(RequestBody body, String url, String json, String accessToken) {
        // The random value goes into both the signature and the header.
        String randomValue = HttpUtil.getRandom();
        // The signature covers json, not body, so both must carry the same text for the signature
        // to describe what is sent.
        String sign = HttpUtil.sign(json, randomValue);

        return new Request.Builder()
                .post(body)
                .url(url)
                .header("Content-Type", "application/json")
                .header("sign", sign)
                .header("random", randomValue)
                .header("accessToken", accessToken)
                .header("secretVersion", "1")
                .build();
    }

    public static int getClientType() {
        return 1;
    }

    public static int getPlatform() {
        return 1;
    }

}
