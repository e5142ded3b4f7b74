/*
 * Opens shopping pages through the Kepler SDK for Weex JS callers: the cart, the order list
 * (native or web view), one item or a URL. It also adds SKUs to the cart. openCartWebViewPage,
 * openAppOrderPage, openWebViewOderPage and toJd first need a non-empty "authorization_to_jd"
 * preference; without it a bottom consent sheet opens, and agreeing replays the call held in
 * afterAuthor. Native opens return a KelperTask whose status, through mOpenAppAction, shows or
 * hides a loading dialog on mHandler. Context, callbacks, skuId, url and openByH5 live in fields
 * of one shared instance, so each call overwrites the previous call's state.
 */
package com.rentara.weex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alibaba.weex.commons.R;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.branoro.iot_common.GlobalConfig;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class JdHelper {

    /**
     * The single shared instance, created on the first getInstance call and kept for the life of
     * the process.
     */
    private static JdHelper mJdHelper;
    /**
     * Read once, when the class is loaded, from the IGlobalConfig service.
     */
    public static final boolean PUBLIC_SERVER = ServiceLoaderHelper.getService(IGlobalConfig.class).isPublicServer();

    /**
     * Selects the branch in toJd and mLoginListener. When true, url is opened in the SDK web view;
     * when false, the native item page for skuId is opened.
     */
    public static boolean openByH5;
    /**
     * Assigned in the static block below and used as the prefix for the mall page and for both
     * disclaimer URLs.
     */
    public static final String URL_QRCODE_BASE;

    static {
        URL_QRCODE_BASE = "http://qrcode.appvendor.example";
    }

    public static final String URL_AI_MALL_H5 = URL_QRCODE_BASE + "/NewShoppingMall/home.html";


    /**
     * The page opened by the web-view branch when openByH5 is true. No method here assigns it, so
     * callers must set it before toJd.
     */
    public String url = "";


    /**
     * The item opened by openItemDetailsPage in the native branch. Like url, it is set only from
     * outside this class.
     */
    public String skuId = "";
    /**
     * Passed as the timeout argument of every native open call (openOrderListPage and
     * openItemDetailsPage).
     */
    public final static int timeOut = 15;
    public final static String appId = "YOUR_KEPLER_APP_ID";
    public final static String unionId = "YOUR_KEPLER_UNION_ID";
    /**
     * Replaced on each add2Cart call by the map the caller passes in.
     */
    Map<String, Integer> skuMap = new HashMap<>();
    String[] skus;
    int[] numbers;
    /**
     * Passed with unionId and appId to addSkusToCar as the SDK's refer and sub-union arguments.
     */
    public String refer = "refer";
    public String subUnionId = "subUnionId";

    /**
     * The task of the latest native open. It is cleared when a status other than 1 arrives, and it
     * is marked cancelled when the loading dialog is cancelled.
     */
    KelperTask mKelperTask;
    LoadingDialog dialog;
    /**
     * The context the current loading dialog was built with. dialogShow compares it with mContext
     * to decide whether to rebuild the dialog.
     */
    Context dialogContext;

    /**
     * Creates the instance on the first call. Because mHandler is built with the instance, this
     * first call decides the thread mHandler posts to.
     */
    public static JdHelper getInstance() {
        if (mJdHelper == null) {
            mJdHelper = new JdHelper();
        }
        return mJdHelper;
    }


    /**
     * Status listener passed to each native open. The work is posted to mHandler so the dialog is
     * touched on that handler's thread. Type 1 shows the loading dialog. Any other type is taken
     * as the end of the open: the task is dropped and the dialog is dismissed.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int type) {
            mHandler.post(() -> {
                if (type == 1) {
                    dialogShow();
                } else {
                    mKelperTask = null;
                    dialogDiss();
                }
            });

        }

    };
    /**
     * Set by openAppOrderPage, openWebViewOderPage and toJd. Read by the loading dialog and by the
     * native open calls.
     */
    Context mContext;

    /**
     * The dialog is built with the mContext current at that moment, and reused while mContext stays.
     * Cancelling it marks the running task, if any, as cancelled.
     */
    private void dialogShow() {

        if (dialog == null || dialogContext != mContext) {
            dialog = new LoadingDialog(mContext);
            dialogContext = mContext;
            dialog.setOnCancelListener(dialogInterface -> {
                if (mKelperTask != null) {
                    mKelperTask.setCancel(true);
                }
            });
        }

        dialog.show();
    }

    /**
     * Does nothing before the first dialogShow, while dialog is still null.
     */
    private void dialogDiss() {

        if (dialog != null) {
            dialog.dismiss();
        }


    }

    /**
     * The success and failure callbacks of the last openAppOrderPage or toJd. mLoginListener reads
     * them later, when login ends.
     */
    private JSCallback callback;
    private JSCallback callBackFailed;
    /**
     * A replay of the open call that found no consent. showAuthorDialog takes it and clears it,
     * and checkAuthorization clears it when consent already exists, so a retry is not left behind
     * for a later sheet.
     */
    private Runnable afterAuthor;

    /**
     * Opens the cart in the SDK web view with an empty attach parameter. It also resets add_num,
     * so the next add2Cart batch counts its results from zero.
     */
    public void openCartWebViewPage(Context context, JSCallback callback, JSCallback callBackFailed) {
        // Must be set before checkAuthorization, because showAuthorDialog reads afterAuthor as
        // soon as it is called.
        afterAuthor = () -> openCartWebViewPage(context, callback, callBackFailed);
        if (checkAuthorization(context, callback, callBackFailed)) {
            return;
        }
        add_num = 0;
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();

        KeplerApiManager.getWebViewService().openCartWebViewPage(keplerAttachParameter);
    }

    /**
     * Returns true when the stored consent is null or empty. In that case the consent sheet is
     * already showing and the caller must stop. Returns false when the caller may go on.
     */
    private boolean checkAuthorization(Context context, JSCallback callback, JSCallback callBackFailed) {
        if (TextUtils.isEmpty(SharedPreferencesUtils.getObject(context, "authorization_to_jd", String.class))) {
            showAuthorDialog(context, callback, callBackFailed);
            return true;
        }
        afterAuthor = null;
        return false;
    }

    /**
     * Opens the native order list. The returned task is kept, so the loading dialog can cancel it.
     * A JSONException is only printed, and neither callback is invoked.
     */
    public void openAppOrderPage(Context mContext, JSCallback callback, JSCallback callBackFailed) {
        this.mContext = mContext;
        afterAuthor = () -> openAppOrderPage(mContext, callback, callBackFailed);
        if (checkAuthorization(mContext, callback, callBackFailed)) {
            return;
        }
        this.callback = callback;
        this.callBackFailed = callBackFailed;
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        try {
            mKelperTask = KeplerApiManager.getWebViewService().openOrderListPage(keplerAttachParameter, JdHelper.this.mContext, mOpenAppAction, timeOut);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Web-view variant of the order list. It returns no task, so mOpenAppAction and the loading
     * dialog play no part.
     */
    public void openWebViewOderPage(Context mContext, JSCallback callback, JSCallback callBackFailed) {
        this.mContext = mContext;
        afterAuthor = () -> openWebViewOderPage(mContext, callback, callBackFailed);
        if (checkAuthorization(mContext, callback, callBackFailed)) {
            return;
        }
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        KeplerApiManager.getWebViewService().openOrderListWebViewPage(keplerAttachParameter);
    }

    /**
     * Adds the map's SKUs one at a time, then opens the cart. If the SDK reports no login, it logs
     * in first and resumes on authSuccess. For a map of 3 SKUs, three add calls are chained
     * through the shared iterator. add_num goes 1, 2, 3, and the third result, success or error,
     * opens the cart.
     */
    public void add2Cart(final Context context, final Map<String, Integer> skuMap, JSCallback callback, JSCallback callBackFailed) {
        JdHelper.this.skuMap = skuMap;
        JdHelper.this.skus = new String[skuMap.size()];
        JdHelper.this.numbers = new int[skuMap.size()];

        final Iterator<String> it = skuMap.keySet().iterator();

        KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
            @Override
            public boolean onDateCall(int i, String data) {
                add2CartEx();
                return false;
            }


            private void add2CartEx() {
                // Sends exactly one SKU with quantity 1 per call. The Integer values in skuMap are
                // not passed to the SDK.
                KeplerApiManager.getWebViewService().add2Cart((Activity) context, new String[]{it.next()}, new int[]{1}, new ActionCallBck() {
                    @Override
                    public boolean onDateCall(int errCode, String errMsg) {
                        WeexDOFLog.w("add2cartOK", errCode + " " + errMsg);
                        // The next SKU is requested before add_num is incremented. The cart opens
                        // only on the result that makes add_num equal the map size.
                        if (it.hasNext()) {
                            add2CartEx();
                        }
                        add_num++;
                        if (add_num == skuMap.size()) {
                            openCartWebViewPage(context, callback, callBackFailed);
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrCall(int errCode, String errMsg) {
                        WeexDOFLog.d("kepler", "add2cart err：" + errCode + " " + errMsg);
                        if (it.hasNext()) {
                            add2CartEx();
                        }
                        add_num++;
                        if (add_num == skuMap.size()) {
                            openCartWebViewPage(context, callback, callBackFailed);
                        }
                        switch (errCode) {
                            case -1000:
                            case -1001:
                            case -1002:
                            case -2001:
                            case -2002:
                            case -2003:
                            case -2004:
                            case -1010:
                            case -1011:
                            case 1003:
                            case 1004:
                            case 1005:
                            case 3000:
                            case 8969:
                            case 500:
                            case -1005:
                            case -1100:
                                return true;
                            default:
                                return true;
                        }
                    }
                });

            }

            // Any error from the login-state check is handled as "not logged in". authFailed is
            // empty, so a failed login ends the chain and neither callback is invoked.
            @Override
            public boolean onErrCall(int i, String s) {
                KeplerApiManager.getWebViewService().login((Activity) context, new LoginListener() {
                    @Override
                    public void authSuccess() {
                        add2CartEx();
                    }

                    @Override
                    public void authFailed(int i) {

                    }
                });
                return false;
            }
        });

    }

    /**
     * Count of add results received in the current add2Cart batch. It is reset to 0 in
     * openCartWebViewPage.
     */
    int add_num = 0;

    /**
     * Adds every SKU in one SDK call, passing skuIds and skuNum as given together with the union
     * and app ids. Success opens the cart, consent check included. Errors are only logged, and
     * neither callback is invoked.
     */
    public void addSkusToCar(final Context context, String skuIds, String skuNum, JSCallback callback, JSCallback callBackFailed) {

        KeplerApiManager.getWebViewService().addSkusToCar((Activity) context, unionId, appId, skuIds, skuNum, refer, subUnionId, new ActionCallBck() {
            @Override
            public boolean onDateCall(int i, String data) {
                openCartWebViewPage(context, callback, callBackFailed);
                return false;
            }

            @Override
            public boolean onErrCall(int i, String data) {
                WeexDOFLog.d("kepler", "addSkusToCar err：" + i + " " + data);
                return false;
            }
        });
    }

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that created the
     * instance. getInstance must therefore first run on a thread that has a looper for the status
     * handling to work.
     */
    Handler mHandler = new Handler();


    /**
     * Stores context and callbacks, checks consent, then checks the SDK login state. When logged
     * in, it opens the item or url and passes the SDK data to callback. When not logged in, it
     * starts login with mLoginListener and reports failure at once.
     */
    public void toJd(Context context, JSCallback callback, JSCallback callBackFailed) {
        mContext = context;
        this.callback = callback;
        this.callBackFailed = callBackFailed;
        if (checkAuthorization(context, callback, callBackFailed)) {
            return;
        }

        KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
            @Override
            public boolean onDateCall(int i, String data) {
                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                try {
                    if (!openByH5) {
                        mKelperTask = KeplerApiManager.getWebViewService().openItemDetailsPage(skuId, keplerAttachParameter, JdHelper.this.mContext, mOpenAppAction, timeOut);
                    } else {
                        KeplerApiManager.getWebViewService().openJDUrlWebViewPage(JdHelper.this.url, keplerAttachParameter);
                    }
                    // Keeps the JS callback alive, so the same callback can fire again on later
                    // calls.
                    callback.invokeAndKeepAlive(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onErrCall(int i, String data) {
                KeplerApiManager.getWebViewService().login((Activity) context, mLoginListener);
                // Runs right after login starts. callBackFailed therefore fires even if
                // mLoginListener later succeeds and calls callback.
                callBackFailed.invoke(data);
                return false;
            }
        });


    }


    /**
     * Shared by every toJd login. On success it repeats toJd's open using the field values current
     * at that moment and passes url, not SDK data, to callback. On failure it passes the int code
     * to callBackFailed.
     */
    final LoginListener mLoginListener = new LoginListener() {
        @Override
        public void authSuccess() {
            KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
            try {
                if (!openByH5) {
                    mKelperTask = KeplerApiManager.getWebViewService().openItemDetailsPage(skuId, keplerAttachParameter, JdHelper.this.mContext, mOpenAppAction, timeOut);
                } else {
                    KeplerApiManager.getWebViewService().openJDUrlWebViewPage(JdHelper.this.url, keplerAttachParameter);
                }
                callback.invokeAndKeepAlive(JdHelper.this.url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void authFailed(int i) {
            callBackFailed.invoke(i);
        }
    };

    /**
     * Bottom consent sheet. Agreeing stores consent and then repeats the open call that asked for
     * consent, or runs toJd otherwise. Cancelling only closes the sheet, with no callback.
     */
    public void showAuthorDialog(Context context, JSCallback callback, JSCallback callBackFailed) {
        // The retry is taken and cleared here, so it belongs to this sheet. If it is null,
        // agreeing falls back to toJd with this method's arguments.
        final Runnable next = afterAuthor;
        afterAuthor = null;
        // The consent sheet is built on the caller's context, not mContext. It is white, full
        // width and anchored at the bottom by JdBottomDialog.
        JdBottomDialog dialog = new JdBottomDialog(context);
        Window window = dialog.getWindow();
        window.getDecorView().setBackgroundColor(Color.parseColor("#FFFFFF"));
        View content = LayoutInflater.from(context).inflate(R.layout.weex_author_to_jd, null);
        dialog.setContentView(content);
        dialog.show();
        content.findViewById(R.id.agree).setOnClickListener(view -> {
            // Consent is stored before the retry runs, so the replayed call passes
            // checkAuthorization instead of opening the sheet again.
            SharedPreferencesUtils.setObject(context, "authorization_to_jd", "true");
            if (next != null) {
                next.run();
            } else {
                toJd(context, callback, callBackFailed);
            }
            dialog.dismiss();
        });
        content.findViewById(R.id.cancel).setOnClickListener(view -> {
            dialog.dismiss();
        });
        content.findViewById(R.id.disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When HTTP_SERVER_ENV equals "PROD", the page is URL_QRCODE_BASE +
                // "/AboutApp/recipe-disclaimer.html". Any other value inserts "/test" before
                // "/AboutApp".
                DOFRouter.Navigator navigator = DOFRouter.INSTANCE.create("/common/web");
                navigator.withString("url", GlobalConfig.HTTP_SERVER_ENV.equals("PROD") ? JdHelper.URL_QRCODE_BASE + "/AboutApp/recipe-disclaimer.html" : JdHelper.URL_QRCODE_BASE + "/test/AboutApp/recipe-disclaimer.html")
                        .withString("title", "免责声明")
                        .withBoolean("not_change_title", true)
                        .withInt("type", 11)
                        .withBoolean("hide_share_more", true)
                        .navigate();
            }
        });

    }

    /**
     * The same consent sheet, but agreeing stores consent and then runs add2Cart with the given
     * map. It neither reads nor clears afterAuthor.
     */
    public void showAuthorDialog2Car(Context context, Map<String, Integer> skuMap, JSCallback callback, JSCallback callBackFailed) {
        JdBottomDialog dialog = new JdBottomDialog(context);
        Window window = dialog.getWindow();
        window.getDecorView().setBackgroundColor(Color.parseColor("#FFFFFF"));
        View content = LayoutInflater.from(context).inflate(R.layout.weex_author_to_jd, null);
        dialog.setContentView(content);
        dialog.show();
        content.findViewById(R.id.agree).setOnClickListener(view -> {
            SharedPreferencesUtils.setObject(context, "authorization_to_jd", "true");
            add2Cart(context, skuMap, callback, callBackFailed);
            dialog.dismiss();
        });
        content.findViewById(R.id.cancel).setOnClickListener(view -> {
            dialog.dismiss();
        });
        content.findViewById(R.id.disclaimer).setOnClickListener(view -> {
            DOFRouter.Navigator navigator = DOFRouter.INSTANCE.create("/common/web");
            navigator.withString("url", GlobalConfig.HTTP_SERVER_ENV.equals("PROD") ? JdHelper.URL_QRCODE_BASE + "/AboutApp/recipe-disclaimer.html" : JdHelper.URL_QRCODE_BASE + "/test/AboutApp/recipe-disclaimer.html")
                    .withString("title", "免责声明")
                    .withBoolean("not_change_title", true)
                    .withInt("type", 11)
                    .withBoolean("hide_share_more", true)
                    .navigate();
        });

    }
}
