/*
 * Shared base for the mall's Weex tab fragments. It reads the page url from the arguments, wraps
 * the content with a no-network layout, and starts loading only when the tab first becomes
 * visible. Render callbacks drive a retry loop: JS framework errors reload at once, and error
 * "-1001" reloads after one second. After five retries the no-network layout stays up until the
 * user taps refresh. reRenderTimes is the shared counter; it is reset on onCreate and on every
 * successful render or refresh.
 */
package com.renvavex.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.rentara.weex.WeexDOFLog;
import com.taldaren.base.router.ITabTag;
import com.branoro.business.mall.ui.WeexFragment;
import com.branoro.business.mall.weex.MallWeexActivity;
import com.branoro.business.mall.weex.utils.MallFileUtils;
import com.branoro.iot_common.util.HelperLog;
import com.renvavex.mall.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.utils.WXLogUtils;

/**
 * TabBaseFragment, 商城WeexFragment的基础类
 */

public class TabBaseFragment extends WeexFragment implements IWXRenderListener, ITabTag{
    private static final String TAG = TabBaseFragment.class.getSimpleName();
    /**
     * Counts automatic retries since the last success or onCreate. onException compares it against
     * 5.
     */
    private int reRenderTimes = 0;

    /**
     * A single instance is posted for the delayed retry, so onDestroyView can cancel it with
     * removeCallbacks.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            loadPage();
        }
    };

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        isPageRenderSuccess = true;
        reRenderTimes = 0;
        WXLogUtils.v(TAG, "onRenderSuccess");
        // mLoading may be absent or already hidden, so it is dismissed only while showing.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        WXLogUtils.v(TAG, "onRefreshSuccess");
        isPageRenderSuccess = true;
        reRenderTimes = 0;
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        WeexDOFLog.e(TAG, "onException errCode:" + errCode + " msg:" + msg + " WeexPageUrl:" + url);
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }

        if (WXErrorCode.WX_ERR_JS_FRAMEWORK.getErrorCode().equalsIgnoreCase(errCode)
                || WXErrorCode.WX_ERR_JS_REINIT_FRAMEWORK.getErrorCode().equalsIgnoreCase(errCode)) {
            // Values 0 to 4 allow a retry, so at most five reloads follow in a row. The sixth
            // consecutive exception shows the no-network layout instead.
            if (reRenderTimes < 5) {
                reRenderTimes++;
                //页面初始化失败，重新加载url
                if (noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.GONE);
                }
                loadPage();
            } else {
                if (noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if ("-1001".equalsIgnoreCase(errCode)) {
            if (reRenderTimes < 5) {
                //网络异常，延迟1秒后重新加载url
                reRenderTimes++;
                // The counter is raised before posting, so repeated network failures still reach
                // the cap. The delay runs on mFrameLayout's handler.
                mFrameLayout.postDelayed(retryRunnable, 1000);
            } else {
                if (noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // This flag is set for every exception, including error codes that trigger no retry.
        isPageRenderSuccess = false;
    }


    /**
     * Taken from the inflated layout in onCreateView and moved into mFrameLayout in onViewCreated.
     * It is null before onCreateView, which is why onException checks it.
     */
    private View noNetworkLayout;

    private boolean isFirstResume = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reRenderTimes = 0;
        // Clears the JS MD5 map held by MallFileUtils each time a tab fragment is created.
        MallFileUtils.clearJsMd5Map();
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        /**
         * 从参数中获取页面地址
         */
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }

        // The layout is inflated without attaching and is added to mFrameLayout explicitly. The
        // view returned to the framework is therefore mFrameLayout itself.
        View mFragmentContent = inflater.inflate(R.layout.fragment_mall_weex, container, false);
        noNetworkLayout = mFragmentContent.findViewById(R.id.noNetworkLayout);
        noNetworkLayout.setVisibility(View.GONE);
        // Manual retry does not reset reRenderTimes. After five failed retries, the next framework
        // or network error shows the layout again immediately, until a render succeeds.
        mFragmentContent.findViewById(R.id.refreshBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noNetworkLayout.setVisibility(View.GONE);
                loadPage();
            }
        });
        mFrameLayout.addView(mFragmentContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return mFrameLayout;
    }

    @Override
    public void onDestroyView() {
        if (mFrameLayout != null) {
            // Cancels a pending one-second retry so loadPage never runs after the view is gone.
            mFrameLayout.removeCallbacks(retryRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public String getRouterTagName() {
        // Default tag; each subclass returns its own.
        return "tabHome";
    }

    @Override
    public void setRouterTagName(String routerTagName) {

    }

    @Override
    public boolean showPageByTagName(String routerTagName) {
        // Always false: this fragment does not switch pages by tag.
        return false;
    }

    @Override
    public boolean push(String url) {
        // Returns true even when nothing is opened, so a finishing activity still reports the push
        // as handled.
        if(this.getActivity() == null || this.getActivity().isFinishing()){
            return true;
        }
        // The argument is a JSON object string, not a plain address; its "url" field is the page
        // opened in a new MallWeexActivity.
        JSONObject data = JSON.parseObject(url);
        String jsUrl = data.getString("url");
        MallWeexActivity.startPageActivity(this.getActivity(), jsUrl);
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped. After that, visibility is tracked on resume only while the
        // tab is the one shown to the user.
        if(isFirstResume){
            isFirstResume = false;
        }else{
            if (getUserVisibleHint()) {
                trackOnMallVisible();
            }
        }
    }

    // 监听Fragment两次可见的状态
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackOnMallVisible();
        }
    }

    /**
     * 调用FragmentPagerAdapter时，该函数只调用一次
     */
    @Override
    protected void onFirstUserVisible() {
        HelperLog.i(TAG, "onFirstUserVisible");
        // Loading is deferred until this point, so tabs that are never viewed never load their
        // page.
        loadPage();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clears mFrameLayout, including the content added in onCreateView, before super handles
        // the rendered view.
        mFrameLayout.removeAllViews();
        super.onViewCreated(instance, view);
        // A view can have only one parent, so noNetworkLayout is detached first. It is then added
        // last, which draws it above the rendered page.
        ViewGroup noNetworkParent = (ViewGroup) noNetworkLayout.getParent();
        if (noNetworkParent != null) {
            noNetworkParent.removeView(noNetworkLayout);
        }
        mFrameLayout.addView(noNetworkLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //fitsSystemWindows，将Padding属性设置为状态栏高度
        view.setFitsSystemWindows(true);
        // Top padding of one status-bar height keeps the page below the status bar.
        view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
    }

    private void trackOnMallVisible(){
    }
}
