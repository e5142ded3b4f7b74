/*
 * Hosts one Weex page inside an Android activity, taking the page address from an intent extra and
 * rendering its script first from the local cache and then again from the server copy. onCreate
 * creates the WXSDKInstance, registers this activity as its render listener and calls loadPage.
 * loadPage resets page state, shows a loading dialog and starts the cache-then-server render. The
 * render callbacks hide the dialog and record whether the page rendered; on framework or
 * instance-creation errors they retry up to three times and then show the error layout. Start,
 * resume, pause, stop and destroy are forwarded to the Weex instance, and back presses can be
 * handed to the page as an "androidBack" event.
 */
package com.branoro.business.mall.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.BarUtils;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.business.mall.R;
import com.branoro.business.mall.cache.CacheManager;
import com.branoro.business.mall.cache.LoadCallback;
import com.branoro.business.mall.mallUtils.MallData;
import com.branoro.business.mall.mallUtils.ThemeUtils;
import com.branoro.business.mall.mallUtils.UrlBuilder;
import com.branoro.qq.QQShareHelper;
import com.taldaren.base.event.EventCenter;
import com.taldaren.base.service.weex.WeexActivityInterface;
import com.taldaren.base.service.weex.WeexActivityListener;
import com.taldaren.common.base.MallBaseActivity;
import com.taldaren.common.utils.CCLog;
import com.taldaren.common.utils.DisplayUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXLogUtils;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own IWXRenderListener, so the view-created, success, refresh and exception callbacks
 * below all come from mWXSDKInstance. WeexActivityInterface lets outside code attach a
 * WeexActivityListener.
 */
public class MallWeexActivity extends MallBaseActivity implements IWXRenderListener, WeexActivityInterface {
    private static final String MODEL_NAME = "BUSINESS_WEEX";
    private static final String TAG = "MallWeexActivity";
    protected static final String PARAM_URL = "URL";
    protected static final String PARAM_TRANSLUCENT = "TRANSLUCENT";
    /**
     * Caps the delayed renderByUrl retries in onException, so one page gets at most the first
     * render plus three retries. reRenderTimes counts over the whole activity life, and loadPage
     * does not reset it.
     */
    public static final int MAX_RE_RENDER_TIMES = 3;
    protected WXSDKInstance mWXSDKInstance;
    protected String url;
    protected boolean mTranslucent = false;
    /**
     * Set to true by onRenderSuccess and onRefreshSuccess, and set to false at the start of each
     * loadPage and on every exception; onBackPressed reads it.
     */
    private boolean isPageRenderSuccess = false;
    /**
     * Set in initPageStatus from a URL parameter. If the URL cannot be parsed, it keeps its
     * previous value.
     */
    private boolean isPageNeedBackListen = false;

    //重新渲染的次数
    private int reRenderTimes = 0;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. It carries the delayed retries and dialog dismissals, and onDestroy
     * clears both.
     */
    private final Handler handler = new Handler();

    /**
     * Assigned in initView, and reassigned when onException restores the error layout.
     */
    private View errorLayout;

    /**
     * Taken only once in onCreate, so the time that onRenderSuccess logs for a later reload still
     * counts from activity creation.
     */
    private long loadStartTime;

    protected WeexActivityListener mWeexActivityListener;
    private LoadingDialog mLoading = null;

    public static void startPageActivity(Context context, String url) {
        startPageActivity(context, url, false);
    }

    /**
     * A null context returns silently. No intent flags are added here, so whether a second launch
     * reaches onNewIntent depends on how the activity is declared.
     */
    public static void startPageActivity(Context context, String url, boolean translucent) {
        if (null == context) {
            return;
        }

        final Intent intent = new Intent(context, MallWeexActivity.class);
        intent.putExtra(MallWeexActivity.PARAM_URL, url);
        intent.putExtra(MallWeexActivity.PARAM_TRANSLUCENT, translucent);

        DOFLogUtil.d(TAG, "start page url=" + url);
        context.startActivity(intent);
    }

