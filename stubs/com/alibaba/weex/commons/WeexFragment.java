// Stand-in for WeexFragment of the Weex commons library (com.alibaba.weex.commons), which no registry
// serves: a fragment that renders one Weex page from its URL (a file, an asset or http) into its own
// view, and renders the backup URL instead when the first one fails. Resume reaches the page only
// while the fragment is marked foreground (setForeground).
package com.alibaba.weex.commons;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WeexFragment extends Fragment implements IWXRenderListener {

    private WXSDKInstance mWXSDKInstance;
    private FrameLayout mContainer;
    private String mUrl;
    private String mBackupUrl;
    private boolean mForeground;
    private boolean mRenderingBackup;
    /** loadPage was asked for before the fragment had its view. */
    private boolean mLoadPending;

    public static WeexFragment getWeexFragment() {
        return new WeexFragment();
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Rendered when the URL fails; null for none. */
    public void setBackupUrl(String backupUrl) {
        mBackupUrl = backupUrl;
    }

    public void setForeground(boolean foreground) {
        mForeground = foreground;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new FrameLayout(inflater.getContext());
        return mContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mLoadPending) {
            loadPage();
        }
    }

    /** Renders the URL in a new instance; waits for the view when the fragment has none yet. */
    public void loadPage() {
        if (mContainer == null || getActivity() == null) {
            mLoadPending = true;
            return;
        }
        mLoadPending = false;
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mRenderingBackup = false;
        render(mUrl);
    }

    private void render(String url) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.onActivityCreate();
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        mWXSDKInstance.renderByUrl(getClass().getSimpleName(), url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (!mRenderingBackup && !TextUtils.isEmpty(mBackupUrl) && isAdded()) {
            mRenderingBackup = true;
            render(mBackupUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mForeground && mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance = null;
        }
    }
}
