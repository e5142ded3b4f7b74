/*
 * Bridges Weex script to native Android code: each @JSMethod can be called from a page, and most
 * of them store values in MallData fields or the cookie store, open native or Weex pages, show a
 * confirm dialog, run image work in the background, manage CacheManager entries or write log
 * lines. isLogin reads MallData.COOKIE_UID and COOKIE_SUKEY, so the fields must be set before the
 * check can report a login. The page openers route by URL prefix and scheme to tab pages, web
 * activities or Weex activities. openWeexPage clears Navigator.currOpenPageH5Url, and
 * getWhitePathH5Url returns that value.
 */
package com.branoro.business.mall.weex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.util.PhotoUploadUtil;
import com.branoro.business.mall.cache.CacheConfig;
import com.branoro.business.mall.cache.CacheManager;
import com.branoro.business.mall.mallUtils.ImageUtils;
import com.branoro.business.mall.mallUtils.MallData;
import com.branoro.business.mall.mallUtils.MallUtils;
import com.branoro.business.mall.navigator.Navigator;
import com.branoro.business.mall.navigator.NavigatorManager;
import com.taldaren.base.service.IMain;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MallWxEventModule extends WXModule {

    /**
     * Log tag used by every log call in this class, including the ones made from background
     * callbacks.
     */
    private static String TAG = "MallWeex";
    /**
     * Keys read from the options object passed to confirm; the value of CLOSE is also the result
     * string sent back when the close button is tapped.
     */
    private static final String MESSAGE = "message";
    private static final String TIP_MSG = "tipMsg";
    private static final String OK_TITLE = "okTitle";
    private static final String CANCEL_TITLE = "cancelTitle";
    private static final String CAN_CANCEL = "canCancel";
    private static final String CLOSE = "showClose";
    /**
     * Default button titles; OK replaces a missing or empty okTitle.
     */
    private static final String OK = "OK";
    private static final String CANCEL = "Cancel";
    /**
     * Most recent confirm dialog; tracking sets it, and dismissing that dialog clears it back to
     * null.
     */
    private Dialog activeDialog;

    @JSMethod(uiThread = true)
    public void setCookies(String uid, String key, final JSCallback callback) {
        // Both MallUtils and the photo upload utility get the same uid and key, the latter scoped
        // to MallData.MIDEA_URL_DOMAIN; the callback always receives the string "{}".
        MallUtils.setCookies(uid, key);
        PhotoUploadUtil.setMallCookies(uid, key, MallData.MIDEA_URL_DOMAIN);
        if (callback != null) {
            callback.invoke("{}");
        }
    }

    @JSMethod(uiThread = true)
    public void setCookie(String name, String value, String domain) {
        MallUtils.setCookie(name, value, domain);
    }

    @JSMethod(uiThread = true)
    public void getCookie(String name, final JSCallback callback) {
        String value = MallUtils.getCookie(name);
        if (callback != null) {
            // A missing or empty cookie is reported as "" so the script never receives null.
            callback.invoke(TextUtils.isEmpty(value) ? "" : value);
        }
    }

    @JSMethod(uiThread = true)
    public void clearCookie(String name) {
        MallUtils.deleteCookieByName(name);
    }

    @JSMethod(uiThread = true)
    public void setMideaMk(String mideaMk) {
        // An empty value is ignored and the stored mark is kept; otherwise the web cookie is
        // rewritten with the current uid and sukey fields plus the new mark.
        if (!TextUtils.isEmpty(mideaMk)) {
            MallData.COOKIE_MIDEA_MK = mideaMk;
            MallUtils.setWebCookie(MallData.COOKIE_UID, MallData.COOKIE_SUKEY, MallData.COOKIE_MIDEA_MK);
        }
    }

    @JSMethod(uiThread = true)
    public void setRound(String round) {
        // Null and empty both end up as "", so later readers never see null here.
        if (!TextUtils.isEmpty(round)) {
            MallData.COOKIE_ROUND = round;
        } else {
            MallData.COOKIE_ROUND = "";
        }
    }

    @JSMethod(uiThread = true)
    public void setAddress(String addrCode, String addrText) {
        // Only a non-empty code updates the address; the text is copied as given, even when it is
        // null.
        if (!TextUtils.isEmpty(addrCode)) {
            MallData.COOKIE_ADDR_CODE = addrCode;
            MallData.COOKIE_ADDR_TEXT = addrText;
        }
    }

    @JSMethod(uiThread = true)
    public void isLogin(final JSCallback callback) {
        JSONObject result = new JSONObject();
        // Logged in only when both fields are non-empty, and the flag is a string, e.g.
        // {"isLogin":"1"}.
        if (!TextUtils.isEmpty(MallData.COOKIE_UID) && !TextUtils.isEmpty(MallData.COOKIE_SUKEY)) {
            result.put("isLogin", "1");
        } else {
            result.put("isLogin", "0");
        }
        if (callback != null) {
            callback.invoke(result.toString());
        }
    }

    /********************************** 页面跳转 *****************************************/
    @JSMethod(uiThread = true)
    public void openBrowser(final String url) {
        log(url);
        if (TextUtils.isEmpty(url)) return;
        Context context = mWXSDKInstance.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The first attempt names the stock browser activity explicitly; on devices without it
        // startActivity throws, and the catch falls back.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            context.startActivity(intent);
        } catch (Exception e1) {
            log(e1.getMessage());
            try {
                // Second attempt lets any browsable activity handle the URL; if that also throws,
                // the page opens in the in-app web activity.
                Intent browsableIntent = new Intent(Intent.ACTION_VIEW);
                browsableIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browsableIntent.setData(Uri.parse(url));
                context.startActivity(browsableIntent);
            } catch (Exception e2) {
                log(e2.getMessage());
                MallWebActivity.startPageActivity(context, url);
            }
        }
    }

    @JSMethod(uiThread = true)
    public void openURL(final String url) {
        log(url);
        if (TextUtils.isEmpty(url)) return;
        MallWebActivity.startPageActivity(mWXSDKInstance.getContext(), url);
    }

    @JSMethod(uiThread = true)
    public void openWebViewWithURL(final String url, final String params) {
        log(url);
        if (TextUtils.isEmpty(url)) return;
        // Only params whose "type" is "useCordova" go to the custom action intent; a null parse
        // result or any other type falls through to openURL.
        if (!TextUtils.isEmpty(params)) {
            JSONObject json = JSON.parseObject(params);
            if (json != null
                    && "useCordova".equals(json.getString("type"))) {
                Intent intent = new Intent();
                intent.setAction("com.renvavex.mall.action.mallCordovaPay");
                intent.addCategory("com.renvavex.mall.action.category");
                intent.putExtra("URL", url);
                mWXSDKInstance.getContext().startActivity(intent);
                return;
            }
        }
        openURL(url);
    }

    @JSMethod(uiThread = true)
    public void openWxPage(final String url) {
        DOFLogUtil.e("openWxPage---->url=" + url);
        if (!TextUtils.isEmpty(url)) {
            // Tab prefixes are checked before the generic route, so a URL starting with
            // ME_PAGE_URL switches to the "tabMe" tab instead of opening a new activity.
            if (url.startsWith(MallData.HOME_PAGE_URL)) {
                Navigator.openMallTabPage("tabHome");
            } else if (url.startsWith(MallData.WISDOM_CHOOSE_URL)) {
                Navigator.openMallTabPage("tabWisdom");
            } else if (url.startsWith(MallData.ME_PAGE_URL)) {
                Navigator.openMallTabPage("tabMe");
            } else {
                // The flags come from substring checks anywhere in the URL, e.g.
                // "a.js?isTranslucent=1&new_page_style=modal" opens a translucent modal page.
                openWeexPage(url, url.contains("isTranslucent=1"), url.contains("new_page_style=modal"));
            }
        } else {
            DOFLogUtil.e("openWxPage---->url is empty");
        }
    }

    private void openWeexPage(final String url, boolean isTranslucent, final boolean showModal) {
        // Cleared before the empty check, so even an empty URL resets the value that
        // getWhitePathH5Url returns.
        Navigator.currOpenPageH5Url = "";
        if (TextUtils.isEmpty(url)) return;
        String scheme = Uri.parse(url).getScheme();
        String realUrl = url;
        // A URL without an http or https scheme is treated as relative, e.g. "pages/a.js" becomes
        // MallData.BASE_URL + "pages/a.js".
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            realUrl = MallData.BASE_URL + url;
        }
        // The mall index URL brings back the tab page instead of stacking a new activity.
        if (MallData.MALL_WEEX_INDEX_URL.equals(realUrl)) {
            Navigator.openMallTabPage();
        } else if (showModal) {
            MallWeexLoginActivity.startPageActivity(mWXSDKInstance.getContext(), realUrl, isTranslucent);
        } else {
            MallWeexActivity.startPageActivity(mWXSDKInstance.getContext(), realUrl, isTranslucent);
        }
    }

    @JSMethod(uiThread = true)
    public void openWxPageTranslucent(final String url) {
        // The page is always translucent here; only the modal marker chooses the modal activity.
        if (!TextUtils.isEmpty(url) && url.contains("new_page_style=modal")) {
            openWeexPage(url, true, true);
        } else {
            openWeexPage(url, true, false);
        }
    }


    @JSMethod(uiThread = true)
    public void popNativePage(String path, final JSCallback callback) {
        // Finishes whichever activity is on top at call time, then reports true to the callback.
        ActivityUtils.getTopActivity().finish();
        if (callback != null)
            callback.invoke(true);
    }

    @JSMethod(uiThread = true)
    public void fireNativeGlobalEvent(String eventName, String params, JSCallback callback) {
        // Entries with null values are dropped, so their keys are absent from the event data.
        JSONObject json = JSON.parseObject(params);
        Map<String, Object> data = new HashMap<>();
        if (json != null) {
            Set<String> set = json.keySet();
            for (String key : set) {
                Object value = json.get(key);
                if (value != null) {
                    data.put(key, value);
                }
            }
        }
        log("eventName=" + eventName + ",param=" + params);
        // The event goes to every live Weex instance, including the one that fired it.
        List<WXSDKInstance> instances = WXSDKManager.getInstance().getWXRenderManager().getAllInstances();
        for (WXSDKInstance instance : instances) {
            instance.fireGlobalEventCallback(eventName, data);
        }
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("ok", true);
            // The callback gets {ok: true} whether or not any instance listens for the event.
            callback.invoke(result);
        }
    }

    @JSMethod(uiThread = true)
    public void confirm(JSONObject options, final JSCallback callback) {
        // The dialog needs an Activity context; otherwise the method returns without invoking the
        // callback.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            DOFLogUtil.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String message = "";
        String tipMsg = "";
        String okTitle = OK;
        String cancelTitle = CANCEL;
        boolean canCancel = false;
        boolean showClose = false;
        // Missing keys read as null strings and false booleans; if parsing throws partway, the
        // values already read are kept.
        if (options != null) {
            try {
                message = options.getString(MESSAGE);
                tipMsg = options.getString(TIP_MSG);
                okTitle = options.getString(OK_TITLE);
                cancelTitle = options.getString(CANCEL_TITLE);
                canCancel = options.getBooleanValue(CAN_CANCEL);
                showClose = options.getBooleanValue(CLOSE);
            } catch (Exception e) {
                DOFLogUtil.e(TAG, "[WXModalUIModule] confirm param parse error ", e);
            }
        }
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        MallAppDialog dialog = new MallAppDialog(mWXSDKInstance.getContext());
        // Only the OK title gets a fallback; cancelTitle is passed on as read.
        if (TextUtils.isEmpty(okTitle)) {
            okTitle = OK;
        }
        dialog.setButtonName(okTitle, cancelTitle);
        dialog.setMessage(message);
        dialog.setTipText(tipMsg);
        dialog.setCloseButtonVisible(showClose);
        // Final copies let the anonymous listener capture titles that were reassigned above.
        final String okTitleFinal = okTitle;
        final String cancelTitleFinal = cancelTitle;
        dialog.setOnClickListener(new MallAppDialog.OnDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // The callback receives the tapped button's title, e.g. okTitle "Buy" gives "Buy";
                // the close button gives the string "showClose".
                if (callback != null) callback.invoke(okTitleFinal);
            }

            @Override
            public void onCancel(Dialog dialog) {
                if (callback != null) callback.invoke(cancelTitleFinal);
            }

            @Override
            public void onClose(Dialog dialog) {
                if (callback != null) callback.invoke(CLOSE);
            }
        });
        // Tapping outside dismisses the dialog only when canCancel was true.
        dialog.setCanceledOnTouchOutside(canCancel);
        dialog.show();
        // Tracking starts after show, so activeDialog points at a dialog that is already on
        // screen.
        tracking(dialog);
    }

    @JSMethod(uiThread = true)
    public void saveScreenshotWithArea(final JSONObject jsObj, final JSCallback callback) {
        // ImageUtils.screenshot receives the context cast to Activity, so any other context type
        // stops here.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            DOFLogUtil.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        final JSONObject json = new JSONObject();
        // doInBackground runs on ThreadUtils' single-thread executor, and the result is reported
        // through onSuccess or onFail.
        ThreadUtils.executeBySingle(new ThreadUtils.Task<File>() {
            @Override
            public File doInBackground() throws Throwable {
                if (jsObj != null) {
                    // Absent values read as 0, and each float is truncated when cast, e.g. 10.7
                    // becomes 10.
                    float x = jsObj.getFloatValue("x");
                    float y = jsObj.getFloatValue("y");
                    float width = jsObj.getFloatValue("width");
                    float height = jsObj.getFloatValue("height");
                    float cornerRadius = jsObj.getFloatValue("cornerRadius");
                    // The name has one-second resolution, so two captures in the same second
                    // produce the same file name.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String imageName = "medal_" + sdf.format(new Date()) + ".png";
                    return ImageUtils.screenshot((Activity) mWXSDKInstance.getContext(), (int) x, (int) y, (int) width, (int) height, (int) cornerRadius, imageName);
                }
                return null;
            }

            @Override
            public void onSuccess(File result) {
                if (result != null) {
                    json.put("status", 1);
                    String fileName = result.getAbsolutePath();
                    if (fileName.contains(".") && !fileName.startsWith("file://")) {
                        fileName = "file://local" + fileName;
                    }
                    json.put("filePath", fileName);
                } else {
                    // A null file means no parameters were given or no image was produced, and
                    // both cases report status 0.
                    json.put("status", 0);
                }
                if (callback != null) callback.invoke(json.toString());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                // A thrown error also reports status 0, so the script always gets a reply.
                json.put("status", 0);
                if (callback != null) callback.invoke(json.toString());
                DOFLogUtil.e(TAG, "[WXModalUIModule] confirm param parse error ", t);
            }
        });
    }

    /**
     * Unlike the screenshot, the coordinates stay floats and the source image comes from
     * "imageUrl" rather than the screen.
     */
    @JSMethod
    public void clipImage(final JSONObject jsObj, final JSCallback callback) {
        ThreadUtils.executeBySingle(new ThreadUtils.Task<File>() {
            @Override
            public File doInBackground() throws Throwable {
                if (jsObj != null) {
                    float x = jsObj.getFloatValue("x");
                    float y = jsObj.getFloatValue("y");
                    float width = jsObj.getFloatValue("width");
                    float height = jsObj.getFloatValue("height");
                    String imageUrl = jsObj.getString("imageUrl");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String imageName = "medal_" + sdf.format(new Date()) + ".png";
                    return ImageUtils.clipImage(imageUrl, x, y, width, height, imageName);
                }
                return null;
            }

            @Override
            public void onSuccess(File result) {
                String fileName = "";
                if (result != null) {
                    fileName = result.getAbsolutePath();
                    if (fileName.contains(".") && !fileName.startsWith("file://")) {
                        fileName = "file://local" + fileName;
                    }
                }
                // The callback receives a bare path string rather than JSON, or "" when no file
                // was produced.
                if (callback != null) callback.invoke(fileName);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                // A failure reports "", the same as a missing file.
                if (callback != null) callback.invoke("");
                DOFLogUtil.e(TAG, "[WXModalUIModule] confirm param parse error ", t);
            }
        });
    }

    /**
     * Setting the dismiss listener replaces any listener already on the dialog.
     */
    private void tracking(final Dialog dialog) {
        activeDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activeDialog = null;
            }
        });
    }

    @JSMethod(uiThread = true)
    public void showImages(String photoUrls, int index) {
        try {
            // Each element is converted with String.valueOf, and parse errors are caught below, so
            // nothing opens.
            JSONArray photos = JSONArray.parseArray(photoUrls);
            if (photos != null) {
                ArrayList<String> photoList = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    String item = String.valueOf(photos.get(i));
                    if (item.startsWith("//")) { // 处理不带http头的链接
                        item = "http:" + item;
                    }
                    photoList.add(item);
                }
                // The index is passed on unchanged; no range check is done here.
                PhotoDisplayActivity.startActivity(mWXSDKInstance.getContext(), photoList, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void cacheConfig(JSONObject cacheConfig, JSCallback callback) {
        try {
            // A null cacheConfig throws inside the try and reports 0; a missing key saves nothing
            // but still reports 1.
            Integer cacheType = cacheConfig.getInteger(CacheConfig.PARAM_CACHE_CONFIG);
            if (cacheType != null) {
                CacheManager.get().saveCacheConfig(cacheType);
            }
            if (callback != null) callback.invoke(1);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.invoke(0);
        }
    }

    /**
     * The cache methods below run off the UI thread and pass their arguments straight to
     * CacheManager.
     */
    @JSMethod(uiThread = false)
    public void saveJsFileNew(String fileName) {
        CacheManager.get().cacheJSFile(fileName);
    }

    @JSMethod(uiThread = false)
    public void clearJsFile(String fileName) {
        CacheManager.get().deleteJSFile(fileName);
    }

    @JSMethod(uiThread = false)
    public void cacheApiData(String url, String data) {
        CacheManager.get().cacheApiData(url, data);
    }

    @JSMethod(uiThread = false)
    public void getApiCacheData(String url, JSCallback callback) {
        // This callback is required; unlike the methods above, it is not null-checked.
        callback.invoke(CacheManager.get().getApiCacheData(url));
    }

    @JSMethod(uiThread = true)
    public void getWhitePathH5Url(final JSCallback callback) {
        // Returns whatever Navigator holds now; openWeexPage resets it to "".
        callback.invoke(Navigator.currOpenPageH5Url);
    }

    @JSMethod
    public void log(String logMsg) {
        DOFLogUtil.i(TAG, logMsg);
    }

    @JSMethod
    public void log(String logMsg, String logLevel) {
        int logType = -1;
        // The level match is case-sensitive; null and unknown names leave logType at -1.
        switch (logLevel == null ? "" : logLevel) {
            case "Warn":
                logType = Log.WARN;
                break;
            case "Verbose":
                logType = Log.VERBOSE;
                break;
            case "Debug":
                logType = Log.DEBUG;
                break;
            case "Error":
                logType = Log.ERROR;
                break;
            case "Info":
                logType = Log.INFO;
                break;
            case "Assert":
                logType = Log.ASSERT;
                break;
            default:
                break;
        }
        // Only Warn, Error and Assert get their own level; Verbose, Debug, Info and unknown levels
        // are all logged as info.
        switch (logType) {
            case Log.WARN:
                DOFLogUtil.w(TAG, logMsg);
                break;
            case Log.ERROR:
                DOFLogUtil.e(TAG, logMsg);
                break;
            case Log.ASSERT:
                DOFLogUtil.a(TAG, logMsg);
                break;
            default:
                DOFLogUtil.i(TAG, logMsg);
                break;
        }
    }

    @JSMethod(uiThread = false)
    public void updateInterceptorConfig() {
        NavigatorManager.updateConfig();
    }

    @JSMethod(uiThread = false)
    public void switchAppEnv(String env){
        // The service is looked up on each call and receives the env string unchanged.
        IMain service = ServiceLoaderHelper.getService(IMain.class);
        service.changeEnv(env);
    }
}
