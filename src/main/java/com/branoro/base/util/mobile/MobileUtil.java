/*
 * Produces a device identifier and keeps it in a private SharedPreferences file for reuse across
 * launches. init must run first: it stores the application context and restores a cached OAID or
 * UDID. Only when neither exists and the SDK level is above Android 9 does it start an
 * asynchronous OAID request, whose callback sets and caches oaid, falling back to the Android ID.
 * getDeviceId then returns oaid or udid. On newer SDK levels it stays empty until the callback
 * fires, and on older ones it builds a UDID from the IMEI or Android ID.
 */
package com.branoro.base.util.mobile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.branoro.base.log.DOFLogUtil;

/**
 * 获取设备唯一标识
 */
public class MobileUtil {
    private static final String TAG = "MobileUtil";


    // region 存SP需要的key定义
    private static final String FILE_NAME_SP_ID = "mobile_id";
    private static final String KEY_SP_OAID = "OAID";
    private static final String KEY_SP_UDID = "UDID";
    private static final String KEY_SP_ANDROID_ID = "ANDROID_ID";
    // endregion

    // region 三个核心id
    // OAID
    private static String oaid;

    //IMEI/MEID
    private static String udid;

    //Android ID
    private static String androidId;
    // endregion

    private static Context mAppContext;

    public static void init(Context context) {
        mAppContext = context.getApplicationContext();

        // 如果sp能找到id 则不需要初始化OAID了
        if (!initCachedDeviceId() && isNeedOAID()) {
            // Runs only when no id was cached and the SDK level is above Android 9; older devices
            // get their id on demand in getDeviceId.
            initOAID();
        }
    }

    // region Cache Functions
    private static String getCachedOAID() {
        // The cache getters share the mobile_id file, return null for an absent key, and need init
        // to have set mAppContext.
        return mAppContext.getSharedPreferences(FILE_NAME_SP_ID, Context.MODE_PRIVATE).
                getString(KEY_SP_OAID, null);
    }

    private static String getCachedUDID() {
        return mAppContext.getSharedPreferences(FILE_NAME_SP_ID, Context.MODE_PRIVATE).
                getString(KEY_SP_UDID, null);
    }

    private static String getCachedAndroidId() {
        return mAppContext.getSharedPreferences(FILE_NAME_SP_ID, Context.MODE_PRIVATE).
                getString(KEY_SP_ANDROID_ID, null);
    }

    /**
     * 有缓存则直接赋值 不会走初始化oaid流程{@link #initOAID()}
     * @return 是否找到缓存id
     */
    private static boolean initCachedDeviceId() {
        // OAID wins over UDID: once an OAID is found, the cached UDID is not read. The cached
        // Android ID is loaded lazily by getAndroidId instead.
        final String oaid = getCachedOAID();
        if (oaid != null) {
            DOFLogUtil.d(TAG, "Cached OAID = " + oaid);
            MobileUtil.oaid = oaid;
            return true;
        }

        final String udid = getCachedUDID();
        if (udid != null) {
            DOFLogUtil.d(TAG, "Cached UDID = " + udid);
            MobileUtil.udid = udid;
            return true;
        }
        DOFLogUtil.i(TAG, "Cached id not found.");
        return false;
    }
    // endregion

    private static void initOAID() {
        try {
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
            DOFLogUtil.e(TAG, e.getMessage());
        }
        // 获取不到OAID时以Android ID代替
        MIITHelper miitHelper = new MIITHelper(mAppContext, oaid -> {
            // A null OAID is replaced by the Android ID, which is still cached under the OAID key,
            // so the next init finds it and skips the request.
            if (oaid != null) {
                MobileUtil.oaid = oaid;
                cacheOAID(mAppContext, oaid);
            } else {
                MobileUtil.oaid = getAndroidId(mAppContext);
                cacheOAID(mAppContext, MobileUtil.oaid);
            }
        });
        // The result arrives through the callback, so getDeviceId may return an empty string until
        // then.
        miitHelper.getDeviceIds();
    }


    public static String getDeviceId(Context context) {
        String uniqueId = "";
        // Without init there is no context to read or cache with, so an empty string is returned.
        if (mAppContext == null) {
            return uniqueId;
        }

        // oaid已经获取成功
        if (oaid != null) {
            uniqueId = oaid;
            return uniqueId;
        }

        // 有缓存的id + 获取udid流程
        if (udid != null) {
            uniqueId = udid;
            return uniqueId;
        }

        // With no id set on newer SDK levels, no IMEI or Android ID fallback is tried here; the
        // caller must ask again after the callback.
        if (isNeedOAID()) {
            DOFLogUtil.i(TAG, "Waiting for SDK callback");
            return uniqueId;
        }


        synchronized (MobileUtil.class) {
            // The class lock lets only one thread at a time compute and cache the UDID.
            uniqueId = getUniqueId(mAppContext);
        }
        return uniqueId;
    }

    /**
     * IMEI Android ID
     *
     * @param context
     * @return
     */
    private static String getUniqueId(Context context) {
        String ret = "";
        try {
            ret = getIMEI(context);
        } catch (Exception ignore) {
        }
        // Exceptions from either source are swallowed; a null or empty IMEI falls through to the
        // Android ID.
        if (TextUtils.isEmpty(ret)) {
            try {
                ret = getAndroidId(context);
            } catch (Exception ignore) {
            }
        }

        // An empty result is not cached, so the next call tries both sources again; a non-empty
        // one makes later getDeviceId calls return at the udid check.
        if (!TextUtils.isEmpty(ret)) {
            udid = ret;
            cacheUDID(context, udid);
        }
        return ret;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    private static String getIMEI(Context context) {
        String imei = "";

        boolean hasTelephony = (context == null ||
                (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)));

        if (context != null && hasTelephony) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int per = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                // Without READ_PHONE_STATE an empty string is returned, which sends getUniqueId on
                // to the Android ID.
                if (per != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Exception e) {
                DOFLogUtil.e("getIMEI error:" + e.getMessage());
            }
        } else {
            DOFLogUtil.d("hasSimCard android.hardware.telephony result false");
            return "";
        }
        return imei;
    }


    /**
     * 获取Android ID
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        // Lookup order is the in-memory field, then the cached value, then Settings.Secure. An
        // empty system value is neither kept nor cached, so the method returns null and tries
        // again on the next call.
        if (androidId == null) {
            androidId = getCachedAndroidId();
            if (androidId != null) {
                return androidId;
            }

            String androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (!TextUtils.isEmpty(androidID)) {
                androidId = androidID;
                cacheAndroidId(context, androidId);
            }
        }
        return androidId;
    }

    /**
     * 缓存UDID
     */
    private static void cacheUDID(Context context, String udid) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(FILE_NAME_SP_ID, Context.MODE_PRIVATE).edit().
                putString(KEY_SP_UDID, udid).apply();
    }

    private static boolean isNeedOAID(){
       // Version code P is API 28, so this is true from API 29 on.
       return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 缓存OAID
     */
    private static void cacheOAID(Context context, String oaid) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(FILE_NAME_SP_ID, Context.MODE_PRIVATE).edit().
                putString(KEY_SP_OAID, oaid).apply();
    }

    /**
     * 缓存android_id
     */
    private static void cacheAndroidId(Context context, String androidId) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(FILE_NAME_SP_ID, Context.MODE_PRIVATE).edit().
                putString(KEY_SP_ANDROID_ID, androidId).apply();
    }
}
