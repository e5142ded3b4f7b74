/*
 * Mall home page rendered by Weex: the page address comes from the "url" argument and is loaded
 * the first time the fragment becomes visible to the user. The inflated layout, holding a
 * no-network overlay and its refresh button, is kept on top of the rendered view inside
 * mFrameLayout. Render success resets a shared retry counter, while JS framework errors reload at
 * once and "-1001" errors reload after a one-second delay, up to five times before the overlay is
 * shown. push opens a Weex page activity for the address it is given.
 */
package com.branoro.business.mall.weex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.taldaren.base.router.ITabTag;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.R;
import com.branoro.business.mall.mallUtils.MallData;
import com.branoro.business.mall.ui.WeexFragment;
import com.branoro.business.mall.weex.utils.MallFileUtils;
import com.branoro.iot_common.util.HelperLog;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.utils.WXLogUtils;

/**
 * 商城主页，weex页面
 *
 */

public class MallWeexFragment extends WeexFragment implements IWXRenderListener, ITabTag {
    private static final String TAG = MallWeexFragment.class.getSimpleName();

    /**
     * 商城网络错误布局
     */
    private View noNetworkLayout;

    /**
     * Retries made since the last successful render or refresh; reset in onCreate and on each
     * success, and retries stop once it reaches 5.
     */
    private int reRenderTimes = 0;

    public static MallWeexFragment getDefaultWeexFragment() {
        return getWeexFragment(MallData.MALL_WEEX_INDEX_URL);
    }

    /**
     * Passes the address through arguments, so onCreateView can read it back even after the
     * fragment is re-created.
     */
    public static MallWeexFragment getWeexFragment(String url) {
        MallWeexFragment mallWeexFragment = new MallWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        mallWeexFragment.setArguments(bundle);
        mallWeexFragment.setPosition(1);
        return mallWeexFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts each new fragment instance with a full retry allowance.
        reRenderTimes = 0;
        MallFileUtils.clearJsMd5Map();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is ignored; mFrameLayout is returned with the inflated layout
        // added to it.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }

        View rootView = inflater.inflate(R.layout.fragment_mall_weex, container, false);
        noNetworkLayout = rootView.findViewById(R.id.noNetworkLayout);
        // Starts hidden; the refresh button hides it again before reloading the page.
        noNetworkLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.refreshBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noNetworkLayout.setVisibility(View.GONE);
                loadPage();
            }
        });
        mFrameLayout.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mFrameLayout;
    }

    /**
     * 当前MallFragment是否第一次展示，TabFragment与ViewPager结合，容易导致Fragment的Lifecycle事件分发不对，
     * 故需要在onResume判断是否是第一次调用。
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because setUserVisibleHint handles the first showing; later
        // resumes track only while the fragment is visible to the user.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            //非第一次显示，判断是否显示了，是的话需要触发，这个手动触发一次对Mall的埋点。
            if (getUserVisibleHint()) {
                trackOnMallVisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks each time the fragment becomes visible, not only the first.
        if (isVisibleToUser) {
            trackOnMallVisible();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        HelperLog.i(TAG, "onFirstUserVisible");
        loadPage();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clears the frame before handing the rendered view to super, then puts the inflated layout
        // that holds noNetworkLayout back on top. The view is then padded by the status bar height.
        mFrameLayout.removeAllViews();
        super.onViewCreated(instance, view);
        if (noNetworkLayout != null) {
            mFrameLayout.addView(noNetworkLayout.getRootView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setFitsSystemWindows(true);
        view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        isPageRenderSuccess = true;
        reRenderTimes = 0;
        WXLogUtils.v(TAG, "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        WXLogUtils.v(TAG, "onRefreshSuccess");
        isPageRenderSuccess = true;
        reRenderTimes = 0;
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        DOFLogUtil.e(MODEL_NAME, "weex_log",
                "onException errCode:" + errCode + " msg:" + msg + " WeexPageUrl:" + url);
        // Example: five framework errors in a row give five immediate reloads (counter 1 to 5);
        // the sixth shows the overlay.
        if (WXErrorCode.WX_ERR_JS_FRAMEWORK.getErrorCode().equalsIgnoreCase(errCode)
                || WXErrorCode.WX_ERR_JS_REINIT_FRAMEWORK.getErrorCode().equalsIgnoreCase(errCode)) { //jsFramework出错
            if (reRenderTimes < 5) {
                reRenderTimes++;
                if(noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.GONE);
                }
                loadPage();
            } else {
                if(noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if ("-1001".equalsIgnoreCase(errCode)) {
            if (reRenderTimes < 5) {
                reRenderTimes++;

                // Posts the retry on the frame's handler after 1000 ms instead of reloading at
                // once; the overlay is not changed on this path.
                mFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, 1000);
            } else {
                if(noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Any reported exception, including codes with no retry branch, marks the page as not
        // rendered.
        isPageRenderSuccess = false;
    }

    @Override
    public boolean push(String url) {
        // Returns true without navigating when there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return true;

        // The string parameter is JSON, and only its "url" field is used as the page address.
        com.alibaba.fastjson.JSONObject data = JSON.parseObject(url);
        String pageUrl = data.getString("url");
        MallWeexActivity.startPageActivity(getActivity(), pageUrl);
        return true;
    }

    private void trackOnMallVisible() {
    }

    /**
     * 设置内层布局
     */
    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public String getRouterTagName() {
        return "mall";
    }

    @Override
    public void setRouterTagName(String tagName) {
    }

    /**
     * Returns false for every tag name, and setRouterTagName ignores its input, so only
     * getRouterTagName's fixed "mall" is used.
     */
    @Override
    public boolean showPageByTagName(String tagName) {
        return false;
    }
}
