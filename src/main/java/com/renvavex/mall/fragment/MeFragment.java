/*
 * Creates the "me" tab. It differs from the other tabs only in its view setup: once the base class
 * has placed the rendered Weex view, this fragment clears the top padding the base applied, so the
 * page starts at the top edge.
 */
package com.renvavex.mall.fragment;

import android.os.Bundle;
import android.view.View;

import com.branoro.business.mall.mallUtils.MallData;
import com.taobao.weex.WXSDKInstance;

public class MeFragment extends TabBaseFragment{
    private static final String TAG = MeFragment.class.getSimpleName();

    public static MeFragment getDefaultWeexFragment() {
        return getWeexFragment(MallData.TAB_ME_URL);
    }

    public static MeFragment getWeexFragment(String url){
        MeFragment fragment = new MeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragment.setPosition(1);
        return fragment;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The container is emptied before super.onViewCreated, which clears it again and then
        // re-adds the no-network layout.
        mFrameLayout.removeAllViews();
        super.onViewCreated(instance, view);
        view.setFitsSystemWindows(true);//fitsSystemWindows，将Padding属性设置为状态栏高度
        // This replaces the status-bar-height top padding set in TabBaseFragment.onViewCreated, so
        // the page is no longer pushed down below the status bar.
        view.setPadding(0, 0, 0, 0);
    }

    @Override
    public String getRouterTagName() {
        return "tabMe";
    }

}