    public static void startMallIndexPage(Context context) {
        DOFLogUtil.d(TAG, "start index activity");
        MallWeexActivity.startPageActivity(context, MallData.MALL_WEEX_INDEX_URL);
    }

    @Override
    protected boolean isWindowTranslucent() {
        return mTranslucent;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that isWindowTranslucent already returns the intent's
        // value if the base class queries it during its own onCreate.
        mTranslucent = getIntent().getBooleanExtra(PARAM_TRANSLUCENT, false);

        loadStartTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        url = intent.getStringExtra(PARAM_URL);

        ThemeUtils.judgeWeexPageTheme(this, url);
        // The error and retry views come from this layout. onViewCreated later swaps in the Weex
        // root view, so initView looks them up and keeps errorLayout in a field.
        setContentView(R.layout.activity_mall_weex);
        // 添加自定义参数
        WXSDKEngine.addCustomOptions("androidNavBarHeight", String.valueOf(DisplayUtil.isNavBarHide() ? 0 : BarUtils.getNavBarHeight()));

        // The instance must exist and have its listener registered before loadPage, which reads
        // its instance id and renders into it.
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);

        loadPage();

        initView();

        // onActivityCreate is forwarded only after the render has been started; reRenderPage calls
        // it again before the server copy is rendered.
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityCreate();
        }
    }

    /**
     * Wires the error screen: back finishes the activity, refresh runs the whole loadPage sequence
     * again, and the fix button routes to a web view showing a bundled asset page. onException
     * calls this again after it restores the layout.
     */
    private void initView() {
        errorLayout = findViewById(R.id.noNetworkLayout);
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.refreshBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        findViewById(R.id.fix_fun).setOnClickListener(view -> {
            DOFRouter.INSTANCE.create("/mall/mallWebView")
                    .withString("URL", "file:///android_asset/network_error_guidance.html")
                    .withString("title", "")
                    .navigate();
        });
    }

    /**
     * A null or empty URL finishes the activity without rendering anything. Otherwise the order
     * is: reset flags, show the dialog, then start the cache lookup.
     */
    protected void loadPage() {
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        initPageStatus();
        DOFLogUtil.d(TAG, "onCreate() wx sdk instanceId =" + mWXSDKInstance.getInstanceId());
        showLoadingInternal();
        renderWeexPage();
    }

    /**
     * 初始化页面属性变量
     */
    private void initPageStatus() {
        isPageRenderSuccess = false;
        // Only the presence of the back-listen parameter matters; its value is not read.
        final UrlBuilder urlBuilder = UrlBuilder.parseUrl(url);
        if (null != urlBuilder) {
            isPageNeedBackListen = urlBuilder.containsParam(MallData.APP_BACK_LISTEN_TAG);
        }
    }

    //先加载缓存，再远程加载，双渲染的方案
    private void renderWeexPage() {
        //先加载本地的缓存文件
        CacheManager.get().getJSFileFromLocal(url, new LoadCallback() {
            @Override
            public void onSuccess(String content) {
                DOFLogUtil.d(TAG, "加载本地缓存文件显示页面");
                // A cache hit renders right away and still fetches the server copy, passing true
                // so that a server failure leaves the cached page on screen instead of the error
                // layout.
                renderByContent(content);
                //无论web端是否更新文件，都远程加载一下
                loadJSFileFromServer(true);
            }

            @Override
            public void onError(String error) {
                // On a cache miss the server fetch gets false, so a server error hides the dialog
                // and shows the error layout.
                loadJSFileFromServer(false);
            }
        });
    }

    /**
     * isLoadedFromLocal only decides what happens on failure; a successful server response is
     * rendered either way.
     */
    private void loadJSFileFromServer(boolean isLoadedFromLocal) {
        //加载服务器数据
        CacheManager.get().getJSFileFromServer(url, new LoadCallback() {
            @Override
            public void onSuccess(String content) {
                handleContentFromServer(content);
            }

            @Override
            public void onError(String error) {
                //如果没有通过本地数据显示页面，则显示错误页面
                if (!isLoadedFromLocal) {
                    hideLoadingInternal();
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Empty server content is ignored, so a page already rendered from cache stays as it is.
     * runOnUiThread runs the render directly if the callback is already on the main thread, and
     * posts it otherwise.
     */
    private void handleContentFromServer(String content) {
        if (!TextUtils.isEmpty(content)) {
            //切换到主线程重新渲染页面
            runOnUiThread(() -> reRenderPage(content));
        }
    }

    /**
     * Both the cache and the server paths render under the page name "MallWeexPage", with
     * bundleUrl set to the current URL. Nothing happens once onDestroy has cleared the instance.
     */
    private void renderByContent(String content) {
        if (mWXSDKInstance != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("bundleUrl", url);
            mWXSDKInstance.render("MallWeexPage", content, params, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Used only for server content. Calling onActivityCreate again before the second render resets
     * the instance's activity state for the new render.
     */
    private void reRenderPage(String content) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityCreate();
        }
        DOFLogUtil.d(TAG, "重新加载服务器文件显示页面");
        renderByContent(content);
    }

    /**
     * Only url is refreshed from the new intent. An existing instance is re-initialised with this
     * activity, and loadPage runs only when there is no instance. The listener then sees the
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        url = intent.getStringExtra(PARAM_URL);

        if (null != mWXSDKInstance) {
            mWXSDKInstance.init(this);
        } else {
            loadPage();
        }
        if (null != mWeexActivityListener) {
            mWeexActivityListener.onNewIntent(intent);
        }
        DOFLogUtil.d(TAG, "onNewIntent() url=" + url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //调用weex的activity生命周期函数
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    /**
     * Replaces the whole content view with the Weex root, so the error and retry views from
     * activity_mall_weex leave the hierarchy; onException checks for this before showing the error
     * layout.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        setContentView(view);
    }

    /**
     * Example: if onCreate ran at 1000 ms and this runs at 1850 ms, loadPageTime is logged as 850.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        final long loadEndTime = System.currentTimeMillis();
        final long loadPageTime = loadEndTime - loadStartTime;
        WXLogUtils.d(TAG, "onRenderSuccess url=" + url + " loadPageTime=" + loadPageTime);
        isPageRenderSuccess = true;
        hideLoadingInternal();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        WXLogUtils.d(TAG, "onRefreshSuccess");
        isPageRenderSuccess = true;
    }

    /**
     * Only three error codes trigger a retry or the error layout; any other code just hides the
     * dialog and is reported. Every exception clears isPageRenderSuccess, fires
     * "onJSRuntimeException" to the page and reports through CCLog.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        WXLogUtils.e(TAG, "onException errCode:" + errCode + " msg:" + msg);
        DOFLogUtil.i(MODEL_NAME, "weex_log", "onException errCode:" + errCode + " msg:" + msg + " WeexPageUrl:" + url);
        hideLoadingInternal();
        final String errFrameWork = WXErrorCode.WX_ERR_JS_FRAMEWORK.getErrorCode();
        final String errFrameInit = WXErrorCode.WX_ERR_JS_REINIT_FRAMEWORK.getErrorCode();
        final String errInstance = WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode();
        if (errFrameWork.equalsIgnoreCase(errCode) || errFrameInit.equalsIgnoreCase(errCode) || errInstance.equalsIgnoreCase(errCode)) {
            if (reRenderTimes < MAX_RE_RENDER_TIMES) {
                ++reRenderTimes;
                // Example: the first three matching errors each schedule a renderByUrl one second
                // later, which bypasses CacheManager. The fourth matching error shows the error
                // layout instead. Pending retries are dropped in onDestroy.
                handler.postDelayed(() -> mWXSDKInstance.renderByUrl("MallWeexPage", url, null, null, WXRenderStrategy.APPEND_ASYNC), 1000);
            } else {
                // When the Weex root has replaced the content, the error layout is inflated again
                // and initView rebinds the buttons and errorLayout before it is shown.
                if (findViewById(R.id.noNetworkLayout) == null) {
                    setContentView(R.layout.activity_mall_weex);
                    initView();
                }
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        isPageRenderSuccess = false;
        HashMap<String, Object> map = new HashMap<>();
        map.put("errCode", errCode);//错误码
        map.put("errMsg", msg);//错误信息
        map.put("bundleUrl", url);//错误发生的页面
        // The page can handle the error through this global event. It is fired even when a retry
        // has just been scheduled.
        instance.fireGlobalEventCallback("onJSRuntimeException", map);
        CCLog.report(Integer.parseInt(errCode),msg, "weex页面渲染错误", url,"");
    }

    /**
     * The normal back action runs unless the page rendered and its URL asked for back handling. In
     * that case the page gets "androidBack" and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (!isPageRenderSuccess || !isPageNeedBackListen) {
            super.onBackPressed();
        } else {
            Map<String, Object> params = new HashMap<>();
            mWXSDKInstance.fireGlobalEventCallback("androidBack", params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityStop();
        }
    }

    /**
     * Removing the handler messages stops pending retries and dialog dismissals. Setting the
     * instance to null makes checkIsPageFinish return true and renderByContent do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //移除所有的Handler消息
        handler.removeCallbacksAndMessages(null);
        //销毁weex实例
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance = null;
        }
        if (null != mLoading) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /**
     * The result goes first to the attached listener, then to the Tencent SDK for two request
     * codes using the listener from QQShareHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWeexActivityListener != null) {
            mWeexActivityListener.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQShareHelper.newInstance(this).getiUiListener());
        }

        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQShareHelper.newInstance(this).getiUiListener());
        }
    }

    /**
     * Each permission result is also rebroadcast locally with the "requestPermission" action, so
     * receivers registered with LocalBroadcastManager get the request code, permissions and grant
     * results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("requestPermission");
        intent.putExtra("REQUEST_PERMISSION_CODE", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        intent.addFlags(0x01000000);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void setWeexActivityListener(WeexActivityListener weexActivityLitener) {
        this.mWeexActivityListener = weexActivityLitener;
    }

    /**
     * Event 523 always reloads the page. Event 545 reloads only when its data is a String equal to
     * this instance's id.
     */
    @Override
    protected void onEventComing(EventCenter eventCenter) {
        super.onEventComing(eventCenter);
        switch (eventCenter.getEventCode()) {
            case 523:
                loadPage();
                break;
            case 545:
                //只处理发给当前weex实例的事件
                if (eventCenter.getData() != null && eventCenter.getData() instanceof String) {
                    if (((String) eventCenter.getData()).equals(mWXSDKInstance.getInstanceId())) {
                        loadPage();
                    }
                }
                break;
        }

    }

    /**
     * Skipped when checkIsPageFinish is true. The dialog is created once with the instance's
     * context and reused, and its settings are applied again on every show.
     */
    private void showLoadingInternal() {
        if (checkIsPageFinish()) {
            return;
        }
        if (null == mLoading) {
            mLoading = new LoadingDialog(mWXSDKInstance.getContext());
        }
        mLoading.setTip(null);
        mLoading.setTheme(0);
        mLoading.setTime(2000);
        mLoading.show();
    }

    /**
     * Dismissal is posted 50 ms later and checks isShowing, so calling it when the dialog was
     * never shown or was already dismissed does nothing.
     */
    private void hideLoadingInternal() {
        handler.postDelayed(() -> {
            if (null != mLoading && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        }, 50);
    }

    /**
     * True after onDestroy has cleared the instance, when the instance has no context, or when
     * that context is an Activity that is finishing.
     */
    private boolean checkIsPageFinish() {
        return mWXSDKInstance == null ||
                mWXSDKInstance.getContext() == null ||
                (mWXSDKInstance.getContext() instanceof Activity) && ((Activity) mWXSDKInstance.getContext()).isFinishing();
    }

    public String getUrl() {
        return url;
    }

}
