/*
 * Creates the home tab, a TabBaseFragment that loads MallData's home page address or the url a
 * caller passes in.
 */
package com.renvavex.mall.fragment;

import android.os.Bundle;

import com.branoro.business.mall.mallUtils.MallData;

public class HomeFragment extends TabBaseFragment{

    private static final String TAG = HomeFragment.class.getSimpleName();

    public static HomeFragment getDefaultWeexFragment(){
        return getWeexFragment(MallData.TAB_HOME_URL);
    }

    public static HomeFragment getWeexFragment(String url){
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragment.setPosition(1);
        return fragment;
    }

    @Override
    public String getRouterTagName() {
        // This is the same tag as TabBaseFragment's default, so the override only makes it
        // explicit.
        return "tabHome";
    }
}
