/*
 * Hosts a Weex page inside a FrameLayout and loads it lazily the first time the fragment becomes
 * visible. loadPage shows a delayed loading dialog and renders any locally cached JS bundle at
 * once. It then always fetches the server copy and, if that copy is non-empty, replaces the
 * rendered page with a fresh WXSDKInstance. When neither source yields a page, or framework errors
 * persist after three retries, the inflated error layout is shown with refresh and help actions.
 * Fragment lifecycle calls are forwarded to the current WXSDKInstance, and render callbacks arrive
 * through IWXRenderListener.
 */
package com.branoro.business.mall.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.business.mall.R;
import com.branoro.business.mall.cache.CacheManager;
import com.branoro.business.mall.cache.LoadCallback;
import com.branoro.business.mall.mallUtils.ThemeUtils;
import com.taldaren.base.event.EventCenter;
import com.taldaren.common.base.fragment.BaseLazyFragment;
import com.taldaren.common.utils.CCLog;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WeexFragment extends BaseLazyFragment implements IWXRenderListener {
    public static final String MODEL_NAME = "BUSINESS_WEEX";
    /**
     * Static, so one value is shared by all instances; onCreateView rewrites it with each
     * fragment's router tag name.
     */
    private static String TAG = WeexFragment.class.getSimpleName();
    /**
     * Counts consecutive framework-error retries in onException; a successful render or refresh
     * resets it to 0.
     */
    private int reRenderTimes = 0;
    protected FrameLayout mFrameLayout = null;
    protected WXSDKInstance mWXSDKInstance;
    protected View errorLayout = null;
    /**
     * Static like TAG, so the load times logged in callbacks are measured from the most recent
     * loadPage of any WeexFragment.
     */
    protected static long loadStartTime;
    protected String url = null;
    protected boolean isForeground = false;
    protected LoadingDialog mLoading = null;
    /**
     * Set by subclasses when the page has rendered; an exception clears it.
     */
    protected boolean isPageRenderSuccess = false;

    public static WeexFragment getWeexFragment() {
        WeexFragment fragment = new WeexFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WeexFragment getWeexFragment(String url) {
        WeexFragment fragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WeexFragment getWeexFragment(String url, int position) {
        WeexFragment fragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WeexFragment getWeexFragment(String url, String tag) {
        WeexFragment fragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("routerTagName", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The FrameLayout is the returned root: the inflated layout holding the error view is
        // added first, and the Weex view is added above it later in onViewCreated.
        mFrameLayout = new FrameLayout(getActivity());
        mFrameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Registered here and unregistered in onDestroyView, so the two calls stay paired for each
        // view.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            url = getArguments().getString("url");

            String name = getArguments().getString("routerTagName");
            // A missing routerTagName yields a tag ending in :null.
            TAG = WeexFragment.class.getSimpleName() + ":" + name;
        }

        View mRootView = inflater.inflate(R.layout.fragment_mall_weex, container, false);
        initView(mRootView);
        mFrameLayout.addView(mRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return mFrameLayout;
    }

    private void initView(View view) {
        errorLayout = view.findViewById(R.id.noNetworkLayout);
        errorLayout.setVisibility(View.GONE);
        view.findViewById(R.id.refreshBtn).setOnClickListener(v -> {
            errorLayout.setVisibility(View.GONE);
            loadPage();
        });
        view.findViewById(R.id.fix_fun).setOnClickListener(v -> {
            // Opens the bundled network error guidance page in the mall web view route with an
            // empty title.
            DOFRouter.INSTANCE.create("/mall/mallWebView")
                    .withString("URL", "file:///android_asset/network_error_guidance.html")
                    .withString("title", "")
                    .navigate();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This first instance uses the fragment's context; reRenderPage later replaces it with one
        // bound to the activity.
        mWXSDKInstance = new WXSDKInstance(getContext());
        mWXSDKInstance.registerRenderListener(this);
    }

    private void initLoadingDialog() {
        mLoading = new LoadingDialog(getContext());
        mLoading.setTip(null);
        mLoading.setTheme(0);
        mLoading.setTime(20 * 1000);
    }

    /**
     * Writes the URL to the arguments as well as the field, because onCreateView reloads url from
     * the arguments.
     */
    public void setUrl(String url) {
        if (getArguments() != null) {
            getArguments().putString("url", url);
        }
        this.url = url;
    }

    /**
     * Stores the tab index in the arguments, as getWeexFragment(url, position) does.
     */
    public void setPosition(int position) {
        if (getArguments() != null) {
            getArguments().putInt("position", position);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isForeground = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onFirstUserVisible() {
        DOFLogUtil.i(TAG, "onFirstUserVisible");
        // The page is loaded only on first visibility, not in onCreateView; later visibility
        // changes trigger nothing here.
        loadPage();
    }

    @Override
    protected void initViewsAndEvents(View view) {
        DOFLogUtil.i(TAG, "initViewsAndEvents");
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter center) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    protected void loadPage() {
        Activity activity = getActivity();
        // Returns quietly when there is no usable activity or the URL is null or empty, so the
        // loading dialog is never shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Set before rendering so that onViewCreated and onRenderSuccess can log the elapsed time.
        loadStartTime = System.currentTimeMillis();
        showLoadingInternal();
        DOFLogUtil.i(TAG, "load page url ->" + url);
        renderWeexPage();

    }

    /**
     * On a cache hit the cached bundle is rendered and the server is still queried with
     * needReRender true. On a miss the server is queried with false, so only then can a server
     * failure show the error layout.
     */
    private void renderWeexPage() {
        //优先加载本地缓存的文件, 不管是否包含, 都尝试去拉取最新的文件
        CacheManager.get().getJSFileFromLocal(url, new LoadCallback() {
            @Override
            public void onSuccess(String content) {
                DOFLogUtil.d(TAG, "加载本地缓存文件显示页面");
                renderByContent(content);

                loadJSFileFromServer(true);
            }

            @Override
            public void onError(String msg) {
                //缓存中没有, 从服务器上拉取文件
                loadJSFileFromServer(false);
            }
        });
    }

    /**
     * needReRender records whether a cached page is already showing. If it is, a server error
     * leaves that page in place; otherwise the error hides the loading dialog and shows the error
     * layout.
     */
    private void loadJSFileFromServer(final boolean needReRender) {
        CacheManager.get().getJSFileFromServer(url, new LoadCallback() {
            @Override
            public void onSuccess(String content) {
                //使用网络文件重新渲染页面
                handleContentFromServer(content);
            }

            @Override
            public void onError(String msg) {
                //如果没有本地缓存, 并且服务器获取最新文件失败, 则显示错误页面
                if (!needReRender) {
                    hideLoadingInternal();
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void handleContentFromServer(String content) {
        // Empty server content is ignored, which keeps whatever page is already rendered.
        if (!TextUtils.isEmpty(content)) {
            // Posted to the UI thread because reRenderPage touches views and creates a new Weex
            // instance.
            ThreadUtils.runOnUiThread(() -> {
                reRenderPage(content);
            });
        }
    }

    private void renderByContent(String content) {
        Map<String, Object> optionMap = new HashMap<>();
        optionMap.put("bundleUrl", url);
        // Renders under the page name MallWeexPage with bundleUrl set to the page URL, using
        // APPEND_ASYNC; the result arrives through onViewCreated and onRenderSuccess, or through
        // onException.
        mWXSDKInstance.render("MallWeexPage", content, optionMap, null, WXRenderStrategy.APPEND_ASYNC);
    }

    private void reRenderPage(String content) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mWXSDKInstance != null) {
            // The old instance's container view is removed and the instance destroyed before a new
            // one replaces it, so only one Weex view stays in the FrameLayout.
            View oldView = mWXSDKInstance.getContainerView();
            if (oldView != null) {
                mFrameLayout.removeView(oldView);
            }
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(activity);
        // The new instance gets its own listener and create call here, because onActivityCreated
        // forwarded create only to the instance that existed at that time.
        mWXSDKInstance.registerRenderListener(this);
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityCreate();

        DOFLogUtil.d(TAG, "重新加载服务器文件显示页面");
        renderByContent(content);
    }

    @Override
    public void onResume() {
        super.onResume();
        callWeexOnResume();
    }

    private void callWeexOnResume() {
        // Resume reaches Weex only while the fragment is shown to the user (setUserVisibleHint).
        if (isForeground) {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityResume();
            }
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Added after the inflated layout, so it is drawn above the error view; each re-render
        // adds the new instance's view here.
        mFrameLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        long nowTime = System.currentTimeMillis();
        DOFLogUtil.i(TAG, "Success url=" + url + ", loadPageTime=" + (nowTime - loadStartTime));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityCreate();
        ThemeUtils.judgeWeexPageTheme(this, url);

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        hideLoadingInternal();
        long nowTime = System.currentTimeMillis();
        reRenderTimes = 0;
        DOFLogUtil.i(TAG, "url=" + url + ", loadPageTime=" + (nowTime - loadStartTime));
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        reRenderTimes = 0;
        DOFLogUtil.i(TAG, "onRefreshSuccess");

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        DOFLogUtil.i(TAG, "onException errCode:" + errCode + " msg:" + msg);
        DOFLogUtil.e(MODEL_NAME, "weex_log", "onException errCode:" + errCode + " msg:" + msg + " WeexPageUrl:" + url);

        hideLoadingInternal();
        // Only these three framework and instance-creation codes trigger a retry; other codes just
        // hide the loading dialog and are reported.
        if (WXErrorCode.WX_ERR_JS_FRAMEWORK.getErrorCode().equals(errCode)
                || WXErrorCode.WX_ERR_JS_REINIT_FRAMEWORK.getErrorCode().equals(errCode)
                || WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode().equals(errCode)) {
            // Each retry runs loadPage again after 1000 ms. Counts 0, 1 and 2 each allow one
            // retry, so the fourth consecutive exception of this kind shows the error layout.
            if (reRenderTimes < 3) {
                reRenderTimes++;
                mFrameLayout.postDelayed(this::loadPage, 1000);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("errCode", errCode);
        params.put("errMsg", msg);
        params.put("bundleUrl", url);
        // 抛出事件，供js业务层使用
        instance.fireGlobalEventCallback("onJSRuntimeException", params);
        // errCode must be numeric text here, because Integer.parseInt throws NumberFormatException
        // otherwise.
        CCLog.report(Integer.parseInt(errCode), msg, "tab weex页面渲染错误", url, "");
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also dismisses any loading dialog, through the same 200 ms delayed post.
        hideLoadingInternal();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showLoadingInternal() {
        if (checkIsPageFinish()) {
            return;
        }

        // The dialog is created lazily and shown 200 ms later, but only if it is not already
        // showing.
        mFrameLayout.postDelayed(() -> {
            if (mLoading == null) {
                initLoadingDialog();
            }
            if (mLoading != null && !mLoading.isShowing()) {
                mLoading.show();
            }
        }, 200);

    }

    public void hideLoadingInternal() {
        // Using the same 200 ms delay as showLoadingInternal keeps a hide posted after a show from
        // running before it.
        mFrameLayout.postDelayed(() -> {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        }, 200);
    }

    private boolean checkIsPageFinish() {
        // Treats a missing instance, a null context, or a finishing Activity context as a finished
        // page; a non-Activity context counts as still active.
        return mWXSDKInstance == null || mWXSDKInstance.getContext() == null || (mWXSDKInstance.getContext() instanceof Activity && ((Activity) mWXSDKInstance.getContext()).isFinishing());
    }

}
