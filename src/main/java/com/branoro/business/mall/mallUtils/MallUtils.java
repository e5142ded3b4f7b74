/*
 * Manages the mall's login cookies and related helpers. It keeps uid, sukey and midea_mk in
 * MallData's static fields and mirrors them into the WebView CookieManager store for
 * MIDEA_URL_DOMAIN and into PhotoUploadUtil. Startup goes through initialEcc: it loads uid and
 * sukey from the cookie store, fills midea_mk from the store or else from an asynchronous OkHttp
 * request, and starts JS pre-caching through CacheManager. getCookies builds a cookie string by
 * laying the in-memory values over the store's cookies with addCookie. The other methods read,
 * write or delete single cookies, open pages and work out a referer.
 */
package com.branoro.business.mall.mallUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.util.PhotoUploadUtil;
import com.branoro.business.mall.cache.CacheManager;
import com.branoro.business.mall.navigator.Navigator;
import com.branoro.business.mall.weex.MallWebActivity;
import com.branoro.business.mall.weex.MallWeexActivity;
import com.branoro.business.mall.weex.MallWeexLoginActivity;
import com.taldaren.base.service.IGlobalConfig;
import com.taldaren.common.http.HttpParams;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MallUtils {
    private static final String TAG = "MallWeex";

    /** The app's version code; 0 when the package cannot be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Clears only uid and sukey; midea_mk is kept and written back to the cookie store together
     * with the two empty values.
     */
    public static void logoutMall(){
        MallData.COOKIE_UID = "";
        MallData.COOKIE_SUKEY = "";

        MallUtils.setWebCookie(MallData.COOKIE_UID, MallData.COOKIE_SUKEY,MallData.COOKIE_MIDEA_MK);
        // 设置图片上传Cookies
        PhotoUploadUtil.setMallCookies(MallData.COOKIE_UID, MallData.COOKIE_SUKEY, MallData.MIDEA_URL_DOMAIN);
    }

    /**
     * cookie格式化
     * */
    public static String getCookies(String url) {
        // Takes the store's cookies for url and fills an empty in-memory uid or sukey from the
        // domain cookie; this may store null, which the isEmpty checks treat as empty. It then
        // lays the known values over the cookies and appends midea_mk, addr_code, addr_text and
        // round when they are set. Because addCookie removes an existing pair before appending,
        // in-memory values win over the store's.
        if (TextUtils.isEmpty(url)) return null;
        String webCookies = CookieManager.getInstance().getCookie(url);
        String formatCookies;
        if (webCookies != null) {
            if (TextUtils.isEmpty(MallData.COOKIE_UID)) {
                MallData.COOKIE_UID = getCookieWithoutContext("uid");
            }
            if (TextUtils.isEmpty(MallData.COOKIE_SUKEY)) {
                MallData.COOKIE_SUKEY = getCookieWithoutContext("sukey");
            }
            formatCookies = webCookies;
            if (!TextUtils.isEmpty(MallData.COOKIE_UID)) {
                formatCookies = addCookie(formatCookies, "uid", MallData.COOKIE_UID);
            }
            if (!TextUtils.isEmpty(MallData.COOKIE_SUKEY)) {
                formatCookies = addCookie(formatCookies, "sukey", MallData.COOKIE_SUKEY);
            }
            // A midea_mk found in the url's cookies replaces the in-memory one before it is
            // appended below.
            if (formatCookies.contains("midea_mk")) {
                String keyWord = getValueFromCookie(formatCookies, "midea_mk");
                if (!TextUtils.isEmpty(keyWord)) {
                    MallData.COOKIE_MIDEA_MK = keyWord;
                }
            }
        } else {
            // With no store cookies for url, the result is built only from the in-memory values,
            // e.g. "uid=5;sukey=k;" when both are known.
            formatCookies = "";
            if (TextUtils.isEmpty(MallData.COOKIE_UID)) {
                MallData.COOKIE_UID = getCookieWithoutContext("uid");
            }
            if (TextUtils.isEmpty(MallData.COOKIE_SUKEY)) {
                MallData.COOKIE_SUKEY = getCookieWithoutContext("sukey");
            }
            if (!TextUtils.isEmpty(MallData.COOKIE_UID)) {
                formatCookies = addCookie(formatCookies, "uid", MallData.COOKIE_UID);
            }
            if (!TextUtils.isEmpty(MallData.COOKIE_SUKEY)) {
                formatCookies = addCookie(formatCookies, "sukey", MallData.COOKIE_SUKEY);
            }
        }
        if (!TextUtils.isEmpty(MallData.COOKIE_MIDEA_MK)) {
            formatCookies = addCookie(formatCookies, "midea_mk", MallData.COOKIE_MIDEA_MK);
        }
        if (!TextUtils.isEmpty(MallData.COOKIE_ADDR_CODE)) {
            formatCookies = addCookie(formatCookies, "addr_code", MallData.COOKIE_ADDR_CODE);
        }
        if (!TextUtils.isEmpty(MallData.COOKIE_ADDR_TEXT)) {
            formatCookies = addCookie(formatCookies, "addr_text", MallData.COOKIE_ADDR_TEXT);
        }
        if (!TextUtils.isEmpty(MallData.COOKIE_ROUND)) {
            formatCookies = addCookie(formatCookies, "round", MallData.COOKIE_ROUND);
        }
        return formatCookies;
    }

    /**
     * 添加cookies
     * */
    public static String addCookie(String cookies, String key, String value) {
        // cookies must not be null. Example: cookies "a=1; b=2" with key b and value 3. The piece
        // "a=1" is kept as "a=1;", " b=2" is dropped because its trimmed text starts with "b=",
        // and "b=3;" is appended, giving "a=1;b=3;". Kept pieces keep their own spacing, and the
        // result always ends with ';'.
        String[] split = cookies.split(";");
        String newCookies = "";
        for (String s : split) {
            if (TextUtils.isEmpty(s)) continue;
            if (!s.trim().startsWith(key + "=")) {
                newCookies += (s + ";");
            }
        }
        newCookies += (key + "=" + value + ";");
        return newCookies;
    }

    /**
     * 设置cookies
     */
    public static void setCookies(String uid, String sukey) {
        // Memory is updated first, so isLogin and getCookies see the new login at once; the
        // current COOKIE_MIDEA_MK is written along with the two new values.
        MallData.COOKIE_UID = uid;
        MallData.COOKIE_SUKEY = sukey;
        MallUtils.setWebCookie(uid, sukey,MallData.COOKIE_MIDEA_MK);
        // 设置图片上传Cookies
        PhotoUploadUtil.setMallCookies(uid, sukey, MallData.MIDEA_URL_DOMAIN);
    }

    /**
     * init cookies
     * */
    public static void initCookies(){
        // getCookie returns null for a missing key, so both fields may become null; the upload
        // helper is told only when both are present.
        MallData.COOKIE_UID = getCookie("uid");
        MallData.COOKIE_SUKEY = getCookie("sukey");
        if(!TextUtils.isEmpty(MallData.COOKIE_UID) && !TextUtils.isEmpty(MallData.COOKIE_SUKEY)){
            // 设置图片上传Cookies
            PhotoUploadUtil.setMallCookies(MallData.COOKIE_UID, MallData.COOKIE_SUKEY, MallData.MIDEA_URL_DOMAIN);
        }
    }

    /**
     * 设置web端cookies
     * 为空的值按空字符串写入
     * */
    public static void setWebCookie(String uid, String sukey,String midea_mk){
        boolean isNullOfUid = TextUtils.isEmpty(uid);
        if (isNullOfUid) {
            uid = "";
        }
        boolean isNullOfSkey = TextUtils.isEmpty(sukey);
        if (isNullOfSkey) {
            sukey = "";
        }
        boolean isNullOfMKey = TextUtils.isEmpty(midea_mk);
        if (isNullOfMKey) {
            midea_mk = "";
        }

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Each cookie is scoped to path / on MIDEA_URL_DOMAIN, and flush then pushes the store
            // to persistent storage. Any exception is printed and swallowed, which may leave only
            // some of the three cookies written.
            String mUidCookie = String.format("%s=%s; path= / ; domain=%s", "uid", uid, MallData.MIDEA_URL_DOMAIN);
            cookieManager.setCookie(MallData.MIDEA_URL_DOMAIN, mUidCookie);

            String mSkeyCookie = String.format("%s=%s; path= / ; domain=%s", "sukey", sukey, MallData.MIDEA_URL_DOMAIN);
            cookieManager.setCookie(MallData.MIDEA_URL_DOMAIN, mSkeyCookie);

            String mMKeyCookie = String.format("%s=%s; path= / ; domain=%s", "midea_mk", midea_mk, MallData.MIDEA_URL_DOMAIN);
            cookieManager.setCookie(MallData.MIDEA_URL_DOMAIN, mMKeyCookie);
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取指定字段的cookie
     * */
    public static String getValueFromCookie(String cookieString, String keyWord) {
        // cookieString must not be null. The first piece whose trimmed text starts with keyWord=
        // wins, and everything after its first '=' is returned: "a=1; k=x=y" with k gives "x=y".
        // No match gives an empty string.
        String[] split = cookieString.split(";");
        String result = "";
        for (String s : split) {
            if (TextUtils.isEmpty(s)) continue;
            if (s.trim().startsWith(keyWord + "=")) {
                result = s.substring(s.indexOf("=") + 1);
                break;
            }
        }
        return result;
    }

    /**
     * 设置cookie
     * */
    public static void setCookie(String key, String value, String domain) {
        // An empty key writes nothing and an empty value becomes an empty string. An empty domain
        // falls back to MIDEA_URL_DOMAIN, which then serves both as the store's URL and as the
        // domain attribute.
        if (TextUtils.isEmpty(key)) return;
        if (TextUtils.isEmpty(value)) value = "";
        if (TextUtils.isEmpty(domain)) domain = MallData.MIDEA_URL_DOMAIN;

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String mCookie = String.format("%s=%s; path= / ; domain=%s", key, value, domain);
            cookieManager.setCookie(domain, mCookie);
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取cookie
     * */
    public static String getCookie(String key) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) return null;
        cookieManager.setAcceptCookie(true);
        String cookies = cookieManager.getCookie(MallData.MIDEA_URL_DOMAIN);
        // The contains test is only a quick filter. For key uid and cookies "xuid=5" it passes,
        // but no piece starts with "uid=", so the result is an empty string rather than null.
        if (cookies == null || !cookies.contains(key)) {
            return null;
        }
        return getValueFromCookie(cookies, key);
    }

    /***
     * 删除cookie
     * */
    public static void deleteCookieByName(String key) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookies = cookieManager.getCookie(MallData.MIDEA_URL_DOMAIN);
        if (cookies != null && cookies.contains(key + "=")) {
            // Rewrites the cookie with an empty value and Max-Age=0 so the store expires it;
            // nothing is written when key= does not appear.
            String mCookie = String.format("%s=%s; path=/; domain=%s; Max-Age=0;", key, "", MallData.MIDEA_URL_DOMAIN);
            cookieManager.setCookie(MallData.MIDEA_URL_DOMAIN, mCookie);
            cookieManager.flush();
        }
    }

    /**
     * Same lookup as getCookie, except that any exception from the CookieManager counts as no
     * cookies and the accept-cookie setting is left untouched.
     */
    public static String getCookieWithoutContext(String key) {
        String cookies = null;
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookies = cookieManager.getCookie(MallData.MIDEA_URL_DOMAIN);
        } catch (Exception e) {
            e.printStackTrace();
            cookies = null;
        }
        if (cookies == null || !cookies.contains(key)) {
            return null;
        }
        return getValueFromCookie(cookies, key);
    }

    /**
     * 是否是美商城url
     * */
    public static boolean isTaldaRenUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) return false;
        // The host is lower-cased and given a leading dot, so the domain itself or any subdomain
        // of it matches. A host that only ends in the same letters, without a dot before them,
        // does not.
        return ("." + host.toLowerCase()).endsWith("." + MallData.MIDEA_URL_DOMAIN);
    }


    /**
     * url为空时返回空字符串
     * */
    public static String buildMideaAppUrl(String url){
        return TextUtils.isEmpty(url) ? "" : url;
    }

    private static void getAndSaveMideaMk() {
        // A midea_mk already in the cookie store is reused; only when it is absent is the key
        // requested from the mall API server.
        String mideaMkCookie = getCookie("midea_mk");
        if (!TextUtils.isEmpty(mideaMkCookie)){
            MallData.COOKIE_MIDEA_MK = mideaMkCookie;
        }else{
            Request request = new Request.Builder()
                    .url(ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MALL_API") + "/next/machine_key/getmachinekey")
                    .header("Content-Type", "application/jsonp")
                    .header("User-Agent", HttpParams.INSTANCE.getUSER_AGENT())
                    .header("Referer", "https://m.midea.cn/app/no_referer")
                    .build();
            OkHttpClient okHttpClient = new OkHttpClient();
            // enqueue returns at once, and the callbacks run later on an OkHttp worker thread.
            // COOKIE_MIDEA_MK keeps its old value until a successful reply arrives, and a network
            // failure leaves it unchanged.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()){
                        response.close();
                        return;
                    }
                    ResponseBody body = response.body();
                    if (body != null){
                        String jsonp = body.string();
                        // 去掉jsonp包装，取出其中的json
                        if (!TextUtils.isEmpty(jsonp) && jsonp.length() > 10){
                            // Drops a fixed 9-character prefix and the last character around the
                            // JSON: a 30-character body keeps characters 9 to 28. Bodies of 10
                            // characters or fewer are ignored.
                            String json = jsonp.substring(9, jsonp.length() - 1);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // A missing errcode or machinekey throws JSONException, which is
                                // caught and printed, so no value is stored.
                                if ((jsonObject.getInt("errcode") == 0) && !TextUtils.isEmpty(jsonObject.getString("machinekey"))){
                                    MallData.COOKIE_MIDEA_MK = jsonObject.getString("machinekey");
                                    setWebCookie(MallData.COOKIE_UID, MallData.COOKIE_SUKEY,MallData.COOKIE_MIDEA_MK);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    public static void openMallWebPage(Context context, String url) {
        Navigator.openMallWebPage(context, url);
    }

    public static void openMallWebPage(Context context, String url, String title) {
        Navigator.openMallWebPage(context, url, title);
    }

    /**
     * 初始化cookies等信息
     * */
    public static void initialEcc() {
        // Order matters: uid and sukey are loaded first, so the later web cookie write after a
        // machine key reply carries them. Pre-caching is started last.
        initCookies();
        getAndSaveMideaMk();
        preCachePages();
    }

    /**
     * 预缓存部分页面
     * */
    private static void preCachePages() {
        // A download happens only when the CACHE_JS flag is on, since cacheJSFile checks it first.
        CacheManager.get().cacheJSFile(MallData.TAB_WISDOM_CHOOSE_INDEX);
        CacheManager.get().cacheJSFile(MallData.TAB_ME_URL);
        CacheManager.get().cacheJSFile(MallData.LOGIN_PAGE_URL);
    }

    public static Class getCurrentClass(String activityName) throws ClassNotFoundException {
        // Only simple names of classes in the weex package resolve; an unknown name throws
        // ClassNotFoundException to the caller.
        String fullActivityName = "com.branoro.business.mall.weex." + activityName;
        return Class.forName(fullActivityName);
    }

    public static boolean isLogin() {
        // Reads only the in-memory fields, not the cookie store, so it reflects the values last
        // loaded or set.
        return !TextUtils.isEmpty(MallData.COOKIE_UID) && !TextUtils.isEmpty(MallData.COOKIE_SUKEY);
    }

    public static String getUserId() {
        // Unlike isLogin, this reads the cookie store directly and returns null when no uid cookie
        // exists.
        String uid = getCookie("uid");
        return uid;
    }

    public static void closeLoginPage(Context context) {
        MallWeexLoginActivity.startPageActivity(context,"",false,true,true);
    }

    public static void openLoginPage(Context context, boolean translucent) {
        openLoginPage(context,MallData.LOGIN_PAGE_URL,translucent);
    }

    public static void openLoginPage(Context context, String url,boolean translucent) {
        MallWeexLoginActivity.startPageActivity(context,url,translucent);
    }

    public static String getReferer() {
        // Uses the activity at index 1 of ActivityUtils' list. If it is a MallWeexActivity or
        // MallWebActivity, its URL is converted with toASCIIString, which percent-encodes
        // non-ASCII characters. Fewer than two activities, any other activity type or a
        // URISyntaxException all give the fixed default referer.
        List<Activity> activityList = ActivityUtils.getActivityList();
        String referer = "https://m.midea.cn/app/no_referer";
        if (activityList.size() > 1) {
            Activity activity = activityList.get(1);
            String url = referer;
            if (activity instanceof MallWeexActivity) {
                url = ((MallWeexActivity) activity).getUrl();
            } else if(activity instanceof MallWebActivity){
                url = ((MallWebActivity) activity).getUrl();
            }
            try {
                URI uri = new URI(url);
                referer = uri.toASCIIString();
                return referer;
            } catch (URISyntaxException e) {
                return referer;
            }
        }
        return referer;
    }

}
