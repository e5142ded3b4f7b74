/*
 * Weex module that lets JavaScript open native pages; neither Weex method invokes its callbacks.
 * goToMeijuPageWithUrl sends a url field straight to the router. goToMeijuPage lets CommonRouter
 * interpret the message, then starts the app's own Weex page activity by implicit intent, opens a
 * mall Weex view, or falls back to the mall route with the raw JSON. toSibiciVoiceControl fetches
 * and caches a voice authorization, calls itself again once the value is stored, then launches the
 * voice activity if the permission check shows no dialog.
 */
package com.rentara.weex.meiyun.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.weex.commons.R;
import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.router.CommonRouter;
import com.rentara.weex.meiyun.module.router.RouterResultBean;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.branoro.base.util.permission.PermissionUtil;
import com.branoro.iot_common.util.FileUtils;
import com.branoro.iot_common.util.NetHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 跳转路由的模块
 */
public class RouterMoudule extends WXModule {

    @JSMethod
    public void goToMeijuPageWithUrl(String message, JSCallback success, JSCallback failCallback) {
        try {
            // A malformed message is caught and printed, and nothing opens; an empty url is also
            // ignored.
            JSONObject jsonObject = new JSONObject(message);
            String routerPath = jsonObject.optString("url");
            if (!TextUtils.isEmpty(routerPath)) {
                DOFRouter.INSTANCE.create(routerPath).navigate();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void goToMeijuPage(String msg, JSCallback success, JSCallback failCallback) {
        WeexDOFLog.i("weex_log", " RouterMoudule goToMeijuPage :", msg);
        try {
            RouterResultBean routerBean = CommonRouter.getRouterBean(new JSONObject(msg));
            if (routerBean != null) {
                Intent intent = new Intent();
                // setPackage limits the implicit intent to activities in this app, so only those
                // are matched by the action and category.
                intent.setPackage(mWXSDKInstance.getContext().getPackageName());
                intent.setAction("com.renvavex.mall.action.weexpage");
                intent.addCategory("com.renvavex.mall.action.category");
                intent.putExtra("viewTag", routerBean.getViewTag());
                if (!TextUtils.isEmpty(routerBean.getJsPath())) {
                    // Any jsPath beginning with http, https included, is treated as remote and
                    // passed through unchanged.
                    boolean remotePath = routerBean.getJsPath().startsWith("http");
                    if (remotePath) {
                        // jsRootPath 远程资源：直接使用原地址
                        intent.putExtra("jsRootPath", routerBean.getJsPath());
                    } else {
                        // jsRootPath 本地资源：SD卡路径为主，jsRootBackupPath为asset中的兜底路径
                        intent.putExtra("jsRootPath", FileUtils.CUSPATH + routerBean.getJsPath());
                        intent.putExtra("jsRootBackupPath", "file:///android_asset/" + "assetsWeex/" + routerBean.getJsPath());
                    }
                    mWXSDKInstance.getContext().startActivity(intent);
                } else if (!TextUtils.isEmpty(routerBean.getRemoteUrl())) {
                    // Mall URLs go through the router to a Weex view instead of the intent
                    // prepared above, which is then left unused.
                    if (routerBean.isMallUrl()) {
                        DOFRouter.INSTANCE.create("mallweexView")
                                .withString("URL", routerBean.getRemoteUrl())
                                .withBoolean("TRANSLUCENT", false)
                                .withString("viewTag", routerBean.getViewTag())
                                .navigate();
                    } else {
                        intent.putExtra("jsRootPath", routerBean.getRemoteUrl());
                        mWXSDKInstance.getContext().startActivity(intent);
                    }
                } else {
                    // With neither a jsPath nor a remote URL, the raw message is forwarded to the
                    // fallback mall route, as when getRouterBean returns null.
                    DOFRouter.INSTANCE.create("renvavex-mall")
                            .withString("jsonStr", msg)
                            .navigate();
                }
            } else {
                DOFRouter.INSTANCE.create("renvavex-mall")
                        .withString("jsonStr", msg)
                        .navigate();
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse failure, is only logged and printed, so
            // nothing opens.
            WeexDOFLog.i("weex_log", " RouterMoudule goToMeijuPage occor exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void toSibiciVoiceControl(final WXSDKInstance wxsdkInstance, final Context context, final String deviceType,
                                            final String deviceId) {
        String authorizeResult = (String) SharedPreferencesUtils.getParam(context, "sibiciVoiceAuthorize", "");
        // An empty cached value triggers a network request; a non-empty one is reused as is on
        // every later call.
        if (TextUtils.isEmpty(authorizeResult)) {
            (new NetHelper(context)).getAuthorizeVoice(new NetHelper.AuthorizeVoiceListener() {
                @Override
                public void onAuthorizeSuccess(final String authorString) {
                    // If the Weex container view is gone, the fetched authorization is neither
                    // stored nor used.
                    if (wxsdkInstance.getContainerView() != null) {
                        // Posting to the view runs the store and the recursive call on the UI
                        // thread; once the value is stored, the recursive call takes the else
                        // branch.
                        wxsdkInstance.getContainerView().post(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferencesUtils.setParam(context, "sibiciVoiceAuthorize", authorString);
                                toSibiciVoiceControl(wxsdkInstance, context, deviceType, deviceId);
                            }
                        });
                    }
                }

                @Override
                public void onAuthorizeFail(Exception exception) {
                    // A failed authorization is only printed, and the voice page is not opened.
                    exception.printStackTrace();
                }
            }, deviceType);
        } else {
            WeexDOFLog.d("toSibiciVoiceControl", "get sibiciVoiceAuthorize success");
            // The voice activity starts only when willShowCheckDialog returns false for the record
            // audio permission.
            boolean showDialog = PermissionUtil.willShowCheckDialog(
                    context,
                    context.getString(R.string.please_enable_record_audio_title),
                    context.getString(R.string.please_enable_record_audio_msg),
                    "android.permission.RECORD_AUDIO");
            if (!showDialog) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.sibicivoice");
                intent.addCategory("com.renvavex.mall.action.category");
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("authorizeResult", authorizeResult);
                // Unlike goToMeijuPage, this implicit intent has no package set, so it resolves by
                // action and category alone.
                context.startActivity(intent);
            }
        }
    }
}
