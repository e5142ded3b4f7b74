/*
 * Fragment for a shop tab that renders a Weex page from its url argument inside WeexFragment's
 * frame, with a no-network layout kept on top. The first time the tab becomes visible it starts
 * loading and then pings the network. A failed ping shows the no-network layout, as does a fourth
 * framework exception once three retries have failed, and the refresh button loads again.
 * Qualifying render exceptions are retried after one second through a single Runnable, which
 * onDestroyView cancels; reRenderTimes counts those retries, and a successful render or refresh
 * resets it.
 */
package com.renvavex.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.rentara.weex.WeexDOFLog;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.toast.MToast;
import com.branoro.business.mall.ui.WeexFragment;
import com.renvavex.mall.R;
import com.taldaren.base.router.ITabTag;
import com.taldaren.common.utils.CCLog;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.utils.WXLogUtils;

/**
 * @Description: 商城tab首页
 */
public class TabFragment extends WeexFragment implements IWXRenderListener, ITabTag {

    /**
     * Static, so the latest onCreateView with arguments renames it for every TabFragment instance.
     */
    private static String TAG = TabFragment.class.getSimpleName();
    /**
     * Capped at 3; judgeNetwork also sets it to 3, so a later framework error shows the no-network
     * layout without retrying.
     */
    private int reRenderTimes = 0;// 重新渲染次数
    private boolean isFirstResume = true;
    private View noNetworkLayout;
    private String routerTagName = "tabHome";//tab的名称
    /**
     * Kept as one final instance so onDestroyView can cancel a pending retry with removeCallbacks.
     */
    private final Runnable retryRunnable = () -> loadPage();


    /**
     * 新建一个TabFragment
     *
     * @return fragment
     */
    public static TabFragment getWeexFragment(String url, int containViewId, String tag) {
        // onCreateView reads these arguments back under the same keys.
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("routerTagName", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reRenderTimes = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from super is discarded below; mFrameLayout from WeexFragment is what gets
        // returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            routerTagName = getArguments().getString("routerTagName");
            TAG = TabFragment.class.getSimpleName() + ":" + routerTagName;
        }

        // The inflated page, with its no-network layout hidden, sits inside mFrameLayout until the
        // Weex view replaces it.
        view = inflater.inflate(R.layout.fragment_mall_weex, container, false);
        noNetworkLayout = view.findViewById(R.id.noNetworkLayout);
        noNetworkLayout.setVisibility(View.GONE);

        view.findViewById(R.id.refreshBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetworkLayout.setVisibility(View.GONE);
                loadPage();
            }
        });

        mFrameLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return mFrameLayout;
    }

    @Override
    public void onDestroyView() {
        if (mFrameLayout != null) {
            // Cancels a queued retry so loadPage does not run after the view is gone.
            mFrameLayout.removeCallbacks(retryRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected int getContentViewLayoutID() {
        // Returns 0 because onCreateView inflates fragment_mall_weex itself.
        return 0;
    }

    @Override
    protected void onFirstUserVisible() {
        DOFLogUtil.i(TAG, "onFirstUserVisible");
        // Loading starts first; the ping acts only if it fails.
        loadPage();
        judgeNetwork();
    }

    private void judgeNetwork() {
        ThreadUtils.executeByCached(new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // The ping blocks, so it runs on a cached background thread, and its result comes
                // back in onSuccess for the UI changes.
                return NetworkUtils.isAvailableByPing();
            }

            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    // Setting the counter to the cap stops automatic retries once the network is
                    // known to be down.
                    reRenderTimes = 3;
                    mLoading.dismiss();
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    MToast.show(getActivity(), getString(R.string.no_network_please_yours));
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clears the frame before super adds the rendered view, then puts the no-network layout
        // back on top so it can still be shown.
        mFrameLayout.removeAllViews();
        super.onViewCreated(instance, view);
        // A view that still has a parent cannot be added again, so it is detached first.
        if (noNetworkLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) noNetworkLayout.getParent()).removeView(noNetworkLayout);
        }
        mFrameLayout.addView(noNetworkLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // A successful render restores the full budget of three retries.
        reRenderTimes = 0;
        WXLogUtils.v(TAG, "onRenderSuccess");
        hideLoadingInternal();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        WXLogUtils.v(TAG, "onRefreshSuccess");
        reRenderTimes = 0;
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        WeexDOFLog.e(TAG, "onException errCode:" + errCode + " msg:" + msg + " WeexPageUrl:" + url);
        hideLoadingInternal();

        // Only these three codes, compared case-insensitively, lead to a retry. For example, the
        // first such failure sets the counter to 1 and retries after one second. The fourth
        // failure finds it at 3 and shows the no-network layout.
        if (WXErrorCode.WX_ERR_JS_FRAMEWORK.getErrorCode().equalsIgnoreCase(errCode) ||
                WXErrorCode.WX_ERR_JS_REINIT_FRAMEWORK.getErrorCode().equalsIgnoreCase(errCode) ||
                WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode().equalsIgnoreCase(errCode)) {
            if (reRenderTimes < 3) {
                reRenderTimes++;
                mFrameLayout.postDelayed(retryRunnable, 1000);
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }

        // Every exception is reported, retried or not, with the code string parsed as an integer.
        CCLog.report(Integer.parseInt(errCode), msg, "tab weex页面渲染错误", url, "");
    }

    @Override
    public void setRouterTagName(String tag) {
    }

    @Override
    public String getRouterTagName() {
        // Stays tabHome unless onCreateView found arguments.
        return routerTagName;
    }

    @Override
    public boolean showPageByTagName(String tag) {
        return false;
    }
}
