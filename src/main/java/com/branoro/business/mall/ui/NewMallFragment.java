/*
 * Hosts the mall web page in an ObservableWebView and uses its navigations as a bridge to native
 * code. shouldOverrideUrlLoading sends login links, pay, pay-way and command links, and phone and
 * share links to native handlers. Native code answers by calling named JavaScript functions on the
 * page through onSendDataToH5. Login state reaches the page through loginTmall, which fetches a
 * token and calls updateUserInfo. The fields mIsMallAutoLogining, mIsMallLogined,
 * mLoginCallbackUrl and mWebView are package-private and are also written or used by
 * GetTokenCallback and GetCodeCallback. When isChildMall is false, onCreate registers a broadcast
 * receiver that onDestroy unregisters.
 */
package com.branoro.business.mall.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.renvavex.mall_login.bean.DataUser;
import com.taldaren.base.event.EventCenter;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.toast.MToast;
import com.branoro.base.ui.view.CommonTopBar;
import com.branoro.business.mall.R;
import com.branoro.business.mall.bean.GetGDTokenResult;
import com.branoro.business.mall.httpRequest.OnNetworkCallBack;
import com.branoro.business.mall.httpRequest.RdcDataHelper;
import com.branoro.business.mall.httpRequest.TokenNetHelper;
import com.branoro.business.mall.mallUtils.MallUtils;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot_common.base.fragment.MBaseFragment;
import com.branoro.iot_common.constant.Constant;
import com.branoro.iot_common.okhttpfinal.HttpRequest;
import com.branoro.iot_common.okhttpfinal.RequestParams;
import com.branoro.iot_common.okhttpfinal.StringHttpRequestCallback;
import com.branoro.iot_common.util.AlbumPathUtil;
import com.branoro.iot_common.util.CacheFileUtil;
import com.branoro.iot_common.util.CustomErrorCode;
import com.branoro.base.ui.toast.DisplayUtil;
import com.branoro.iot_common.util.FileUtils;
import com.branoro.iot_common.util.HelperLog;
import com.branoro.iot_common.util.JsonResolver;
import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.branoro.iot_common.util.UiUtils;
import com.branoro.service.umeng.share.SharedUtil;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.PayResult;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城 web 界面
 */
public class NewMallFragment extends MBaseFragment implements View.OnClickListener {

    /**
     * Package-private so that the login callback classes can log under the same tag.
     */
    final String TAG = getClass().getSimpleName();

    private CommonTopBar mTopbar;
    private ProgressBar mProgressBar;
    private View mErrorView;
    private View mMallCartView;
    private View mMallMeView;
    /**
     * Pending file-chooser callbacks. onActivityResult resolves each one once and then clears it.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Set in onPageStarted and read in onPageFinished to log load time. While it is still 0, no
     * page has started, so no time is logged.
     */
    private long startTimeMillis = 0;

    /**
     * Holds the url= value from a userAppLogin link. While it is non-null, further such links are
     * swallowed, until onActivityResult for the login request clears it.
     */
    private String mReloadUrl = null;

    protected String mTitle = null;
    protected String mShareTitle = null;

    //标记，第一次选中显示时登录天猫
    private boolean isFirstSelect = false;

    /**
     * Container of the cart and me icons. updateMallMenuLayout sets its padding.
     */
    private LinearLayout mMallMenuLayout;

    /**
     * mIsMallAutoLogining is the guard loginTmall checks, so that a second call does nothing while
     * a token request is in flight. Every success and failure path resets it.
     */
    boolean mIsMallLogined = false;
    boolean mIsMallAutoLogining = false;
    /**
     * Set from a login link's callbackurl part or by GetCodeCallback. shouldOverrideUrlLoading
     * lets this URL load in place, and onPageFinished clears history when it loads.
     */
    String mLoginCallbackUrl;

