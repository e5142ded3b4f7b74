/*
 * Handles every route whose path begins with "renvavex", which includes "renvavex-mall". A JSON
 * string in the "jsonStr" extra is first unpacked into plain string extras on the same navigator,
 * so the second step reads "type", "url", "pageName" and the other values from one Bundle. The
 * "type" value then chooses the target: the common web page, the mall web or weex page through the
 * IMall service, the weex container, the main page, or the login and profile pages. A missing or
 * unknown type starts no navigation.
 */
package com.renvavex.mall.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.branoro.base.core.AppLifecycle;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.dofrouter.api.interfaces.IRouteInterceptor;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.util.StringUtil;
import com.taldaren.base.service.IMall;
import com.taldaren.common.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RenvavexMallInterceptor implements IRouteInterceptor {
    private static final String TAG = "RenvavexMallInterceptor";

    @Override
    public boolean intercept(Context context, DOFRouter.Navigator navigator) {
        String path = navigator.getPath();
        // Returns true whether or not executeIntercept starts a navigation, so the router does
        // nothing further with a matching path.
        if (!TextUtils.isEmpty(path) && (path.startsWith("renvavex-mall") || path.startsWith("renvavex"))) {
            // Must run before executeIntercept, which reads only extras, including those this step
            // adds.
            replaceJsonParam(navigator);
            executeIntercept(context, navigator);
            return true;
        }
        return false;
    }

    /**
     * 替换window.bridge交互jsonStr字符串
     *
     * @param navigator 路由调整
     */
    private void replaceJsonParam(DOFRouter.Navigator navigator) {
        String jsonStr = navigator.getExtras().getString("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optString gives "" when "type" is absent, so such a jsonStr replaces any
                // existing type extra with "", which matches no case in executeIntercept.
                String type = jsonObject.optString("type");
                navigator.withString("type", type);

                // Without a "param" object only "type" is copied across.
                JSONObject jsonObjectParam = jsonObject.optJSONObject("param");
                if (jsonObjectParam == null) return;
                Iterator it = jsonObjectParam.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Every param value is stored as a string, so numbers and booleans arrive as
                    // text; e.g. {"needNavigation":1} becomes the string "1", which Bundle.getInt
                    // cannot read as an int, so the default 0 is used.
                    String value = jsonObjectParam.optString(key);
                    if ("url".equals(key)) {
                        // Only "url" is percent-decoded, e.g. "a%2Fb" becomes "a/b" (URLDecoder
                        // also turns "+" into a space); every other key keeps its raw text.
                        value = URLDecoder.decode(value, "utf-8");
                    }
                    navigator.withString(key, value);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行自定义拦截处理
     *
     * @param context   上下文
     * @param navigator 路由调整
     */
    private void executeIntercept(Context context, DOFRouter.Navigator navigator) {
        Bundle bundle;
        // When called with the Application, the top Activity is used if it is neither finishing
        // nor destroyed, so the IMall calls below get an Activity; otherwise the Application is
        // kept.
        if (context instanceof Application) {
            Activity currentActivity = AppLifecycle.get().getTopActivity();
            if (null != currentActivity && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                context = currentActivity;
            }
        }

        String type = navigator.getExtras().getString("type");
        String url = navigator.getExtras().getString("url");
        String viewTag = navigator.getExtras().getString("viewTag");
        String remoteUrl = navigator.getExtras().getString("remoteUrl");
        // needNavigation为0时隐藏导航栏
        int needNavigation = navigator.getExtras().getInt("needNavigation", 0);
        // hide_share_more是否更多按钮
        String hide_share_more = navigator.getExtras().getString("hide_share_more", "false");
        // hide_share_more may be the string "true" (as unpacked from jsonStr) or a real boolean;
        // either form sets the flag.
        boolean hide_share_more_boolean = navigator.getExtras().getBoolean("hide_share_more", false);
        boolean is_hide_share_more = false;
        if (TextUtils.equals("true", hide_share_more) || hide_share_more_boolean) {
            is_hide_share_more = true;
        }
        // Switching on a null String would throw NullPointerException, so a missing type ends
        // here.
        if (type == null) return;
        switch (type) {
            case "jumpWebView":
                if (!TextUtils.isEmpty(url)) {
                    // Forwards all incoming extras, then overrides url, type 11 and the caller's
                    // flags; the top bar is hidden when needNavigation is 0, which is also its
                    // value when absent.
                    DOFRouter.INSTANCE.create("/common/web")
                            .withExtras(navigator.getExtras())
                            .withString("url", url)
                            .withInt("type", 11)
                            .withFlags(navigator.getFlags())
                            .withBoolean("hide_share_more", is_hide_share_more)
                            .withBoolean("hide_top_bar_and_immersion", needNavigation == 0)
                            .navigate();
                }
                break;
            case "jumpElecBusiness":
                if (!TextUtils.isEmpty(url)) {
                    ServiceLoaderHelper.getService(IMall.class).openMallWebPage(context, url);
                }
                break;
            case "jumpNativeWeex":
                String pageName = navigator.getExtras().getString("pageName");
                // login, accountQRCode and personalIntroView open fixed pages; any other name
                // opens the main page with a tab chosen by that name.
                if (pageName == null) break;
                switch (pageName) {
                    case "login":
                        DOFRouter.INSTANCE.create("/common/login").withInt("type", 4).withBoolean("isFromH5", true).navigate();
                        break;
                    case "accountQRCode":
                        String QRCode = navigator.getExtras().getString("QRCode");
                        String headerUrl = navigator.getExtras().getString("headerUrl");
                        String nickName = navigator.getExtras().getString("nickName");
                        DOFRouter.INSTANCE.create("/profile/saveUserInfo").withString("QRCode", QRCode).withString("headerUrl", headerUrl).withString("nickName", nickName).navigate();
                        break;
                    case "personalIntroView":
                        DOFRouter.INSTANCE.create("/profile/userInfo").navigate();
                        break;
                    default:
                        bundle = new Bundle();
                        String channelId = navigator.getExtras().getString("channelId");
                        // The tab is pageName, or pageName/channelId when a channel is set; e.g.
                        // "home" and "7" give "home/7". putAll runs afterwards, so an incoming
                        // selectTabName extra would replace this value.
                        bundle.putString("selectTabName", !TextUtils.isEmpty(channelId) ? (pageName + "/" + channelId) : pageName);
                        bundle.putAll(navigator.getExtras());
                        DOFRouter.INSTANCE.create("/common/main")
                                .withBundle("bundle", bundle)
                                .navigate();
                        break;
                }
                break;
            case "jumpElecBusinessWeex":
                if (!TextUtils.isEmpty(url)) {
                    ServiceLoaderHelper.getService(IMall.class).openMallWeexPage(context, url);
                }
                break;
            case "jumpWeex":
                DOFRouter.Navigator weexWebNavigator = DOFRouter.INSTANCE.create("/common/weex");
                // When pageName is set the method returns here and the weex navigator created
                // above is never used.
                if (!TextUtils.isEmpty(navigator.getExtras().getString("pageName"))) {
                    return;
                }

                if (!TextUtils.isEmpty(url)) {
                    // An address starting with "http" is loaded directly; any other value is a
                    // path under CommonUtils.BASE_PATH, with the bundled asset copy of the same
                    // path as backup. remoteUrl is used only when url is empty.
                    if (url.startsWith("http")) {
                        weexWebNavigator.withString("jsRootPath", url);
                    } else {
                        weexWebNavigator.withString("jsRootPath", CommonUtils.BASE_PATH + url)
                                .withString("jsRootBackupPath", "file:///android_asset/assetsWeex/" + url);
                    }
                } else if (!TextUtils.isEmpty(remoteUrl)) {
                    weexWebNavigator.withString("jsRootPath", remoteUrl);
                }

                // viewTag is always passed, as "" when StringUtil.isEmpty reports it empty.
                if (StringUtil.isEmpty(viewTag)) {
                    viewTag = "";
                }
                weexWebNavigator.withString("viewTag", viewTag).withFlags(navigator.getFlags()).navigate();
                break;
            case "jumpWeexHtml":
                // url is rewritten only when no pageName is given; otherwise it is passed on
                // unchanged.
                if (TextUtils.isEmpty(navigator.getExtras().getString("pageName"))) {
                    if (url != null && !TextUtils.isEmpty(url)) {
                        String[] urlSplit = url.split("\\.html");
                        String htmlUrl = urlSplit[0] + ".html";
                        String weexPath = CommonUtils.BASE_PATH + htmlUrl;
                        if (!FileUtils.isFileExists(weexPath)) {
                            url = "file:///android_asset/assetsWeex/" + url;
                        } else {
                            if (urlSplit.length > 1) {
                                url = "file://" + weexPath + urlSplit[1];
                            } else {
                                url = "file://" + weexPath;
                            }
                        }
                    } else if (!TextUtils.isEmpty(remoteUrl)) {
                        url = remoteUrl;
                    }
                }

                // Navigates with whatever url now holds, which is null when neither url nor
                // remoteUrl was given.
                DOFRouter.INSTANCE.create("/common/web")
                        .withExtras(navigator.getExtras())
                        .withString("url", url)
                        .withInt("type", 11)
                        .withFlags(navigator.getFlags())
                        .withBoolean("hide_share_more", is_hide_share_more)
                        .withBoolean("hide_top_bar_and_immersion", needNavigation == 0)
                        .navigate();
                break;
            default:
                break;
        }
    }
}
