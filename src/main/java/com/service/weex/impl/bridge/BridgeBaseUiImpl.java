/*
 * Bridges Weex page calls to native Android UI: a share panel, page reload, keyboard hiding,
 * confirm dialogs, a screen wake lock, status bar styling, a loading dialog, toasts, a captcha
 * dialog and an app update check. Arguments arrive as JSON strings or JSONObjects, and results go
 * back to JavaScript as JSON strings through the JSCallback arguments. The methods take their
 * Context from mWXSDKInstance, and several cast it to Activity. One LoadingDialog is shared by the
 * show and hide methods; it is built on first use and released in onActivityDestroy. The captcha
 * dialog reference lives from showCaptcha until its close callback runs.
 */
package com.service.weex.impl.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.weex.commons.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.rentara.weex.WeexDOFLog;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.bean.ButtonBean;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.base.ui.dialog.MideaDialog;
import com.branoro.base.ui.toast.MToast;
import com.branoro.business.mall.ui.CaptchaDialog;
import com.branoro.service.weex.protocol.bridge.IBridgeBaseUi;
import com.branoro.share.ShareHelper;
import com.branoro.share.ShareParams;
import com.branoro.update.UpdateHelper;
import com.renvavex.mall.wxapi.ShareResultListener;
import com.taldaren.base.event.EventCenter;
import com.taldaren.base.event.EventCode;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeBaseUiImpl extends BaseBridge implements IBridgeBaseUi {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Built lazily by showLoadingInternal and reused by every later show and hide, so settings
     * such as the auto-dismiss time and tip carry over between calls; set back to null only in
     * onActivityDestroy.
     */
    private LoadingDialog mLoading = null;

    /**
     * Replaced on each showCaptcha call and cleared by the dialog's onClose callback.
     */
    private CaptchaDialog mCaptDialog;

    /** 默认的可以分享的平台 */
    private final String[] mDefaultTypes = {"wx", "wxTimeline", "qq", "qzone"};
    private final String[] mDefaultExtendList = {"refresh", "copy", "openBrowser"};

    /**
     * 构造器，调用父类的构造器
     *
     * @param instance
     */
    BridgeBaseUiImpl(WXSDKInstance instance) {
        super(instance);
    }
    
    @Override
    public void onActivityDestroy() {
        // Dismissing and dropping the shared dialog before base cleanup means a later show builds
        // a fresh LoadingDialog instead of reusing one made with the destroyed page's context.
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
        super.onActivityDestroy();
    }

    @Override
    public void customSharePanel(String shareInfoJson, JSCallback onSuccessCb, JSCallback onFailureCb) {
        // Any exception from parsing the JSON, reading its arrays or opening the panel reaches the
        // outer catch, which reports errorCode -1 and the exception message to onFailureCb.
        try {
            JSONObject params = new JSONObject();
            try {
                params.put("errorCode", "-1");
            } catch (JSONException e) {
                e.printStackTrace();
                onFailureCb.invoke(params.toString());
            }
            // Malformed input throws here; optString turns each missing key into an empty string.
            JSONObject object = new JSONObject(shareInfoJson);
            String title = object.optString("title");
            String pageUrl = object.optString("link");
            String imageUrl = object.optString("imgUrl");
            String content = object.optString("desc");

            try {
                if (!TextUtils.isEmpty(title)) {
                    // Escapes every percent sign not followed by two hex digits as %25, so
                    // URLDecoder can decode text with a stray percent sign: "50% off%21" becomes
                    // "50%25 off%21" and decodes to "50% off!".
                    title = title.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    title = URLDecoder.decode(title, "utf-8");
                }
                if (!TextUtils.isEmpty(content)) {
                    content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    content = URLDecoder.decode(content, "utf-8");
                    DOFLogUtil.d(TAG, content);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            Context context = mWXSDKInstance.getContext();
            // 支持的分享平台
            JSONArray types = object.optJSONArray("types");
            List<String> shareTypes = new ArrayList<>();
            if (types != null) {
                for (int i = 0, size = types.length(); i < size; i++) {
                    shareTypes.add(types.getString(i));
                }
            }
            // 如果没有传递，设置成默认的
            if (shareTypes.isEmpty()) {
                shareTypes.addAll(Arrays.asList(mDefaultTypes));
            }

            // 扩展项目
            List<String> extendList = new ArrayList<>();
            // An absent extendList leaves an empty list, which is passed on unchanged.
            JSONArray extendJsonArray = object.optJSONArray("extendList");
            if(extendJsonArray != null) {
                for (int i = 0; i < extendJsonArray.length(); i++) {
                    extendList.add(extendJsonArray.getString(i));
                }
            }

            ShareParams shareParams = new ShareParams();
            shareParams.title = title;
            shareParams.url = pageUrl;
            shareParams.imageUrl = imageUrl;
            shareParams.content = content;

            shareParams.resID = R.drawable.ic_launcher;

            // liteInfo overrides the title and image: imageUrl becomes an empty string when
            // liteInfo has no imgUrl. Its title is decoded without the percent escaping above, so
            // a stray percent sign there throws IllegalArgumentException, which the outer catch
            // reports as a failure.
            if (object.has("liteInfo")) {
                // getJSONObject throws when liteInfo is not a JSON object, which also ends in the
                // failure callback.
                JSONObject liteInfoJson = object.getJSONObject("liteInfo");
                String miniTitle = liteInfoJson.optString("title");
                if (!TextUtils.isEmpty(miniTitle)) {
                    try {
                        shareParams.title = URLDecoder.decode(miniTitle, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        shareParams.title = miniTitle;
                    }
                }
                shareParams.originalId = liteInfoJson.optString("userName");
                shareParams.pageUrl = liteInfoJson.optString("webpageUrl");
                shareParams.miniUrl = liteInfoJson.optString("path");
                shareParams.imageUrl = liteInfoJson.optString("imgUrl");
                shareParams.wxMiniType = liteInfoJson.optInt("wxMiniType");
            }
            if (object.has("imgBase64")) {
                shareParams.imgBase64 = object.getString("imgBase64");
            }

            // A Context that is not an Activity throws ClassCastException here, reported through
            // onFailureCb by the catch below.
            showShare((Activity) context, extendList, shareTypes, shareParams, onSuccessCb, onFailureCb);
        } catch (Exception e) {
            e.printStackTrace();
            if (onFailureCb != null) {
                JsonObject failJson = new JsonObject();
                failJson.addProperty("errorCode", "-1");
                // String.valueOf turns a null exception message into the text "null".
                failJson.addProperty("errorMessage", String.valueOf(e.getMessage()));
                onFailureCb.invoke(failJson.toString());
            }
        }
    }

    /**
     * 显示分享面板
     *
     * @param activity
     *            Activity
     * @param extendList
     *            扩展项目的列表
     * @param shareTypes
     *            分享平台的列表
     * @param shareParams
     *            分享内容
     * @param onSuccessCb
     *            分享成功返回结果回调
     * @param onFailureCb
     *            分享失败返回结果回调
     */
    private void showShare(Activity activity, List<String> extendList, List<String> shareTypes, ShareParams shareParams,
                           final JSCallback onSuccessCb, final JSCallback onFailureCb) {
        // A new helper is built per call for the given platforms, so the listener below holds only
        // this call's callbacks.
        ShareHelper shareHelper = ShareHelper.newInstance(activity, shareTypes, true);
        shareHelper.setShareResultListener(new ShareResultListener() {

            @Override
            public void onSuccessListener(int errorCode, String message) {
                // Forwards the helper's errorCode and message unchanged as JSON to onSuccessCb; if
                // building the JSON fails it is only logged and the callback is not invoked.
                try {
                    JSONObject params = new JSONObject();
                    params.put("errorCode", errorCode);
                    params.put("errorMessage", message);
                    onSuccessCb.invoke(params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailListener(int errorCode, String message) {
                // Same reply shape as the success path, sent to onFailureCb.
                try {
                    JSONObject params = new JSONObject();
                    params.put("errorCode", errorCode);
                    params.put("errorMessage", message);
                    onFailureCb.invoke(params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        shareHelper.showShareView(shareParams,extendList);
    }

    // 同customSharePanel
    @Override
    public void showSharePanel(String shareInfoJson, JSCallback onSuccessCb, JSCallback onFailureCb) {
        customSharePanel(shareInfoJson, onSuccessCb, onFailureCb);
    }

    @Override
    public void reload(String param, JSCallback onSuccessCb, JSCallback onFailureCb) {
        WeexDOFLog.i(TAG, " reload the weeex page ");
        try {
            // Replies {"status":0,"success":0} to the page before posting the reload event.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 0);
            jsonObject.put("success", 0);
            onSuccessCb.invoke(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event carries this instance's id, so subscribers can reload only the page that
        // asked.
        EventBus.getDefault().post(new EventCenter<>(EventCode.WEEX_PAGRE_RELOAD, mWXSDKInstance.getInstanceId()));
    }

    @Override
    public void killKeyboard() {
        // Returns quietly when there is no instance or context; otherwise hides the soft keyboard
        // using the decor view's window token, assuming the context is an Activity.
        if (mWXSDKInstance == null) {
            return;
        }
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            Window window = ((Activity) context).getWindow();
            if (window != null) {
                View v = window.getDecorView();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void showConfirmView(JSONObject jsonObject, JSCallback approveCb, JSCallback rejectCb) {

        // Both the null and non-Activity cases return without invoking either callback.
        if (jsonObject == null) {
            return;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            WeexDOFLog.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String content = "";
        String title = "";
        JSONArray args = null;
        if (jsonObject != null) {
            // content and title are required: if content is missing, the exception skips the later
            // reads, so title stays empty and args stays null.
            try {
                content = jsonObject.getString("content");
                title = jsonObject.getString("title");
                args = jsonObject.optJSONArray("args");
            } catch (Exception e) {
                WeexDOFLog.e(TAG, "[WXModalUIModule] confirm param parse error ", e);
            }
        }
        final List<ButtonBean> listLShow = new ArrayList<>();
        final MideaDialog mMideaDialog = new MideaDialog(mWXSDKInstance.getContext());
        if (args != null && args.length() > 0) {

            for (int j = 0; j < args.length(); j++) {
                try {
                    // An entry lacking confirmText or an integer index is logged and left out, so
                    // the remaining buttons still show.
                    JSONObject beans = args.getJSONObject(j);
                    String confirmTexts = beans.getString("confirmText");
                    int mindexs = beans.getInt("index");
                    ButtonBean tempbean = new ButtonBean();
                    tempbean.setConfirmText(confirmTexts);
                    tempbean.setIndex(mindexs);
                    listLShow.add(tempbean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // One result object is shared by all buttons; each click overwrites confirmText and index
        // before replying.
        final JSONObject result = new JSONObject();
        if (listLShow.size() > 0) {
            // Three or more buttons go into a vertical list; one or two use the left and right
            // slots, with the first entry on the left.
            if (listLShow.size() > 2) {
                mMideaDialog.addButtonListV(listLShow, new MideaDialog.CallBackOnclick() {
                    @Override
                    public void callBackData(ButtonBean mButtonBean) {
                        if (approveCb != null) {
                            try {
                                result.put("confirmText", mButtonBean.getConfirmText());
                                result.put("index", mButtonBean.getIndex());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            approveCb.invoke(result.toString());
                        }
                    }
                });
            } else {
                for (int m = 0; m < listLShow.size(); m++) {
                    final ButtonBean mButtonBean = listLShow.get(m);
                    if (m == 0) {
                        mMideaDialog.setButtonLeft(mButtonBean.getConfirmText(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (approveCb != null) {
                                    try {
                                        result.put("confirmText", mButtonBean.getConfirmText());
                                        result.put("index", mButtonBean.getIndex());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    approveCb.invoke(result.toString());
                                }
                            }
                        });
                    } else {
                        mMideaDialog.setButtonRight(mButtonBean.getConfirmText(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (approveCb != null) {
                                    try {
                                        result.put("confirmText", mButtonBean.getConfirmText());
                                        result.put("index", mButtonBean.getIndex());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    approveCb.invoke(result.toString());
                                }
                            }
                        });
                    }
                }
            }
        }
        // With no valid args no buttons are set here; message, title and show run in every case
        // that reaches this point.
        mMideaDialog.setMessage(content);
        mMideaDialog.setTitle(title);
        mMideaDialog.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setIdleTimerDisabled(JSONObject flag, JSCallback callBack, JSCallback failCallBack) {
        // Each call acquires a new wake lock that turns the screen on and keeps it bright until
        // its timeout; nothing happens without a context.
        if (mContext != null && mContext.getApplicationContext() != null) {
            PowerManager pm = (PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "bright");
            // Timeout of 1 * 60 * 1000 = 60000 ms, after which the system releases the lock.
            mWakeLock.acquire(1 * 60 * 1000);// 亮屏1分钟
        }
    }

    @Override
    public void setStatusBar(JSONObject jsObj, JSCallback onSuccessCb, JSCallback onFailureCb) {
        // Without a params object holding colorMode the bar is left as is. colorMode "2" passes
        // false to setStatusBarLightMode, and any other value, such as "1", passes true.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        JSONObject options = jsObj.optJSONObject("params");
        if (options != null && options.has("colorMode")) {
            BarUtils.setStatusBarLightMode(activity, !TextUtils.equals(options.optString("colorMode"), "2"));
        }
    }

    @Override
    public void setStatusBarColor(JSONObject jsObj, JSCallback onSuccessCb, JSCallback onFailureCb) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        JSONObject options = jsObj.optJSONObject("params");
        if (options != null && options.has("statusBarColor")) {
            // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on others, which this method does not catch.
            BarUtils.setStatusBarColor(activity, Color.parseColor(options.optString("statusBarColor")));
        }
    }

    @Override
    public void showLoading() {
        // No options: no tip, and auto-dismiss stays on.
        showLoading(null);
    }

    @JSMethod
    public void showLoading(String jsObj) {
        // Passes showTip false, so a msg in jsObj is ignored.
        showLoadingInternal(jsObj, false, true);
    }

    /**
     * 显示Loading，可传递由UI显示的消息提示信息
     * 
     */
    @Override
    @JSMethod
    public void showLoadingWithMsg(String jsObj) {
        showLoadingInternal(jsObj, true, true);
    }

    /**
     * 显示Loading，可传递由UI显示的消息提示信息
     * 
     * 并且不做超时时间处理
     */
    @Override
    public void showLoadingWithMsgNoTimeout(String jsObj) {
        showLoadingInternal(jsObj, true, false);
    }

    /**
     * 显示Loading，可传递由UI显示的消息提示信息
     *
     * @param showTip
     *            是否显示提示消息信息
     * @param isTimeOut
     *            是否做超时处理
     */
    private void showLoadingInternal(String jsObj, boolean showTip, boolean isTimeOut) {
        // A finishing or missing page gets no dialog.
        if (checkIsPageFinish()) {
            return;
        }

        if (mLoading == null) {
            mLoading = new LoadingDialog(mWXSDKInstance.getContext());
        }
        // Theme resets to 0 on every call unless bgStyle is "white", which gives 1.
        int theme = 0;
        if (!TextUtils.isEmpty(jsObj)) {
            try {
                JSONObject json = new JSONObject(jsObj);
                // 背景风格
                theme = "white".equals(json.optString("bgStyle")) ? 1 : 0;
                // 持续时间
                double duration = json.optDouble("duration", 0);
                // duration is in seconds: 1.5 sets 1500 ms. Zero or absent keeps whatever time the
                // reused dialog had before.
                if (duration > 0) {
                    mLoading.setTime((long) (duration * 1000));
                }
                // 显示的消息
                if (showTip) {
                    mLoading.setTip(json.optString("msg"));
                } else {
                    mLoading.setTip(null);
                }
            } catch (JSONException e) {
                // On malformed JSON the tip and time keep their earlier values and theme stays 0.
                WeexDOFLog.d(TAG, "showLoading: " + e.getMessage());
            }
        } else {
            mLoading.setTip(null);
        }
        mLoading.setTheme(theme);

        // 是否自动超时关闭
        if (!isTimeOut) {
            mLoading.showWithoutAutoDismiss();
        } else {
            mLoading.show();
        }
    }

    @Override
    public void hideLoading() {
        // All three hide methods behave the same: they skip on a finished page, otherwise they
        // dismiss the shared dialog but keep it for reuse.
        if (checkIsPageFinish()) {
            return;
        }
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    /**
     * 隐藏Loading
     */
    @Override
    public void hideLoadingWithMsg() {
        if (checkIsPageFinish()) {
            return;
        }
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    /**
     * 隐藏Loading
     */
    @Override
    public void hideLoadingWithMsgNoTimeout() {
        if (checkIsPageFinish()) {
            return;
        }
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public void toast(String jsObj) {
        // Silently ignored when there is no JSON, instance or context.
        if (TextUtils.isEmpty(jsObj) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(jsObj);
            // message:显示的文案
            String message = json.getString("message");
            String duration = json.optString("duration");
            int time = 0;
            if (!TextUtils.isEmpty(duration)) {
                try {
                    // A non-integer duration is logged and treated as 0.
                    time = Integer.parseInt(duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Durations above 3 select the long toast: "5" gives 1, "3" gives 0.
            int longTime = time > 3 ? 1 : 0;
            int bgStyle = "white".equals(json.optString("bgStyle")) ? 1 : 0;

            MToast.show(mWXSDKInstance.getContext(), message, longTime, bgStyle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check the current page is finish or not
     *
     * @return true, there is finish, otherwise false.
     */
    private boolean checkIsPageFinish() {
        // A context that is not an Activity counts as not finished.
        return mWXSDKInstance == null || mWXSDKInstance.getContext() == null ||
                (mWXSDKInstance.getContext() instanceof Activity && ((Activity) mWXSDKInstance.getContext()).isFinishing());
    }

    @Override
    public void showCaptcha(JSONObject jsonObject, final JSCallback callback, final JSCallback errCallback) {

        // Without a params object the call only logs and returns, invoking neither callback.
        JSONObject option = jsonObject.optJSONObject("params");
        if (option == null) {
            DOFLogUtil.e(TAG, "showCaptcha: event is empty.");
            return;
        }

        String appId = option.optString("appId");
        option.optString("type");

        // An empty appId shows a short toast from a string resource and stops.
        if (TextUtils.isEmpty(appId)) {
            ToastUtils.showShort(mWXSDKInstance.getContext()
                    .getString(com.branoro.business.mall.R.string.slider_verify_id_fail));
            return;
        }

        // Each call builds a new dialog and overwrites the field.
        mCaptDialog = new CaptchaDialog(mWXSDKInstance.getContext());
        mCaptDialog.setListener(new CaptchaDialog.CaptchaListener() {
            @Override
            public void onSuccess(String token) {
                // Success dismisses the dialog and replies once with {"token": ...}.
                mCaptDialog.dismiss();
                JsonObject jb = new JsonObject();
                jb.addProperty("token", token);
                callback.invoke(jb.toString());
            }

            @Override
            public void onFail(String code, String msg) {
                JsonObject jb = new JsonObject();
                jb.addProperty("code", code);
                jb.addProperty("msg", msg);
                // invokeAndKeepAlive keeps errCallback usable, so every failed attempt can be
                // reported while the dialog stays open; plain invoke on the success path lets Weex
                // release that callback.
                errCallback.invokeAndKeepAlive(jb.toString());
            }

            @Override
            public void onClose() {
                mCaptDialog = null;
            }
        });

        // init gets the appId before the dialog is shown, and show is skipped if it is already
        // showing.
        mCaptDialog.init(appId);
        if (!mCaptDialog.isShowing()) {
            mCaptDialog.show();
        }
    }

    @Override
    public void checkForAppUpdate(JSONObject jsonObject, final JSCallback callback, final JSCallback errCallback) {
        // Both outcomes reply with {"errorMessage": mess}; the method starts the check and
        // returns, with replies arriving later through the listener.
        UpdateHelper updateHelper = new UpdateHelper(mWXSDKInstance.getContext(), true);
        updateHelper.setUpdateCheckListener(new UpdateHelper.UpdateCheckListener() {

            @Override
            public void onSuccess(String mess) {
                JsonObject json = new JsonObject();
                json.addProperty("errorMessage", mess);
                if (callback != null) {
                    callback.invoke(json.toString());
                }
            }

            @Override
            public void onFail(String mess) {

                JsonObject json = new JsonObject();
                json.addProperty("errorMessage", mess);
                if (errCallback != null) {
                    errCallback.invoke(json.toString());
                }
            }
        });
        updateHelper.requestUserInfoForUpdate();
    }

}