    /**
     * These three links are filled asynchronously by getTopBannerURL. Until its reply arrives they
     * are null, so gotoMallCart and gotoMallMe pass a null path.
     */
    private String cart_link;
    private String search_link;
    private String profile_link;
    private FrameLayout mMainContainerView;
    /**
     * Last vertical offset reported by the web view's scrollTo callback.
     */
    private int mScrollY = 0;
    private FragmentScrollCallback mFragmentScrollCallback;

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    };

    /**
     * May be null. The scroll callback checks for null before forwarding.
     */
    public void setFragmentScrollCallback(FragmentScrollCallback fragmentScrollCallback) {
        this.mFragmentScrollCallback = fragmentScrollCallback;
    }

    public int getViewTopY() {
        // Returns a non-negative offset. For example, a stored -120 reads as 120.
        return Math.abs(mScrollY);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_mall;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    private View reload;
    /**
     * Package-private so that GetCodeCallback can read the current URL and post the auth form into
     * it.
     */
    ObservableWebView mWebView;

    /**
     * Default start page. initViewsAndEvents replaces it with the saved "mallUrl" preference when
     * that is non-empty.
     */
    private String mUrl = "http://mall.example/appWap/index.ac";

    /**
     * Binds views and configures cookies, settings and the client callbacks before the first
     * loadUrl, so that the earliest navigations are already routed. Only after that does it push
     * the login state to the page.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        // The banner request is asynchronous, so the search, cart and profile links may arrive
        // after the first page has loaded.
        getTopBannerURL(null);// 获取头部顶栏链接地址
        String spMallUrl = (String) SharedPreferencesUtils.getParam(getActivity(), "mallUrl", "");
        if (!TextUtils.isEmpty(spMallUrl)) {
            mUrl = spMallUrl;
        }
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTopbar = view.findViewById(R.id.common_top_bar);
        mMallCartView = view.findViewById(R.id.mall_cart);
        mMallMeView = view.findViewById(R.id.mall_me);
        mErrorView = view.findViewById(R.id.loading_error);
        reload = view.findViewById(R.id.reload);
        mWebView = view.findViewById(R.id.webview);
        mMallMenuLayout = view.findViewById(R.id.mall_menu_layout);

        mMainContainerView = view.findViewById(R.id.main_container);

        // A title set before the view is created wins over the default mall title resource.
        if (mTitle == null) {
            mTopbar.setTitle(R.string.main_title_mall);
        } else {
            mTopbar.setTitle(mTitle);
        }

        mTopbar.showRightBut(View.GONE);
        mTopbar.showTmpBut(View.GONE);

        mMallCartView.setVisibility(View.GONE);
        mMallMeView.setVisibility(View.GONE);


        reload.setOnClickListener(this);
        mMallMeView.setOnClickListener(this);
        mMallCartView.setOnClickListener(this);
        mTopbar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
            @Override
            public void leftClick() {
                // When there is no history to go back to, only a child mall closes its activity.
                // The main mall stays where it is.
                if (mWebView.canGoBack()) {
                    mErrorView.setVisibility(View.GONE);
                    mWebView.goBack();
                } else {
                    if (isChildMall()) {
                        finishActivity();
                    }
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        updateMallMenuLayout();

        // From Lollipop on, third-party cookies must be enabled per WebView. Older versions only
        // have the global accept switch.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        CookieManager.setAcceptFileSchemeCookies(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);

        String userAgent = mWebView.getSettings().getUserAgentString();
        // Every request from this view carries a " meiju/<version code>" suffix after the stock
        // user agent.
        mWebView.getSettings().setUserAgentString(userAgent + " meiju/" + MallUtils.getAppVersionCode(getActivity()));
        mWebView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.requestFocus();

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On Lollipop and later, the request form is forwarded to the String overload so
                // that all routing lives in one method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HelperLog.i(TAG, NewMallFragment.this.hashCode() + ":1 shouldOverrideUrlLoading " + url + " cangoback=" + view.canGoBack());
                // This matches the fixed store page that GetCodeCallback substitutes for QR-code
                // pages. That page is replaced by the AI mall H5 page with the app version code as
                // a query.
                if (url.contains("store.example/shop/index?fsid=1002276770227367&mtag=30047.1.1")) {
                    mWebView.loadUrl(Constant.URL_CONSTANT.URL_AI_MALL_H5 + "?version=" + MallUtils.getAppVersionCode(mContext));
                    return true;
                }
                String originLink = url;
                url = url.replace("https://", "http://");
                // Returning false lets the WebView load the link itself. This applies to the start
                // page, the login callback page and the auth endpoint.
                if (url.equals(getUrl())){
                    return false;
                }
                if (url.equals(mLoginCallbackUrl)) {
                    return false;
                }
                if (url.contains("https://store.example/api/user_auth")) {
                    return false;
                }

                HelperLog.i(TAG, NewMallFragment.this.hashCode() + ":2s shouldOverrideUrlLoading " + originLink + " cangoback=" + view.canGoBack());
                HelperLog.i(TAG, "rul1  " + mWebView.getUrl());
                if (url.contains("#address:0")) {
                    return false;
                }

                if (url.contains("share.baidu.com")) {
                    // The log shows at most the first 50 characters of the link.
                    HelperLog.i("share_test", "share Url1=" + originLink.substring(0, originLink.length() > 50 ? 50 : originLink.length() - 1));
                    return false;
                }
                if (url.contains("share.v.t.qq.com") || originLink.contains("qq.com/share/share.php")) {
                    HelperLog.i("share_test", "share Url2=" + originLink.substring(0, originLink.length() > 50 ? 50 : originLink.length() - 1));
                    return false;
                }
                if (url.contains("service.weibo.com/share/")) {
                    HelperLog.i("share_test", "share Url3=" + originLink.substring(0, originLink.length() > 50 ? 50 : originLink.length() - 1));
                    return false;
                }

                // 如果有分享微博的请求，交给外部应用打开
                if (url.contains("sinaweibo://browser?") ||
                            originLink.contains("weibo.com/widget/public/login.php")) {
                    // The original link is handed to any app that can view it, then the web view
                    // steps back off the share page.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    String jumpUrl = originLink;
                    intent.setData(Uri.parse(jumpUrl));
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(intent);
                    }
                    view.goBack();
                    return false;
                }

                // Links containing "action=login" are always consumed here and never loaded.
                // "cart" is checked before "my", so a link with both opens the cart.
                if (url.contains(LOGIN_TAG)) {
                    if (url.contains("cart")) {// 购物车
                        gotoMallCart();
                    } else if (url.contains("my")) {// 我的
                        gotoMallMe();
                    } else {
                        boolean isLogin = ServiceLoaderHelper.getService(ILogin.class).isLogin();
                        if (!isLogin) {
                            // For "...action=login&callbackurl=P", the split gives two parts and P
                            // becomes the page to return to. If there is no callbackurl, only a
                            // warning toast appears.
                            String[] callbackurl = originLink.split("callbackurl=");
                            if (callbackurl.length > 1) {
                                mLoginCallbackUrl = callbackurl[1];
                                DOFRouter.INSTANCE.create("/common/login")
                                        .withBoolean("key-need-config-wifi", true)
                                        .navigate();
                                finishActivity();
                            } else {
                                UiUtils.showShortToast(getActivity(), getResources().getString(R.string.web_warn));
                            }

                        } else {
                            autoLoginTmall(false);
                        }
                    }
                    return true;
                } else {
                    HelperLog.d("kis", "rul2  " + mLoginCallbackUrl);

                    // Links with no ':' have no scheme. They skip the bridge checks and are loaded
                    // at the end.
                    int uriIndex = url.indexOf(":");
                    if (uriIndex == -1) {
                        // 不带scheme的链接
                    } else if (originLink.contains("Login.html?type=userAppLogin")) {
                        // Only one userAppLogin redirect is handled at a time. Later ones are
                        // swallowed until onActivityResult resets mReloadUrl.
                        if (mReloadUrl != null) {
                            return true;
                        }
                        // Takes the text between "&url=" and the next '&'. For example,
                        // "...&url=A&b=1" yields "A". When "&url=" is missing, mReloadUrl stays
                        // null, but the login screen still opens.
                        int start = originLink.indexOf("&url=");
                        mReloadUrl = null;
                        if (start > 0) {
                            mReloadUrl = originLink.substring(start + "&url=".length());
                        }
                        if (mReloadUrl != null) {
                            start = mReloadUrl.indexOf("&");
                            if (start > 0) {
                                mReloadUrl = mReloadUrl.substring(0, start);
                            }
                        }
                        startLoginActivity();
                        return true;

                    } else if (originLink.substring(0, originLink.indexOf(":")).equalsIgnoreCase("tel")) {//增加拨打电话的功能
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(originLink));
                        startActivity(it);
                        return true;
                    } else if (originLink.contains("iosbridge://getRDCItemIdList")) {
                        //获取诊断页面
                        loadRdcRecommendationList();
                        return true;
                    } else if (originLink.contains("iosbridge://commandInterface")) {
                        // 按第一个?拆分，后半部分为JSON格式的命令参数
                        String[] split = originLink.split("\\?", 2);
                        if (split.length != 2) {
                            return false;
                        } else {
                            split[0] = split[0].replace("iosbridge://", "");
                            HelperLog.d(TAG, "split[0]:" + split[0]);
                            if ("commandInterface".equals(split[0])) {
                                try {
                                    // 过滤反斜杠
                                    String options = split[1].replace("\\:", "");
                                    // cammandId and operation are required. If either is missing,
                                    // the JSONException is caught and the link is still consumed.
                                    // params is optional and defaults to "". pay or
                                    // toDetailWebView re-parses it as JSON.
                                    JSONObject jsonObject = new JSONObject(options);

                                    int cammandId = jsonObject.getInt("cammandId");
                                    String operation = jsonObject.getString("operation");
                                    String params = "";
                                    if (jsonObject.has("params")) {
                                        params = jsonObject.getString("params");
                                    }
                                    HelperLog.d(TAG, "operation:" + operation);
                                    if ("login".equals(operation)) {// 登录
                                        HelperLog.i(TAG, "isLogin:" + ServiceLoaderHelper.getService(ILogin.class).isLogin());
                                        // A user who is not logged in gets the login screen.
                                        // Otherwise loginTmall pushes a fresh token to the page.
                                        if (!ServiceLoaderHelper.getService(ILogin.class).isLogin()) {
                                            startLoginActivity();
                                        } else {
                                            loginTmall();
                                        }

                                    } else if ("getPayWay".equals(operation)) {// 支付方式的支持情况
                                        // The WeChat SDK's own check covers wechat. aliPay counts
                                        // as installed when its package lookup does not throw
                                        // NameNotFoundException.
                                        boolean isWXInstalled = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID").isWXAppInstalled();
                                        boolean aliPayInstalled = false;
                                        try {
                                            getContext().getPackageManager()
                                                    .getApplicationInfo("com.eg.android.AlipayGphone", PackageManager.GET_UNINSTALLED_PACKAGES);
                                            aliPayInstalled = true;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            aliPayInstalled = false;
                                        }
                                        HelperLog.i(TAG, "isWXInstalled = " + isWXInstalled + ", aliPayInstalled = " + aliPayInstalled);

                                        // Builds the reply
                                        // {"code":0,"messageBody":{"payWayList":{"aliPay":"1" or
                                        // "0","wechat":"1" or "0"}}} for returnPayWay.
                                        JsonObject data = new JsonObject();
                                        data.addProperty("code", 0);
                                        JsonObject messageBody = new JsonObject();
                                        JsonObject payWayList = new JsonObject();
                                        payWayList.addProperty("aliPay", aliPayInstalled ? "1" : "0");
                                        payWayList.addProperty("wechat", isWXInstalled ? "1" : "0");
                                        messageBody.add("payWayList", payWayList);
                                        data.add("messageBody", messageBody);
                                        onSendDataToH5("mdSmartios.bridge.returnPayWay", data.toString());
                                        return true;
                                    } else if ("pay".equals(operation)) {// 微信/支付宝支付
                                        pay(params);

                                    } else if ("comeToDetailWebView".equals(operation)) {// 新开一个webview
                                        toDetailWebView(params);
                                    } else if ("goBack".equals(operation)) {// 关闭当前的webview界面
                                        finishActivity();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Every commandInterface command, including an unknown operation
                                // or unreadable JSON, is consumed rather than loaded.
                                return true;
                            }
                        }

                        if (originLink.contains("iosbridge://commandInterface?{\"operation\":\"pay\",\"params\":{\"payType\":\"zhifubao pay\",\"amount\":\"9999\"}")) {
                            return true;
                        }
                    }
                    // The older getPayWay link form gets the same returnPayWay reply as the
                    // command form.
                    if (originLink.startsWith("iosbridge://getPayWay")) {// 支付方式的支持情况
                        boolean isWXInstalled = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID").isWXAppInstalled();
                        boolean aliPayInstalled = false;
                        try {
                            getContext().getPackageManager()
                                    .getApplicationInfo("com.eg.android.AlipayGphone", PackageManager.GET_UNINSTALLED_PACKAGES);
                            aliPayInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            aliPayInstalled = false;
                        }
                        HelperLog.i(TAG, "isWXInstalled = " + isWXInstalled + ", aliPayInstalled = " + aliPayInstalled);

                        JsonObject data = new JsonObject();
                        data.addProperty("code", 0);
                        JsonObject messageBody = new JsonObject();
                        JsonObject payWayList = new JsonObject();
                        payWayList.addProperty("aliPay", aliPayInstalled ? "1" : "0");
                        payWayList.addProperty("wechat", isWXInstalled ? "1" : "0");
                        messageBody.add("payWayList", payWayList);
                        data.add("messageBody", messageBody);
                        onSendDataToH5("mdSmartios.bridge.returnPayWay", data.toString());
                        return true;
                    }
                    if (originLink.startsWith("iosbridge://pay?") || originLink.startsWith("iosbridge://pay?")) {// 微信/支付宝支付
                        String payJson = originLink.substring("iosbridge://pay?".length());
                        pay(payJson);
                        return true;
                    }
                    // Any remaining link is loaded explicitly from originLink, so its original
                    // https scheme is kept rather than the normalized form.
                    view.loadUrl(originLink);
                    return true;
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HelperLog.i(TAG, NewMallFragment.this.hashCode() + ":" + "1" + " onPageFinished " + url + " cangoback=" + view.canGoBack());
                if (url == null) {
                    return;
                }
                if (search_link != null && url.contains(search_link)) {
                    // On the banner's search page, a script clicks the first element with the
                    // search icon class to open the search box.
                    mWebView.loadUrl("javascript:document.getElementsByClassName('blue_search_ico')[0].click();");
                }
                if (!isChildMall()) {
                    mMallCartView.setVisibility(View.VISIBLE);
                    mMallMeView.setVisibility(View.VISIBLE);
                    updateMallMenuLayout();

                }
                if (url.contains("https://store.example/api/user_auth")) {
                    // The auth endpoint's own page resets this flag, although GetCodeCallback set
                    // it after posting the form.
                    mIsMallLogined = false;
                }
                if (url.equals(mLoginCallbackUrl)) {
                    // Clearing history on the callback page keeps back navigation from returning
                    // into the auth POST.
                    view.clearHistory();
                }
                Activity activity = getActivity();
                // Everything below touches the activity's UI, so it stops once the activity is
                // gone or finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (startTimeMillis != 0) {
                    HelperLog.i(TAG, "[" + url + "], " + "WebViewLoadTime: " + (System.currentTimeMillis() - startTimeMillis) + " ms");
                }
                super.onPageFinished(view, url);
                if (url.contains("support.example/cn/service_support/service_detail")) {
                    // Defines and runs a script that hides the header element and shifts the
                    // content up 120px.
                    view.loadUrl("javascript:function hideOther() {document.getElementById('headWrap').style.display='none';"
                            + "document.getElementById('content').style.position='relative';document.getElementById('content').style.top='-120px';}");
                    view.loadUrl("javascript:hideOther();");
                } else if (url.contains("cart") || url.contains("my")) {

                } else {
                    if (isChildMall()) {
                        mTopbar.setVisibility(View.GONE);
                    } else {
                        mTopbar.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HelperLog.i(TAG, NewMallFragment.this.hashCode() + ":" + "1" + " onPageStarted " + url + " cangoback=" + view.canGoBack());
                // Restarts the load timer. The cart and me icons stay hidden until onPageFinished
                // shows them for a main mall.
                startTimeMillis = System.currentTimeMillis();
                mMallCartView.setVisibility(View.GONE);
                mMallMeView.setVisibility(View.GONE);

                // 特定页面设置标题并显示右上角按钮
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("customerService/html/Schedule.html")) {
                        mTopbar.setTitle(getString(R.string.schedule_query));
                        // Both pages get a custom title and the right button, whose click shares
                        // the page through handleShare.
                        showRefreshButton();
                    } else if (url.contains("consumptive/")) {
                        mTopbar.setTitle(getString(R.string.discover_supplies_manager));
                        showRefreshButton();
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, 0, null, null);
                view.stopLoading();
                view.clearView();
                // The reload button in this error view hides it again, as do back navigation and
                // the refresh event.
                mErrorView.setVisibility(View.VISIBLE);
                mMallCartView.setVisibility(View.GONE);
                mMallMeView.setVisibility(View.GONE);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);

                // The bar is hidden only at 100, so it shows again as soon as a new load reports
                // less.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                HelperLog.i(TAG, "into console ->" + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the message as handled after it has been logged.
                return true;
            }

            // 旧版WebView的文件选择回调
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(
                    ValueCallback<Uri> valueCallback,
                    String acceptType,
                    String capture) {
                openFileChooserImpl(valueCallback);
            }

            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true commits to resolving filePathCallback later, in onActivityResult.
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // getUrl is protected, so a subclass can change the first page loaded.
        String url = getUrl();
        mWebView.loadUrl(url);

        if (isChildMall()) {
        } else {
        }
        mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
            }

            @Override
            public void scrollTo(int l, int t) {
                // Only scrollTo records the offset and forwards it. onScroll does nothing.
                mScrollY = t;
                if (mFragmentScrollCallback != null) {
                    mFragmentScrollCallback.onScrolled(t);
                }
            }
        });

        // The page always gets an initial login state: a token from loginTmall when logged in,
        // otherwise state 0 with an empty token.
        boolean isLogin = ServiceLoaderHelper.getService(ILogin.class).isLogin();
        if (isLogin) {
            loginTmall();
        } else {
            onLoginStateToH5(0, "");
        }
    }

    private final static String LOGIN_TAG = "action=login";

    private void updateMallMenuLayout() {
        // Sizes are given in dp-like units multiplied by the screen factor. At a factor of 3.0,
        // the icons become 105px square, the bottom padding 345px and the right padding 45px. The
        // me view's params are cast to LinearLayout.LayoutParams, so its parent must be a
        // LinearLayout.
        if (mMallMeView.getVisibility() == View.VISIBLE || mMallCartView.getVisibility() == View.VISIBLE) {
            //更新我的和购物车图标的边距
            float density = DisplayUtil.getScreenPixelMultiplier(getActivity());    //屏幕像素密度
            HelperLog.i("KK8808", "getScreenPixelMultiplier :  " + density);
            mMallMenuLayout.setPadding((int)(0f * density) , (int)(0f * density), (int)(15f * density) , (int)(115f * density));

            ViewGroup.LayoutParams lp = mMallCartView.getLayoutParams();
            lp.width = (int)(35f * density);
            lp.height = (int)(35f * density);
            mMallCartView.setLayoutParams(lp);

            LinearLayout.LayoutParams meLp = (LinearLayout.LayoutParams)mMallMeView.getLayoutParams();
            meLp.width = (int)(35f * density);
            meLp.height = (int)(35f * density);
            meLp.setMargins(0, (int)(15f * density), 0, 0);
            mMallMeView.setLayoutParams(meLp);
        }
    }


    /**
     * Also used by handleShare as the shared content and by the reload button as the page to load.
     */
    protected String getUrl() {
        return mUrl;
    }

    public WebView getmWebView() {
        return mWebView;
    }

    public View getmErrorView() {
        return mErrorView;
    }

    /**
     * 关闭加载中对话框
     *
     */
    protected void dimissDialog() {
        UiUtils.dismissLoadingDialog(mContext);
    }

    /**
     * 显示加载中字段
     *
     * @param text 提示文字
     */
    protected void showProgress(String text) {
        // The loading dialog gets a 30 * 1000L = 30,000 ms timeout.
        UiUtils.showLoadingDialog(mContext, text, 30 * 1000L);
    }

    // 获取顶栏链接相关地址
    private void getTopBannerURL(RequestParams params) {
        // The reply must hold result.topbanner. Otherwise the JSONException is caught and the
        // three links keep their earlier values. A missing single key gives "" through optString.
        HttpRequest.get("http://api.example:8080/api/small", params, new StringHttpRequestCallback() {

            @Override
            public void onFailure(int errorCode, String msg) {
                HelperLog.i(TAG, "http get failed :" + errorCode + ":" + msg);
                super.onFailure(errorCode, msg);
            }

            @Override
            protected void onSuccess(String t) {
                HelperLog.i(TAG, "http get success result : " + t);
                try {
                    JSONObject rootObject = new JSONObject(t);
                    JSONObject resultObject = rootObject.getJSONObject("result");
                    JSONObject topBanner = resultObject.getJSONObject("topbanner");
                    search_link = topBanner.optString("search_link");
                    cart_link = topBanner.optString("cart_link");
                    profile_link = topBanner.optString("profile_link");
                    search_link = getURLDecoderString(search_link);
                    cart_link = getURLDecoderString(cart_link);
                    profile_link = getURLDecoderString(profile_link);

                    // The cart and profile links keep only the text after "callbackurl=". For
                    // example, a decoded "...?callbackurl=C" becomes "C". A link without it is
                    // kept whole.
                    String[] callbackurl = cart_link.split("callbackurl=");
                    if (callbackurl.length > 1) {
                        cart_link = callbackurl[1];
                    }
                    callbackurl = profile_link.split("callbackurl=");
                    if (callbackurl.length > 1) {
                        profile_link = callbackurl[1];
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }
        });
    }

    public static String getURLDecoderString(String str) {
        String result = "";
        // null and any decoding failure both yield "". Otherwise percent escapes are decoded and
        // '+' becomes a space, so "a%2Fb+c" gives "a/b c".
        if (null == str) {
            return "";
        }
        try {
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must use the same isChildMall condition as onDestroy, so that only a registered receiver
        // is unregistered.
        if (!isChildMall()) {// 子商城不进行
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.branoro.ai.appliances.ui.fragments.tmall");
            getActivity().registerReceiver(myReceiver, intentFilter);
        }
    }

    /**
     * 返回键发送给web
     *
     * @return web 是否可以后退
     */
    @Override
    public boolean canBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            // Hides a stale error page before stepping back, as the top bar's back button also
            // does.
            mErrorView.setVisibility(View.GONE);
            mWebView.goBack();
        }
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        // 刷新商城页面
        if (eventCenter.getEventCode() == 523) {
            // Reloads the current page rather than the start page, unlike the main-mall reload
            // button.
            mWebView.reload();
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChildMall()) {// 子商城不进行
            getActivity().unregisterReceiver(myReceiver);
        }
    }

    @Override
    public void onSelected(int index) {
        super.onSelected(index);
        // isFirstSelect makes the automatic login run only on the first selection of this page.
        if (!isFirstSelect) {
            isFirstSelect = true;
            boolean isLogin = ServiceLoaderHelper.getService(ILogin.class).isLogin();
            if (isLogin) {
                loginTmall();
            }
        }
    }

    public void autoLoginTmall(boolean force) {
    }

    public void loginTmall() {
        HelperLog.d(TAG, "loginTmall");
        // The flag is set before the request and reset on every outcome. In onComplete a finally
        // block resets it, so a reply that fails to parse also frees the guard.
        if (mIsMallAutoLogining) {
            return;
        }
        mIsMallAutoLogining = true;
        TokenNetHelper.getGDToken(getActivity(), new MideaDataCallback() {
            @Override
            public void onError(MideaErrorMessage mideaErrorMessage) {
                HelperLog.i(TAG, "MSmartServerManager getGDToken failed , " + mideaErrorMessage.toString());
                UiUtils.dismissLoadingDialog(mContext);
                // The error code and sub-code are mapped to a user message through
                // CustomErrorCode.
                UiUtils.showShortToast(mContext, CustomErrorCode.getCodeMessage(mideaErrorMessage.getErrorCode(), mideaErrorMessage.getSubErrorCode()));
                mIsMallAutoLogining = false;
            }

            @Override
            public void onComplete(Object o) {
                HelperLog.i(TAG, "loginTmall getToken onComplete");
                JsonResolver<GetGDTokenResult> resolver = new JsonResolver<>(GetGDTokenResult.class);
                try {
                    GetGDTokenResult result = resolver.resolverHttpRespData(o.toString());
                    String token = result.getToken();
                    HelperLog.d(TAG, "MSmartServerManager getGDToken success");

                    // Login state 1 with the token goes to the page through updateUserInfo.
                    onLoginStateToH5(1, token);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mIsMallAutoLogining = false;
                }
            }
        });
    }

    public void startLoginActivity() {
        HelperLog.d(TAG, "startLoginActivity");
        Activity activity = getActivity();
        // The route is not opened when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {//判断当前Activity是否存活
            return;
        }
        DOFRouter.INSTANCE.create("/common/login")
                .withBoolean("key-need-config-wifi", true)
                .navigate();
    }

    // 广播消息类型
    public static final int RURL_TMALL = 0x8;
    /**
     * Values of the broadcast's "type" extra. 0x8 (8) makes myReceiver call loginTmall, and 0x09
     * (9) clears cookies and tells the page the user is logged out.
     */
    public static final int OUTLOGIN_TMALL = 0x09;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // After login, the main screen is opened with NEW_TASK and CLEAR_TOP. Resetting mReloadUrl
        // lets the next userAppLogin link be handled.
        if (requestCode == USER_FOR_LOGIN) {
            DOFRouter.INSTANCE.create("/common/main")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigate();
            mReloadUrl = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            HelperLog.e(TAG, "onActivityResult errorCode->" + resultCode + " upload message is->" + mUploadMessage);
            if (null == mUploadMessage) {
                return;
            }

            // A cancelled pick or missing data gives null, which is still delivered so that the
            // page's chooser is not left waiting.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            //具体照片保存路径
            if (result != null) {
                HelperLog.i(TAG, "the receive uri result is->" + result.toString());
                // The picked content Uri is turned into a file path and handed back as a file Uri.
                String imgPicPath = AlbumPathUtil.getPath(getContext(), result);
                HelperLog.i(TAG, "转换后的相册path->" + imgPicPath);
                File targetFile = new File(imgPicPath);
                result = Uri.fromFile(targetFile);

            } else {
                HelperLog.i(TAG, "the receive uri result is->" + result);
            }
            mUploadMessage.onReceiveValue(result);
            // Each callback is answered once and then dropped, so a second result is ignored.
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // On cancel, an empty array is sent rather than nothing.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showRefreshButton() {
        mTopbar.showRightBut(View.VISIBLE);
        mTopbar.setRightButDrawable(R.drawable.topbar_right_menu_pressed);
        mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
            @Override
            public void rightClick() {
                // The right button shares the page instead of refreshing it.
                handleShare();
            }
        });
        HelperLog.i("KK", "handleShareMoreGuide=====" + TAG);
    }


    protected void handleShare() {
        String title = mTopbar.getTitle();
        String content = getUrl();
        // The start URL is shared. Only when it is empty is the page currently shown used instead.
        // The link equals the content, and no icon is sent.
        if (TextUtils.isEmpty(content)) {
            content = mWebView.getUrl();
        }
        String link = content;
        String icon = null;
        HelperLog.i(TAG, "share mall , title : " + title +
                " , content : " + content + " , link : " + link + " , icon : " + icon + " ");

        SharedUtil.shareNormal(getActivity(),
                title, content, link, icon
        );
    }

    private void hideRefreshButton() {
        mTopbar.showRightBut(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id_view = v.getId();
        if (id_view == R.id.mall_cart) {
            gotoMallCart();
        } else if (id_view == R.id.mall_me) {
            gotoMallMe();
        } else if (id_view == R.id.reload) {
            // A child mall reloads its current page. The main mall goes back to its start page.
            if (isChildMall()) {
                HelperLog.i(TAG, "reload to be invoked");
                mWebView.reload();
            } else {
                HelperLog.i(TAG, "try to load in the listener");
                mWebView.loadUrl(getUrl());
            }
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 去商城购物车
     */
    private void gotoMallCart() {
        HelperLog.i(TAG, "gotoMallCart and isChildMall : " + isChildMall());
        boolean isLogin = ServiceLoaderHelper.getService(ILogin.class).isLogin();
        // The cart needs a logged-in user with a non-blank mobile number. With no user or a blank
        // number, nothing happens.
        if (!isLogin) {
            startLoginActivity();
            return;
        }
        DataUser user = ServiceLoaderHelper.getService(ILogin.class).getDataUser();
        if (user == null) {
            return;
        }
        String mobile = user.mMobile;
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobile.trim())) {
            // cart_link is null until getTopBannerURL has answered, and then a null path is
            // routed.
            String path = cart_link;
            DOFRouter.INSTANCE.create("/fragment/manager")
                    .withString("type", "type_mall")
                    .withString("path", path)
                    .withString("title", getActivity().getString(R.string.main_title_mall))
                    .navigate();
        }
    }

    /**
     * 去商城我的界面
     */
    private void gotoMallMe() {
        HelperLog.i(TAG, "gotoMallMe , and isChildMall : " + isChildMall());
        boolean isLogin = ServiceLoaderHelper.getService(ILogin.class).isLogin();
        if (!isLogin) {
            startLoginActivity();
            return;
        }
        DataUser user = ServiceLoaderHelper.getService(ILogin.class).getDataUser();
        if (user == null) {
            return;
        }
        String mobile = user.mMobile;
        // Spaces are removed before the blank check, so a number made only of spaces is treated as
        // missing.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobile.replaceAll(" ", "").trim())) {
            String path = profile_link;
            DOFRouter.INSTANCE.create("/fragment/manager")
                    .withString("type", "type_mall")
                    .withString("path", path)
                    .withString("title", getActivity().getString(R.string.main_title_mall))
                    .navigate();
        }
    }

    protected boolean isChildMall() {
        // Subclasses override this to act as a child mall. It decides receiver registration, back
        // behaviour, the cart and me icons and what reload does.
        return false;
    }

    private static final int HANDLER_SDK_PAY_FLAG = 0x01;
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra reads as 0, which matches neither constant and is ignored.
            int msgType = intent.getIntExtra("type", 0);
            if (msgType == RURL_TMALL) {
                loginTmall();
            } else if (msgType == OUTLOGIN_TMALL) {
                FileUtils.clearCookies(getActivity());
                onLoginStateToH5(0, "");
            }
        }
    };

    /**
     * Sends {"messageBody":{"login":1,"token":"T"}} for state 1 and token T to the page's
     * updateUserInfo.
     */
    private void onLoginStateToH5(int loginState, String token) {
        JSONObject data = new JSONObject();
        JSONObject messageBody = new JSONObject();
        try {

            data.put("login", loginState);
            data.put("token", token);
            messageBody.put("messageBody", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onSendDataToH5("mdSmartios.bridge.updateUserInfo", messageBody.toString());
    }

    private void pay(String payJson) {
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            String payWay = null;
            String appPayRequest = null;
            // token_id is checked before pay_info, so a JSON holding both pays through wechat.
            // With neither key, the method returns without telling the page.
            if (jsonObject.has("token_id")) {
                appPayRequest = jsonObject.getString("token_id");
                payWay = "wechat";
            } else if (jsonObject.has("pay_info")) {
                appPayRequest = jsonObject.getString("pay_info");
                payWay = "aliPay";
            }

            if (payWay == null) {
                return;
            }

            if ("aliPay".equals(payWay)) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if ("wechat".equals(payWay)) {
                try {
                    // An empty token_id is reported to the page as a failure with code -1.
                    if (TextUtils.isEmpty(appPayRequest)) {
                        onPayResultToH5(-1, "wechat", "empty token_id");
                        return;
                    }
                    HelperLog.i(TAG, "tokenId received");
                    HelperLog.i(TAG, "调用微信支付");
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(appPayRequest);
                    msg.setTradeType(MainApplication.WX_APP_TYPE);
                    msg.setAppId("YOUR_WECHAT_APP_ID");
                    IntentFilter wxPayfilter = new IntentFilter();
                    wxPayfilter.addAction("payResult");
                    // The receiver for the "payResult" broadcast is registered before the pay
                    // call, so the outcome can reach wxpayReceiver.
                    getActivity().registerReceiver(wxpayReceiver, wxPayfilter);
                    PayPlugin.unifiedAppPay(getActivity(), msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                onPayResultToH5(-1, payWay, "不支持的支付方式");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 支付宝支付结果处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be the raw result string that PayResult parses.
                case HANDLER_SDK_PAY_FLAG:
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    HelperLog.i(TAG, "alipay result : " + resultInfo);
                    String resultStatus = payResult.getResultStatus();

                    JsonObject payResultJsonData = new JsonObject();
                    payResultJsonData.addProperty("payWay", "aliPay");
                    payResultJsonData.addProperty("msg", "");

                    // Only status "9000" is treated as success and reported with code 0. Every
                    // other status reports -1 and differs only in its toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        HelperLog.i(TAG, "alipay success");
                        onPayResultToH5(0, "aliPay", "");
                        MToast.show(activity, "支付成功", Toast.LENGTH_SHORT);
                    } else {
                        HelperLog.i(TAG, "alipay failed : " + resultStatus);
                        onPayResultToH5(-1, "aliPay", "");
                        // "8000" 表示支付结果尚在确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            MToast.show(activity, "支付结果确认中", Toast.LENGTH_SHORT);
                        } else {
                            MToast.show(activity, "支付失败", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private BroadcastReceiver wxpayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing isPayed extra counts as failed, and the broadcast's "msg" extra is passed
            // on to the page.
            boolean isPayed = intent.getBooleanExtra("isPayed", false);
            HelperLog.i(TAG, "broadcast receiver: onReceive");
            JsonObject jsonObject = new JsonObject();
            if (isPayed) {
                HelperLog.i(TAG, "pay success");
                onPayResultToH5(0, "wechat", "");
            } else {
                HelperLog.i(TAG, "pay failed");
                onPayResultToH5(-1, "wechat", intent.getStringExtra("msg"));
            }

        }
    };

    private void onPayResultToH5(int payResultCode, String payWay, String msg) {
        JSONObject payResult = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // Builds {"messageBody":{"code":0 or -1,"payWay":...,"msg":...}} for the page's
            // payResult.
            payResult.put("code", payResultCode);
            payResult.put("payWay", payWay);
            payResult.put("msg", msg);
            data.put("messageBody", payResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onSendDataToH5("mdSmartios.bridge.payResult", data.toString());
    }

    private void onSendDataToH5(String sendBackFunName, String data) {
        // 数据作为转义后的JS字符串传入
        String script = "javascript:" + sendBackFunName + "(" + JSONObject.quote(data) + ");";
        HelperLog.i(TAG, "onSendDataToH5 " + sendBackFunName);
        mWebView.loadUrl(script);
    }

    /**
     * Request codes that onActivityResult matches to the pending chooser callbacks.
     */
    private final static int FILECHOOSER_RESULTCODE = 10001;
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 10002;

    /**
     * Allows exactly one retry after a 401, so an expired token cannot cause a loop.
     */
    private boolean mRdcTokenRetried = false;

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Images only. The callback waits for onActivityResult under FILECHOOSER_RESULTCODE.
        mUploadMessage = uploadMsg;
        HelperLog.i(TAG, "into openFileChooserImpl -->" + uploadMsg);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        getActivity().startActivityForResult(
                Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // An unanswered earlier request is resolved with null first, so that page does not hang
        // when a new chooser opens.
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }

        HelperLog.i(TAG, "into openFilechoserImaplForAndroid5 ->" + uploadMsg);
        mUploadMessageForAndroid5 = uploadMsg;

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        getActivity().startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    public void loadRdcRecommendationList() {
        // A successful list is sent as {"ItemIdList":[...]} to setRDCItemIdList. A null or empty
        // list sends nothing.
        RdcDataHelper.getInstance(mContext).loadRdcRecommendationList("shop", new OnNetworkCallBack<List<String>>() {
            @Override
            public void onDataSuccess(List<String> recommendList) {
                mRdcTokenRetried = false;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                HelperLog.i(TAG, "loadRdcRecommendationList " + recommendList);
                if (recommendList == null || recommendList.isEmpty()) {
                    return;
                }
                JSONObject messageBody = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (String s : recommendList) {
                    jsonArray.put(s);
                }
                try {
                    messageBody.put("ItemIdList", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onSendDataToH5("mdSmartios.bridge.setRDCItemIdList", messageBody.toString());
            }

            @Override
            public void onDataFail(int code, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                HelperLog.i(TAG, "loadRdcRecommendationList fail , " + code + " , " + msg);
                // On a first 401, the cached "rdc_token" is overwritten and the request repeats.
                // If the retry also gets a 401, the flag is already set, so the else branch resets
                // it and stops.
                if (code == 401 && !mRdcTokenRetried) {//请求失败返回401，token过期
                    mRdcTokenRetried = true;
                    CacheFileUtil.getInstance(mContext).putNormalCacheData(
                            "rdc_token", "");
                    HelperLog.i(TAG, "rdc token过期，清除本地缓存的过期rdc token，重新请求数据, loadRdcRecommendationList");
                    loadRdcRecommendationList();
                } else {
                    mRdcTokenRetried = false;
                }
            }
        });

    }

    private void toDetailWebView(String payJson) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {//判断当前Activity是否存活
            return;
        }
        JSONObject jsonObject = null;
        String url = null;
        try {
            // The JSON must carry "url". If it is missing or unreadable, url stays null and the
            // route opens with a null path and an empty title.
            jsonObject = new JSONObject(payJson);
            url = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DOFRouter.INSTANCE.create("/fragment/manager")
                .withString("type", "type_new_mall")
                .withString("path", url)
                .withString("title", "")
                .navigate();
    }
}
