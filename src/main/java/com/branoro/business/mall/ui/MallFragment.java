/*
 * Hosts the mall's home page in a WebView and decides, link by link, where each navigation goes.
 * The WebViewClient lets home, login-callback, auth and share pages load in place. It hands phone
 * and external-login links to other apps and turns login-marked links into native login or the
 * silent mall login. In tab mode it opens every other link in a new mall screen. autoLoginTmall
 * chains a token request, a code request and a signed form POST to the auth endpoint, and two
 * flags stop runs from overlapping. A broadcast receiver, registered only when isChildMall is
 * false, starts auto login or a logout whose home reload is finished in onPageFinished through
 * mPendingMallReload. Cart, profile and search links come from a banner request started in
 * initViewsAndEvents.
 */
package com.branoro.business.mall.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renvavex.mall_login.bean.DataUser;
import com.taldaren.base.event.EventCenter;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.view.CommonTopBar;
import com.branoro.base.util.StringUtil;
import com.branoro.business.mall.R;
import com.branoro.business.mall.bean.GetCode;
import com.branoro.business.mall.httpRequest.ModelServerManager;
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
import com.branoro.iot_common.util.CacheFileUtil;
import com.branoro.base.ui.toast.DisplayUtil;
import com.branoro.iot_common.util.FileUtils;
import com.branoro.iot_common.util.HelperLog;
import com.branoro.iot_common.util.JsonResolver;
import com.branoro.iot_common.util.MD5Encoder;
import com.branoro.iot_common.util.UiUtils;
import com.branoro.service.umeng.share.SharedUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallFragment extends MBaseFragment implements View.OnClickListener {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private CommonTopBar mTopbar;
    private ProgressBar mProgressBar;
    private LinearLayout mMallMenuLayout;
    private View mMallCartView;
    private View mMallMeView;
    private ObservableWebView mWebView;
    private FrameLayout mMainContainerView;

    private View mErrorView;
    private View reload;
    /**
     * Zero until the first onPageStarted; onPageFinished logs the load time only once this is
     * nonzero.
     */
    private long startTimeMillis = 0;
    /**
     * Path taken from the "&url=" part of a custom login link. While it is non-null, later such
     * links are swallowed without opening login again; onActivityResult clears it for
     * USER_FOR_LOGIN.
     */
    private String mReloadUrl = null;
    protected String mTitle = null;
    protected String mShareTitle = null;
    /**
     * Makes onSelected try the silent mall login only on the first selection of this instance.
     */
    private boolean isFirstSelect = false;

    /**
     * Set right after the signed POST is issued and blocks further autoLoginTmall runs. Cleared
     * when a page on the auth endpoint finishes, or when a request fails.
     */
    private boolean mIsMallLogined = false;
    /**
     * True while the token and code requests are in flight, so a second trigger returns early
     * instead of starting a parallel chain.
     */
    private boolean mIsMallAutoLogining = false;
    /**
     * Set by the logout broadcast and consumed in onPageFinished, which loads the home URL once
     * the logout page on the auth endpoint has finished.
     */
    private boolean mPendingMallReload = false;
    /**
     * Allows exactly one retry after a 401 from the recommendation request; reset on success or on
     * any other failure.
     */
    private boolean mRdcTokenRetried = false;

    /**
     * Values of the "type" int extra read by myReceiver; any other value, including the default 0,
     * is ignored.
     */
    public static final int RURL_TMALL = 8;
    public static final int OUTLOGIN_TMALL = 9;

    /**
     * Filled asynchronously from the banner response and null until it arrives; cart and profile
     * links keep only the part after "callbackurl=".
     */
    private String search_link;
    private String cart_link;
    private String profile_link;
    /**
     * Page to come back to after a login. shouldOverrideUrlLoading lets it load in place in either
     * scheme form, and onPageFinished clears history when it is reached.
     */
    private String mLoginCallbackUrl;
    private final static String LOGIN_TAG = "action=login";

    /**
     * Home URL tagged with the app version code. shouldOverrideUrlLoading compares it with the
     * link after https has been rewritten to http, so only that form passes through unintercepted.
     */
    protected String getUrl() {
        return Constant.URL_CONSTANT.URL_AI_MALL_H5 + "?version=" + MallUtils.getAppVersionCode(mContext);
    }

    /**
     * Receives scroll positions from the WebView; may be null, in which case positions are only
     * stored.
     */
    private FragmentScrollCallback mFragmentScrollCallback;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // get top banner
        getTopBannerURL(null);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        mTopbar = rootView.findViewById(R.id.common_top_bar);
        mMallCartView = rootView.findViewById(R.id.mall_cart);
        mMallMeView = rootView.findViewById(R.id.mall_me);
        mErrorView = rootView.findViewById(R.id.loading_error);
        reload = rootView.findViewById(R.id.reload);
        mWebView = rootView.findViewById(R.id.webview);
        mMallMenuLayout = rootView.findViewById(R.id.mall_menu_layout);
        mMainContainerView = rootView.findViewById(R.id.main_container);

        // A null mTitle falls back to the default mall title string.
        if (mTitle == null) {
            mTopbar.setTitle(R.string.main_title_mall);
        } else {
            mTopbar.setTitle(mTitle);
        }
        // Right and temporary buttons start hidden; the cart and profile buttons appear only after
        // a page finishes in tab mode.
        mTopbar.showRightBut(View.GONE);
        mTopbar.showTmpBut(View.GONE);
        mMallCartView.setVisibility(View.GONE);
        mMallMeView.setVisibility(View.GONE);

        reload.setOnClickListener(this);
        mMallMeView.setOnClickListener(this);
        mMallCartView.setOnClickListener(this);
        // Steps back through web history. At the first page only a child mall closes its activity;
        // in tab mode the press does nothing.
        mTopbar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
            @Override
            public void leftClick() {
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
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Appends " meiju/<versionCode>" to the default user agent so pages can tell they run
        // inside the app.
        String userAgent = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(userAgent + " meiju/" + MallUtils.getAppVersionCode(getActivity()));
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(1024*1024*8);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.requestFocus();
        // Routes navigation from the page; every branch below returns true to consume the link or
        // false to let the WebView load it itself.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On Lollipop and later, the request form is sent through the String overload so
                // one code path handles both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no live activity the link is consumed, so nothing loads into a view that is
                // going away.
                final Activity ac = getActivity();
                if (ac == null || ac.isFinishing()) {
                    return true;
                }

                HelperLog.i(TAG, MallFragment.this.hashCode() + ":1" + " shouldOverrideUrlLoading " + url + " cangoback=" + view.canGoBack());
                // A fixed store link is swapped for the app's own home URL; autoLoginTmall uses
                // the same link as its fallback return address, so a login that returns there
                // lands back on home.
                if (url.contains("m.midea.cn/shop/index?fsid=1002276770227367&mtag=30047.1.1")) {
                    mWebView.loadUrl(Constant.URL_CONSTANT.URL_AI_MALL_H5 + "?version=" + MallUtils.getAppVersionCode(getActivity()));
                    return true;
                }

                // Rewriting https to http lets comparisons ignore the scheme, while the untouched
                // url is still what gets loaded or forwarded.
                String httpURL = url.replace("https://", "http://");
                if (httpURL.equals(MallFragment.this.getUrl())) { return false; }
                if (httpURL.equals(mLoginCallbackUrl) || url.equals(mLoginCallbackUrl)){ return false; }
                if (url.contains("https://m.midea.cn/api/user_auth")) { return false; }

                HelperLog.i(TAG, MallFragment.this.hashCode() + ":2s" + " shouldOverrideUrlLoading " + url + " cangoback=" + view.canGoBack());
                HelperLog.i(TAG, "rul1  " + mWebView.getUrl());

                // filter remote native link
                if (httpURL.contains("#address:0")) {
                    return false;
                }

                // check Baidu share
                if (httpURL.contains("share.baidu.com")) {
                    HelperLog.i("share_test", "share Url1=" + url.substring(0, url.length() <= 50 ? url.length() - 1 : 50));
                    return false;
                }

                // check QQ share
                if (httpURL.contains("share.v.t.qq.com") || url.contains("qq.com/share/share.php")) {
                    HelperLog.i("share_test", "share Url2=" + url.substring(0, url.length() <= 50 ? url.length() - 1 : 50));
                    return false;
                }

                // check Sina share
                if (httpURL.contains("service.weibo.com/share/")) {
                    HelperLog.i("share_test", "share Url3=" + url.substring(0, url.length() <= 50 ? url.length() - 1 : 50));
                    return false;
                }

                // External login links are handed to another app with ACTION_VIEW; the WebView
                // then steps back so the page that raised the link stays shown.
                if (httpURL.contains("sinaweibo://browser?") || url.contains("weibo.com/widget/public/login.php")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    if (ac != null && !ac.isFinishing()) {
                        ac.startActivity(intent);
                    }
                    view.goBack();
                    return false;
                }

                // Login-marked links are always consumed. In tab mode a link containing "cart"
                // goes to the native cart, otherwise one containing "my" goes to the profile;
                // "cart" is checked first. All other such links open native login when the app is
                // signed out, or start the silent mall login when it is signed in.
                if (httpURL.contains("action=login")) {
                    if(!isChildMall() && httpURL.contains("cart")){
                        gotoMallCart();
                    }else if(!isChildMall() && httpURL.contains("my")){
                        gotoMallMe();
                    }else{
                        ILogin loginModule = ServiceLoaderHelper.getService(ILogin.class);
                        if(!loginModule.isLogin()){
                            String callbackUrl;
                            String[] strArray = url.split("callbackurl=");
                            if (strArray.length > 1) {
                                callbackUrl = url.split("callbackurl=")[1];
                                mLoginCallbackUrl = callbackUrl;
                                DOFRouter.INSTANCE.create("/common/login")
                                        .withBoolean("key-need-config-wifi", true)
                                        .navigate();
                                finishActivity();
                            } else {
                                // A login link without a callback cannot come back anywhere, so
                                // only a warning toast is shown.
                                UiUtils.showShortToast(ac, getResources().getString(R.string.web_warn));
                            }
                        }else {
                            autoLoginTmall(false);
                        }
                    }
                    return true;
                }

                HelperLog.d("kis", "rul2  " + mLoginCallbackUrl);

                /**
                 * 自定义拦截协议：uniqueid://deeplink?type=userAppLogin&url=Login.html
                 * type=userAppLogin为native进行登录的判断依据，
                 * url=Login.html是登录成功后app对wap的回调访问
                 */
                if (httpURL.indexOf(":") != -1 && url.contains("Login.html?type=userAppLogin")) {
                    // Handled only when no return path is pending, so repeated links while login
                    // is open do nothing.
                    if (mReloadUrl==null) { //具体单点登录的自定义回调URL，本地拼接一个自定义URL。
                        int urlOffset = 5;//&url=的占位字符
                        // loginIndex must be above 0. For
                        // "...type=userAppLogin&url=Login.html&x=1" the value starts 5 characters
                        // after "&url=", giving "Login.html&x=1", and the cut at the next "&"
                        // leaves "Login.html".
                        int loginIndex =  url.indexOf("&url=");
                        mReloadUrl = null;
                        if (loginIndex>0) {
                            mReloadUrl = url.substring(loginIndex + urlOffset);
                        }
                        // 截去mReloadUrl后面的参数
                        if (mReloadUrl != null) {
                            int paramsIndex = mReloadUrl.indexOf("&");
                            if (paramsIndex>0) {
                                mReloadUrl = mReloadUrl.substring(0, paramsIndex);
                            }
                        }
                        startLoginActivity();
                    }
                    return true;
                }

                // The scheme is the text before the first colon, compared ignoring case, so
                // "TEL:123" is handed to the dialer too.
                if (httpURL.indexOf(":") != -1 && url.substring(0, url.indexOf(":")).equalsIgnoreCase("tel")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // Bridge call from the page: the app fetches recommendation item IDs and pushes
                // them back through JavaScript.
                if(url.contains("iosbridge://getRDCItemIdList")) {
                    loadRdcRecommendationList();
                    return true;
                }

                // In tab mode every other link opens a new mall screen through the router, keeping
                // this tab on its home page. A child mall, or the bare site root, loads the link
                // in place.
                if (!isChildMall() && !StringUtil.equals(httpURL, "http://m.midea.cn/?")) {
                    DOFRouter.INSTANCE.create("/fragment/manager")
                            .withString("type", "type_mall")
                            .withString("path", url)
                            .withString("title", "")
                            .navigate();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HelperLog.i(TAG, MallFragment.this.hashCode() + ":1" + " onPageFinished " + url + " cangoback=" + view.canGoBack());
                if (url == null) return;
                // Once a page matching search_link finishes, the injected script clicks the first
                // element with the search-icon class to open search directly.
                if (search_link != null && url.contains(search_link)) {
                    mWebView.loadUrl("javascript:document.getElementsByClassName('blue_search_ico')[0].click();");
                }
                // Shown again after every finished page in tab mode because onPageStarted hides
                // them; updateMallMenuLayout needs them visible to apply its sizes.
                if (!isChildMall()) {
                    mMallCartView.setVisibility(View.VISIBLE);
                    mMallMeView.setVisibility(View.VISIBLE);
                    updateMallMenuLayout();
                }

                // A finished auth-endpoint page clears mIsMallLogined so a later trigger can log
                // in again. A pending logout then reloads home, and the flag is reset first so
                // this happens once.
                if (url.contains("https://m.midea.cn/api/user_auth")) {
                    mIsMallLogined = false;
                    if (mPendingMallReload) {
                        mPendingMallReload = false;
                        view.loadUrl(MallFragment.this.getUrl());
                    }
                }
                // Reaching the login callback drops the earlier history, so back does not lead
                // into the login and auth pages.
                if (url.equals(mLoginCallbackUrl)){
                    view.clearHistory();
                }
                final Activity ac = getActivity();
                if (ac == null || ac.isFinishing()) {
                    return;
                }
                if (startTimeMillis != 0) {
                    HelperLog.i(TAG, "[" + url + "]" + ", WebViewLoadTime: " + (System.currentTimeMillis() - startTimeMillis) + " ms");
                }
                super.onPageFinished(view, url);

                // Defines and calls a script that hides the page header and moves the content up
                // by 120px for service detail pages.
                if (url.contains("www.branoro.com/cn/service_support/service_detail")) {
                    view.loadUrl("javascript:function hideOther() {"
                            + "document.getElementById('headWrap').style.display='none';"
                            + "document.getElementById('content').style.position='relative';"
                            + "document.getElementById('content').style.top='-120px';"
                            + "}");
                    view.loadUrl("javascript:hideOther();");
                } else if ((url.contains("cart") || url.contains("my"))) {
                    // cart and profile pages leave the top bar unchanged
                } else if (isChildMall()) {
                    mTopbar.setVisibility(View.VISIBLE);
                    if (mWebView.canGoBack() && !url.contains("#address:0")) {
                        mTopbar.setLeftSecond(null, closeListener);
                    } else {
                        mTopbar.setLeftSecond(null, null);
                    }
                    mTopbar.showLeftBut(View.VISIBLE);
                    showRefreshButton();
                } else {
                    mTopbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HelperLog.i(TAG, MallFragment.this.hashCode() + ":1" + " onPageStarted " + url + " cangoback=" + view.canGoBack());
                startTimeMillis = System.currentTimeMillis();
                mMallCartView.setVisibility(View.GONE);
                mMallMeView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("customerService/html/Schedule.html")) {
                        mTopbar.setTitle(getString(R.string.schedule_query));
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
                // Clears the failed page and shows the error overlay, whose reload button is
                // handled in onClick; the floating buttons are hidden with it.
                super.onReceivedError(view, 0, null, null);
                view.stopLoading();
                view.clearView();
                mErrorView.setVisibility(View.VISIBLE);
                mMallCartView.setVisibility(View.GONE);
                mMallMeView.setVisibility(View.GONE);

            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // First load of the home page, after the clients are set so its navigation is already
        // routed.
        mWebView.loadUrl(getUrl());
        // Only absolute positions are used: each scrollTo value is kept in mScrollY and forwarded
        // to the registered callback; relative onScroll deltas are ignored.
        mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {

            }

            @Override
            public void scrollTo(int scrollX, int scrollY) {
                mScrollY = scrollY;
                if (mFragmentScrollCallback != null) {
                    mFragmentScrollCallback.onScrolled(mScrollY);
                }
            }
        });
    }

    /**
     * Resizes the floating menu from base units times the screen multiplier, and does nothing
     * while both buttons are hidden. For example, a multiplier of 3 gives 105px buttons, 45px
     * right padding, 345px bottom padding and a 45px top margin on the profile button. The profile
     * button's params are cast to LinearLayout.LayoutParams, so it must sit in a LinearLayout.
     */
    private void updateMallMenuLayout() {
        if (mMallMeView.getVisibility() != View.VISIBLE && mMallCartView.getVisibility() != View.VISIBLE) {
            return;
        }
        float multiplier = DisplayUtil.getScreenPixelMultiplier(getActivity());
        HelperLog.i("KK8808", "getScreenPixelMultiplier :  " + multiplier);

        mMallMenuLayout.setPadding(0, 0, (int) (15 * multiplier), (int) (115 * multiplier));

        ViewGroup.LayoutParams layoutParams = mMallCartView.getLayoutParams();
        layoutParams.width = (int) (35 * multiplier);
        layoutParams.height = (int) (35 * multiplier);
        mMallCartView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams meLayoutParams = (LinearLayout.LayoutParams) mMallMeView.getLayoutParams();
        meLayoutParams.width = (int) (35 * multiplier);
        meLayoutParams.height = (int) (35 * multiplier);
        meLayoutParams.setMargins(0, (int) (15 * multiplier), 0, 0);
        mMallMeView.setLayoutParams(meLayoutParams);
    }

    public WebView getmWebView() {
        return mWebView;
    }

    public View getmErrorView() {
        return mErrorView;
    }

    /**
     * Dismisses the loading dialog opened by showProgress.
     */
    protected void dimissDialog() {
        UiUtils.dismissLoadingDialog(mContext);
    }

    protected void showProgress(String title){
        // Passes 30*1000 ms, i.e. 30 seconds, to the dialog helper along with the title.
        UiUtils.showLoadingDialog(mContext, title, 30*1000L);
    }

    /**
     * Fetches the banner config and expects {"result":{"topbanner":{...}}}; a missing object
     * throws inside the try, leaving the links as they were.
     */
    private void getTopBannerURL(RequestParams params){
        String url = "http://msmart.branoro.com:8080/api/small";
        HttpRequest.get(url, params, new StringHttpRequestCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                HelperLog.i(TAG, "http get failed :"+errorCode+":"+msg);
                super.onFailure(errorCode, msg);
            }

            @Override
            protected void onSuccess(String result) {
                HelperLog.i(TAG, "http get success result : " + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject resultObj = resultJson.optJSONObject("result");
                    JSONObject topBanner = resultObj.optJSONObject("topbanner");
                    search_link = topBanner.optString("search_link");
                    cart_link = topBanner.optString("cart_link");
                    profile_link = topBanner.optString("profile_link");

                    // Each link is URL-decoded; malformed escapes throw here and are caught by the
                    // surrounding catch.
                    search_link = getURLDecoderString(search_link);
                    cart_link = getURLDecoderString(cart_link);
                    profile_link = getURLDecoderString(profile_link);

                    if (cart_link.split("callbackurl=").length > 1){
                        cart_link = cart_link.split("callbackurl=")[1];
                    }
                    if (profile_link.split("callbackurl=").length > 1){
                        profile_link = profile_link.split("callbackurl=")[1];
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }
        });
    }
    /**
     * Returns "" for null input and also when UTF-8 is reported unsupported; malformed percent
     * escapes are not caught here and reach the caller.
     */
    public static String getURLDecoderString(String str) {
        String result = "";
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

    /**
     * The receiver is registered only in tab mode, and onDestroy unregisters under the same
     * condition, so the two stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isChildMall()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.branoro.ai.appliances.ui.fragments.tmall");
            getActivity().registerReceiver(myReceiver, intentFilter);
        }
    }

    @Override
    public boolean canBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mErrorView.setVisibility(View.GONE);
            mWebView.goBack();
        }
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        // Event code 523 reloads the current page and hides the error overlay.
        if (eventCenter.getEventCode() == 523) {
            mWebView.reload();
            mErrorView.setVisibility(View.GONE);
        } else if(eventCenter.getEventCode() == 524
                || eventCenter.getEventCode() == 102
                || eventCenter.getEventCode() == 109
                || eventCenter.getEventCode() == 103
                || eventCenter.getEventCode() == 107
                ) {
        }
    }

    /**
     * Type 8 starts the silent mall login. Type 9 clears cookies and loads the logout endpoint;
     * the home reload follows in onPageFinished through mPendingMallReload.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == RURL_TMALL) {
                autoLoginTmall(false);
            } else if (type == OUTLOGIN_TMALL) {
                FileUtils.clearCookies(getActivity());
                mPendingMallReload = true;
                mWebView.loadUrl("https://m.midea.cn/api/user_auth/logout");
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChildMall()) {
            // Same condition as registration in onCreate.
            getActivity().unregisterReceiver(myReceiver);
        }
    }

    @Override
    public void onSelected(int position) {
        // Only the first selection of this tab tries the silent mall login, and only while the app
        // user is signed in; isSelectAutoLogin=true keeps a missing mobile from closing anything.
        super.onSelected(position);
        if (!isFirstSelect) {
            isFirstSelect = true;
            // in mall
            ILogin loginModule = ServiceLoaderHelper.getService(ILogin.class);
            if (loginModule.isLogin()) {
                autoLoginTmall(true);
            }
        }
    }

    /**
     * auto login tmall
     */
    public void autoLoginTmall(final boolean isSelectAutoLogin) {
        HelperLog.i(TAG, "autoLoginTmall : " + isSelectAutoLogin + " , mIsMallLogined : " + mIsMallLogined + " , mIsMallAutoLogining : " + mIsMallAutoLogining + " , isChildMall()  "+isChildMall());
        if (getActivity() == null || getActivity().isFinishing() || mIsMallLogined || mIsMallAutoLogining) {
            return;
        }

        ILogin loginModule = ServiceLoaderHelper.getService(ILogin.class);
        DataUser dataUser = loginModule.getDataUser();
        if (dataUser == null) {
            HelperLog.i(TAG, "autoLoginTmall , but login DataUser or mobile is null ");
            mIsMallLogined = false;
            mIsMallAutoLogining = false;
            return;
        }
        String mobile = "";
        if (!TextUtils.isEmpty(dataUser.mMobile)) {
            // All spaces are removed; for example, "1 23 45" becomes "12345".
            mobile = dataUser.mMobile.replaceAll(" ", "").trim();
        }
        HelperLog.i(TAG, "autoLoginTmall , and mobile : " + mobile + " , isSelectAutoLogin : " + isSelectAutoLogin);
        if (TextUtils.isEmpty(mobile)) {
            mIsMallLogined = false;
            mIsMallAutoLogining = false;
            if (isSelectAutoLogin) {
                return;
            }
            if (isChildMall()) {
                finishActivity();
            }
            return;
        }
        // Set before the asynchronous chain begins; each failure path below clears it so a later
        // trigger can retry.
        mIsMallAutoLogining = true;

        final String realMobile = mobile;
        TokenNetHelper.getToken(new MideaDataCallback() {
            @Override
            public void onError(MideaErrorMessage error) {
                HelperLog.i(TAG, "autoLoginTmall getToken onError : " + error.toString());
                // A token failure resets both flags and stops the chain.
                mIsMallAutoLogining = false;
                mIsMallLogined = false;
            }

            @Override
            public void onComplete(Object result) {
                JsonResolver<String> tokenResolver = new JsonResolver<>(String.class);
                try {
                    String token = tokenResolver.resolverHttpRespData(result.toString());
                    HelperLog.i(TAG, "autoLoginTmall getToken onComplete");
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", realMobile);
                    params.put("token", token);
                    ModelServerManager.getInstanse().postHttpData("iotlab.branoro.com.cn", 8090, "consume/getCode", params, new MideaDataCallback() {
                        @Override
                        public void onError(MideaErrorMessage error) {
                            final Activity ac = getActivity();
                            if (ac == null || ac.isFinishing()) {
                                return;
                            }
                            mIsMallAutoLogining = false;
                            mIsMallLogined = false;
                            HelperLog.i(TAG, "autoLoginTmall , SmartServerManager getCode onError : " + error.toString());
                            // Shows the server's error text from the code request.
                            UiUtils.showShortToast(getActivity(), error.getErrorMessage());
                        }

                        @Override
                        public void onComplete(Object result) {
                            HelperLog.i(TAG, "autoLoginTmall , SmartServerManager getCode onComplete");
                            JsonResolver<GetCode> codeResolver = new JsonResolver<>(GetCode.class);
                            try {
                                // The sign is MD5(MD5(mobile + code + timestamp) + key), so the
                                // server can check the timestamp and code it issued.
                                String code = codeResolver.resolverHttpRespData(result.toString()).getCode();
                                long timestamp = System.currentTimeMillis();
                                String innerSign = realMobile + code + timestamp;
                                innerSign = MD5Encoder.encode32(innerSign);
                                String key = "YOUR_SIGN_KEY";
                                String sign = MD5Encoder.encode32(innerSign + key);

                                //connect login
                                String rurl = mWebView.getUrl();
                                if (TextUtils.isEmpty(rurl)) {
                                    rurl = getUrl();
                                }
                                if (TextUtils.isEmpty(rurl) || rurl.startsWith(Constant.URL_CONSTANT.URL_QRCODE_BASE)) {
                                    rurl = "http://m.midea.cn/shop/index?fsid=1002276770227367&mtag=30047.1.1";
                                }
                                if (!TextUtils.isEmpty(rurl) && rurl.startsWith("http://")) {
                                    rurl = "https://" + rurl.substring(7);
                                }
                                // Stored unencoded so the link interceptor lets this page load and
                                // onPageFinished clears history on arrival.
                                mLoginCallbackUrl = rurl;
                                HelperLog.i(TAG, "autoLoginTmall and mLurl : " + mLoginCallbackUrl);
                                try {
                                    rurl = URLEncoder.encode(rurl, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String postBody = "mobile=" + realMobile + "&code=" + code + "&timestamp=" + timestamp + "&sign=" + sign + "&rurl=" + rurl;
                                HelperLog.i(TAG, "autoLoginTmall , mWebView.postUrl : " + "https://m.midea.cn/api/user_auth" + " , and rurl : " + rurl);
                                // The form body is sent as ASCII bytes through a WebView POST, so
                                // the auth response and its redirect load in this WebView with its
                                // cookies.
                                mWebView.postUrl("https://m.midea.cn/api/user_auth", EncodingUtils.getAsciiBytes(postBody));
                                // Marked as logged in once the POST is issued, without waiting for
                                // the auth page's result.
                                mIsMallLogined = true;
                                mIsMallAutoLogining = false;


                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure only ends the in-flight state, so a later
                                // trigger can start again.
                                mIsMallAutoLogining = false;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mIsMallAutoLogining = false;
                }
            }
        });

    }

    /**
     * start login activity
     */
    public void startLoginActivity() {
        final Activity ac = getActivity();
        if (ac == null || ac.isFinishing()) {
            return;
        }
        DOFRouter.INSTANCE.create("/common/login")
                .withBoolean("key-need-config-wifi", true)
                .navigate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity ac = getActivity();
        if (ac == null || ac.isFinishing()) {
            return;
        }
        // After a login result, routes to the main screen with NEW_TASK and CLEAR_TOP and clears
        // mReloadUrl so the next login deep link is handled again.
        if (requestCode == USER_FOR_LOGIN) {
            DOFRouter.INSTANCE.create("/common/main")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigate();
            mReloadUrl = null;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Binds this fragment to the event bus so onEventComing receives events.
        return true;
    }

    /**
     * Returns false here, which selects tab mode; it decides receiver registration, floating
     * buttons, link routing, top bar and back behavior, and a subclass can override it.
     */
    protected boolean isChildMall() {
        return false;
    }

    /**
     * Shows the right top-bar button and wires it to handleShare.
     */
    private void showRefreshButton() {
        mTopbar.showRightBut(View.VISIBLE);
        mTopbar.setRightButDrawable(R.drawable.topbar_right_menu_pressed);
        mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
            @Override
            public void rightClick() {
                handleShare();
            }
        });
        HelperLog.i("KK", "handleShareMoreGuide=====" + TAG);
    }

    /**
     * Shares under mShareTitle or, if that is empty, the top bar title. Both content and link are
     * the home URL, falling back to the current page only when getUrl is empty; no icon is sent.
     */
    protected void handleShare() {
        String title;
        String link;

        if (TextUtils.isEmpty(mShareTitle)) {
            title = mTopbar.getTitle();
        } else {
            title = mShareTitle;
        }

        String content = getUrl();
        if (TextUtils.isEmpty(content)){
            content = mWebView.getUrl();
        }

        link = content;

        String icon = null;

        HelperLog.i(TAG, "share mall " +
                ", title : " + title +
                " , content : " + content +
                " , link : " + link +
                " , icon : " + icon + " "
        );
        SharedUtil.shareNormal(getActivity(), title, content, link, icon);
    }

    private void hideRefreshButton() {
        mTopbar.showRightBut(View.GONE);
    }

    /**
     * Reload in a child mall reloads the current page, while the tab reloads home; the error
     * overlay is hidden either way.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mall_cart){
            gotoMallCart();
        }else if (v.getId() == R.id.mall_me){
            gotoMallMe();
        }else if (v.getId() == R.id.reload) {
            if(isChildMall()) {
                HelperLog.i(TAG, "reload to be invoked");
                mWebView.reload();
            } else {
                HelperLog.i(TAG, "try to load in the listener");
                mWebView.loadUrl(MallFragment.this.getUrl());
            }
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the cart in a new mall screen after requiring app login and a non-blank mobile. The
     * path is cart_link as last set by the banner response, so it is null until that response
     * arrives.
     */
    private void gotoMallCart(){

        HelperLog.i(TAG, "gotoMallCart and isChildMall : " + isChildMall());
        if (!ServiceLoaderHelper.getService(ILogin.class).isLogin()) { // not login
            // to login
            startLoginActivity();
            return;
        }
        DataUser dataUser = ServiceLoaderHelper.getService(ILogin.class).getDataUser();
        if (dataUser == null) {
            return;
        }
        String mobile = dataUser.mMobile;

        // A mobile made only of whitespace counts as missing, and the method returns without
        // navigating.
        if (TextUtils.isEmpty(mobile) || (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(mobile.trim()))) {
            if (getActivity() != null && getActivity().isFinishing()) {
            }
            return;
        }
        /**
         * 不要在H5分享的地址后边拼接？smart=... , h5依靠前端参数判断分享区分
         */
        DOFRouter.INSTANCE.create("/fragment/manager")
                .withString("type", "type_mall")
                .withString("path", cart_link)
                .withString("title", getActivity().getString(R.string.main_title_mall))
                .navigate();
    }

    /**
     * Same login and mobile checks as gotoMallCart, but spaces are removed before the blank check;
     * the path is profile_link from the banner response.
     */
    private void gotoMallMe(){

        HelperLog.i(TAG, "gotoMallMe , and isChildMall  : " + isChildMall());
        if (!ServiceLoaderHelper.getService(ILogin.class).isLogin()) { // not login
            // to login
            startLoginActivity();
            return;
        }
        DataUser dataUser = ServiceLoaderHelper.getService(ILogin.class).getDataUser();
        if (dataUser == null) {
            return;
        }
        String mobile = dataUser.mMobile;

        if (TextUtils.isEmpty(mobile) || (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(mobile.replaceAll(" ","").trim()))) {
            if (getActivity() != null && getActivity().isFinishing()) {
            }
            return;
        }

        /**
         * 不要在H5分享的地址后边拼接？smart=... , h5依靠前端参数判断分享区分
         */
        DOFRouter.INSTANCE.create("/fragment/manager")
                .withString("type", "type_mall")
                .withString("path", profile_link)
                .withString("title", getActivity().getString(R.string.main_title_mall))
                .navigate();
    }

    /**
     * Attached in onPageFinished as the second left button of a child mall, where it closes the
     * whole screen.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    };

    /**
     * The callback receives every absolute scroll position reported by the WebView.
     */
    public void setFragmentScrollCallback(FragmentScrollCallback callback) {
        mFragmentScrollCallback = callback;
    }

    private int mScrollY = 0;

    /**
     * Returns the last reported vertical position as a non-negative value; it is 0 before any
     * scroll.
     */
    public int getViewTopY() {
        return Math.abs(mScrollY);
    }

    /**
     * Requests recommendation IDs for "shop" and pushes them to the page; for example, ["a","b"]
     * is sent as {"ItemIdList":["a","b"]}, and an empty or null list sends nothing.
     */
    public void loadRdcRecommendationList() {
        RdcDataHelper.getInstance(mContext).loadRdcRecommendationList("shop", new OnNetworkCallBack<List<String>>() {
            @Override
            public void onDataSuccess(List<String> data) {
                mRdcTokenRetried = false;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                HelperLog.i(TAG, "loadRdcRecommendationList " + data);
                if (data != null && !data.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (String item : data) {
                        jsonArray.put(item);
                    }
                    try {
                        jsonObject.put("ItemIdList", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onSendDataToH5("mdSmartios.bridge.setRDCItemIdList", jsonObject.toString());
                }
            }

            @Override
            public void onDataFail(int code, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                HelperLog.i(TAG, "loadRdcRecommendationList fail , " + code + " , " + msg);
                // On the first 401 the cached token is blanked and the request repeats once; a
                // second 401 resets the flag and stops.
                if (code == 401 && !mRdcTokenRetried) {
                    mRdcTokenRetried = true;
                    //rdctoken过期，清除本地缓存的过期rdc token，重新请求数据
                    final CacheFileUtil cacheFileToken = CacheFileUtil.getInstance(mContext);
                    cacheFileToken.putNormalCacheData("rdc_token", "");
                    HelperLog.i(TAG, "rdc token过期，清除本地缓存的过期rdc token，重新请求数据, loadRdcRecommendationList");
                    loadRdcRecommendationList();
                } else {
                    mRdcTokenRetried = false;
                }
            }
        });
    }

    /**
     * H5交互，向[H5的]JavaScript脚本发送数据
     */
    private void onSendDataToH5(String method, String jsonArrayString) {
        HelperLog.i(TAG, "onSendDataToH5 " + "javascript:" + method + "('" + jsonArrayString + "');");
        mWebView.loadUrl("javascript:" + method + "('" + jsonArrayString + "');");
    }
}
