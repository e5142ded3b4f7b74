/*
 * Hosts an H5 mall page in a MallWebView and bridges the page to native features. onCreate wires
 * the action menu and the web view's activity action callback. That callback sends each page
 * request (share, menu buttons, close, native navigation, image save, photo pick or capture) to a
 * plugin, and the plugin answers the page by callback id. It then reads the page address from the
 * intent, rewrites it with MallUtils.buildMideaAppUrl, sets up WebSettings and both clients, and
 * loads the page unless NavigatorManager opens it natively. Results from other activities come
 * back through onActivityResult, which routes them by request code to the file chooser, QQ
 * sharing, scan and image plugins.
 */
package com.branoro.business.mall.weex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.business.mall.R;
import com.branoro.business.mall.bean.ActionMenuItem;
import com.branoro.business.mall.mallUtils.MallUtils;
import com.branoro.business.mall.mallUtils.ThemeUtils;
import com.branoro.business.mall.mallUtils.WebViewFileChooseUtil;
import com.branoro.business.mall.navigator.Navigator;
import com.branoro.business.mall.navigator.NavigatorManager;
import com.branoro.business.mall.ui.ActionMenuAdapter;
import com.branoro.business.mall.weex.plugin.MallWebView;
import com.branoro.business.mall.weex.plugin.MidwayActionExecutorKt;
import com.branoro.business.mall.weex.plugin.Status;
import com.branoro.business.mall.weex.plugin.biz.ImageChoosePlugin;
import com.branoro.business.mall.weex.plugin.biz.ImageChoosePluginKtKt;
import com.branoro.business.mall.weex.plugin.biz.ImageSavePlugin;
import com.branoro.business.mall.weex.plugin.biz.LoginPlugin;
import com.branoro.business.mall.weex.plugin.biz.ScanCodePlugin;
import com.branoro.business.mall.weex.plugin.biz.ScanCodePluginKt;
import com.branoro.business.mall.weex.plugin.biz.SharePlugin;
import com.branoro.qq.QQShareHelper;
import com.taldaren.common.base.MallBaseActivity;
import com.taldaren.common.utils.CCLog;
import com.taldaren.common.utils.JumpAppUtil;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class MallWebActivity extends MallBaseActivity {

    /**
     * Keys for the page address and an optional fixed title. A non-empty title extra overrides
     * whatever title the page reports.
     */
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_TITLE = "title";

    private static final String MODEL_NAME = "BUSINESS_H5";
    private static final String TAG = "MallWebActivity";

    /**
     * Height of webParent, captured the first time the soft keyboard appears. A value of 0 means
     * it has not been captured yet.
     */
    private int originalHeight;
    private MallWebView mWebView;
    private LinearLayout webParent;
    private LoadingDialog mLoading;
    private ProgressBar mProgressBar;
    private String pageUrl;
    private String mTitle;
    private TextView titleTextView;
    private View emptyLayout;
    private WebViewFileChooseUtil webViewFileChooseUtil;
    /**
     * Main-looper handler that hideLoadingInternal posts its delayed work to.
     */
    private Handler handler;
    private ActionMenuAdapter actionMenuAdapter;
    private LoginPlugin loginPlugin;
    private ScanCodePlugin scanCodePlugin;
    private ImageChoosePlugin imageChoosePlugin;

    /**
     * Puts only the URL in the intent and no title, so the title shown comes from the page itself.
     */
    public static void startPageActivity(Context context, String url) {
        Intent intent = new Intent(context, MallWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        DOFLogUtil.d(TAG, "startActivity url=" + url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything can call hideLoadingInternal, which posts to it once page
        // progress reaches 100.
        handler = new Handler(getMainLooper());
        ThemeUtils.judgeWebPageTheme(this);
        setContentView(R.layout.activity_mall_web);
        initView();
        softInputListenerRegister();
        // A tapped menu button is reported to the page as {messageType: "menuItemClick",
        // messageBody: {key}} with Status.OK, so the page decides what each key does.
        actionMenuAdapter.setOnItemClickListener((ad, v, position) -> {
            try {
                ActionMenuItem menuItem = actionMenuAdapter.getData().get(position);
                JSONObject callbackObj = new JSONObject();
                callbackObj.put("messageType", "menuItemClick");

                JSONObject msgBody = new JSONObject();
                msgBody.put("key", menuItem.getKey());
                callbackObj.put("messageBody", msgBody);

                mWebView.postMSGToH5(Status.OK, callbackObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // The plugins are built after initView so that they receive the bound web view.
        // onActivityResult, onNewIntent and onDestroy use these fields later.
        loginPlugin = new LoginPlugin(this, mWebView);
        scanCodePlugin = new ScanCodePlugin(this, mWebView);
        imageChoosePlugin = new ImageChoosePlugin(this, mWebView);
        // Runs when the page asks for a native action; callbackId names the page's pending request
        // so that a plugin can answer it. Any exception is logged and swallowed, and the lambda
        // always returns null.
        mWebView.setActivityAction((type, argument, callbackId) -> {
            try {
                switch (type) {
                    case MidwayActionExecutorKt.ACTION_SHOW_SHARE_PANEL://分享
                        SharePlugin.handleShare(argument, this, mWebView, callbackId);
                        break;
                    case MidwayActionExecutorKt.ACTION_SETUP_MENU://设置导航按钮
                        actionMenuAdapter.addBtn(argument);
                        break;
                    case MidwayActionExecutorKt.ACTION_HIDE_MENU://移除操作按钮
                        actionMenuAdapter.removeBtn(argument);
                        break;
                    case MidwayActionExecutorKt.ACTION_CLOSE_WEB_PAGE://关闭页面
                        finish();
                        break;
                    case MidwayActionExecutorKt.ACTION_GO_TO_MALL_PAGE://navigateTo
                        if (argument != null) {
                            handleNavigate(argument, callbackId);
                        }
                        break;
                    case MidwayActionExecutorKt.ACTION_SAVE_IMAGE_TO_ALBUM://保存图片
                        // The plugin's result codes map to page statuses: 0 to success, -1 to
                        // failure and -2 to a permission error. Any other code sends no reply.
                        ImageSavePlugin.imageSaveAs(getCompositeDisposable(), MallWebActivity.this, argument, (resultCode, msg) -> {
                            if (resultCode == 0) {
                                mWebView.postCallbackToH5(Status.ImageSaveSuccess, callbackId);
                            } else if (resultCode == -1) {
                                mWebView.postCallbackToH5(Status.ImageSaveFail, callbackId);
                            } else if (resultCode == -2) {
                                mWebView.postCallbackToH5(Status.ImageSavePermissionError, callbackId);
                            }
                        });
                        break;
                    case MidwayActionExecutorKt.ACTION_CHOOSE_PHOTO://选择图片
                        imageChoosePlugin.go2ChoosePhoto(argument, callbackId);
                        break;
                    case MidwayActionExecutorKt.ACTION_TAKE_PHOTO://拍照
                        imageChoosePlugin.go2TakePhoto(argument, callbackId);
                        break;
                }
            } catch (Exception e) {
                DOFLogUtil.e(e.getLocalizedMessage());
            }
            return null;
        });
        // An empty URL finishes the activity before any settings are applied or any load starts.
        pageUrl = getUrlExtra();
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(pageUrl)) {
            finish();
            return;
        }
        // Rewritten before the navigator check below, so the native router and the web view both
        // see the same address.
        pageUrl = MallUtils.buildMideaAppUrl(pageUrl);
        WebSettings ws = mWebView.getSettings();
        String ua = ws.getUserAgentString();
        // Appends an app marker and the version name to the default user agent, so pages can
        // detect that they run in this host.
        String appUA = ua + ";app renvavex-mall/mei de zhi hui jia" + AppUtils.getAppVersionName();
        ws.setUserAgentString(appUA);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(false);
        ws.setTextZoom(100);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        // Allows http resources inside https pages. LOAD_NO_CACHE makes every load go to the
        // network.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setTextZoom(100);
        ws.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DOFLogUtil.d(TAG, "shouldOverrideUrlLoading,url:" + url);
                if (NavigatorManager.navigateTo(MallWebActivity.this, url)) {
                    return true;
                }
                //处理非http/https开头的地址
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(scheme) && !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    JumpAppUtil.start(intent);
                } else {
                    view.loadUrl(MallUtils.buildMideaAppUrl(url));
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the no-network layout over the page and reports the error with the
                // activity's pageUrl, not failingUrl.
                DOFLogUtil.d(MODEL_NAME, "h5_log", "onReceivedError errCode:" + errorCode + " msg:" + description + " WeexPageUrl:" + failingUrl);
                emptyLayout.setVisibility(View.VISIBLE);
                //错误上报
                CCLog.report(errorCode, description, "web页面加载错误", pageUrl, "");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DOFLogUtil.d(TAG, "onPageFinished,url =" + url);
                // A non-empty title extra always wins over the document title; onReceivedTitle
                // applies the same rule.
                String title = TextUtils.isEmpty(mTitle) ? view.getTitle() : mTitle;
                setPageTitle(title);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                DOFLogUtil.d(TAG, "onPageStarted,url =" + url);
            }
        });
        webViewFileChooseUtil = new WebViewFileChooseUtil(this);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the loaders hide after a short delay. Below 100 only the bar moves, so
                // the bar is never set to 100 itself.
                if (newProgress == 100) {
                    hideLoadingInternal();
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                title = TextUtils.isEmpty(mTitle) ? title : mTitle;
                setPageTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Hands the callback to WebViewFileChooseUtil; the chosen files arrive later
                // through onActivityResult with its REQUEST_CODE.
                webViewFileChooseUtil.openFileChooser(filePathCallback, fileChooserParams);
                return true;
            }
        });
        DOFLogUtil.d(TAG, "pageUrl:" + pageUrl);
        // Loads in the web view when the navigator does not take the URL, or when it reports that
        // web interception succeeded. Otherwise a native page has taken over and this activity
        // closes.
        if (!NavigatorManager.navigateTo(this, pageUrl) || Navigator.isWebInterceptedSuccess()) {
            showLoadingInternal();
            mWebView.loadUrl(pageUrl);
        } else {
            finish();
        }


        findViewById(R.id.backImageView).setOnClickListener(v -> goBack());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the login receiver held by LoginPlugin.
        loginPlugin.unregisterLoginReceiver();
        //移除回调接口
        mWebView.destroyH5Action();
    }

    private void initView() {
        mLoading = new LoadingDialog(this);
        mLoading.setTip(null);
        mLoading.setTheme(0);
        mLoading.setTime(20 * 1000);
        mWebView = findViewById(R.id.webView);
        webParent = findViewById(R.id.root_layout);
        mProgressBar = findViewById(R.id.progress);
        titleTextView = findViewById(R.id.titleTextView);
        mProgressBar.setVisibility(View.VISIBLE);
        emptyLayout = findViewById(R.id.noNetworkLayout);
        // Retry after a load error: showLoadingInternal hides the error layout again while the
        // page reloads.
        findViewById(R.id.refreshBtn).setOnClickListener(v -> {
            mWebView.reload();
            showLoadingInternal();
        });
        // Opens a bundled asset page through the /mall/mallWebView route, passing an empty title
        // extra.
        findViewById(R.id.fix_fun).setOnClickListener((v) -> DOFRouter.INSTANCE.create("/mall/mallWebView").withString(EXTRA_URL, "file:///android_asset/network_error_guidance.html").withString(EXTRA_TITLE, "").navigate());
        RecyclerView actionBtnList = findViewById(R.id.actionBtnList);
        actionMenuAdapter = new ActionMenuAdapter();
        actionBtnList.setAdapter(actionMenuAdapter);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void setPageTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Back steps through the web history first and closes the activity only when no history is
     * left. The back icon and the system back key both use this.
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is checked on its own, and each matching component receives the result
        // code and data it asked for.
        if (requestCode == WebViewFileChooseUtil.REQUEST_CODE) {
            webViewFileChooseUtil.executeResult(resultCode, data);
        }
        // QQ 分享
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQShareHelper.newInstance(this).getiUiListener());
        }

        // QQ 空间分享
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQShareHelper.newInstance(this).getiUiListener());
        }
        if (requestCode == ScanCodePluginKt.REQUEST_CODE_SCAN) {
            scanCodePlugin.postScanResult(resultCode, data);
        }
        if (requestCode == ImageChoosePluginKtKt.REQUEST_CODE_FROM_ALBUM) {
            imageChoosePlugin.postChooseResult(resultCode, data);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getUrlExtra and getBundleExtra read the new intent instead of the one
        // that created the activity.
        setIntent(intent);
        // An optional "bundle" extra can carry refreshWeb, which triggers loginSuccess, and
        // exitPage. exitPage finishes the activity before any new URL is loaded.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            boolean isRefresh = bundle.getBoolean("refreshWeb", false);
            if (isRefresh) {
                //刷新页面
                loginPlugin.loginSuccess();
            }
            boolean isExit = bundle.getBoolean("exitPage", false);
            DOFLogUtil.d(TAG, "exitPage:" + isExit);
            if (isExit) {
                finish();
                return;
            }
        }
        // A new URL replaces the current page; without one, the current page stays as it is.
        String url = getUrlExtra();
        if (!TextUtils.isEmpty(url)) {
            pageUrl = MallUtils.buildMideaAppUrl(url);
            mWebView.loadUrl(pageUrl);
        }
        DOFLogUtil.d(TAG, "url:" + url);
    }

    /** The page address: the URL extra, else the url extra that the /common/web callers pass. */
    private String getUrlExtra() {
        return getIntent().getStringExtra(getIntent().hasExtra(EXTRA_URL) ? EXTRA_URL : "url");
    }

    /**
     * Shows the dialog only if it is not already showing, shows the progress bar and hides the
     * error layout.
     */
    private void showLoadingInternal() {
        if (mLoading != null && !mLoading.isShowing()) {
            mLoading.show();
        }
        mProgressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void hideLoadingInternal() {
        // Posted 50 ms later on the main looper, so the view changes run on the main thread
        // whichever thread calls this.
        handler.postDelayed(() -> {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            mProgressBar.setVisibility(View.GONE);
        }, 50);
    }

    private void softInputListenerRegister() {
        // Example: a container measured at 2000 px with an 800 px keyboard is set to 1200 px, and
        // it returns to 2000 px when the height drops to 0. The first measured height is kept, so
        // later keyboard changes are measured against it.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {

            if (height > 0) {
                if (originalHeight == 0) {
                    originalHeight = webParent.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = webParent.getLayoutParams();
                params.height = originalHeight - height;
                webParent.setLayoutParams(params);
            } else if (originalHeight != 0) {
                ViewGroup.LayoutParams params = webParent.getLayoutParams();
                params.height = originalHeight;
                webParent.setLayoutParams(params);
            }
        });
    }


    /**
     * Expects {type: "jumpNative", param: {pageName}}. Missing param, pageName or type throws
     * JSONException, which the action callback logs. Page names other than login and scanQRCode
     * are ignored.
     */
    protected void handleNavigate(JSONObject msg, String callbackId) throws JSONException {
        JSONObject param = msg.getJSONObject("param");
        String pageName = param.getString("pageName");
        String type = msg.getString("type");
        if (TextUtils.isEmpty(pageName) || !TextUtils.equals("jumpNative", type)) {
            return;
        }
        switch (pageName) {
            //登录
            case "login":
                loginPlugin.loginMall();
                break;
            case "scanQRCode":
                scanCodePlugin.go2Scan(callbackId);
                break;
        }
    }

    /**
     * The rewritten page address. onNewIntent updates it; links followed inside the page do not.
     */
    public String getUrl() {
        return pageUrl;
    }
}
