/*
 * Creates the category tab as a TabBaseFragment. The factories put the page address into the
 * fragment arguments before the fragment is attached, so Android restores it on recreation, and
 * the router tag is "tabCategory".
 */
package com.renvavex.mall.fragment;

import android.os.Bundle;

import com.branoro.business.mall.mallUtils.MallData;

public class CategoryFragment extends TabBaseFragment{
    private static final String TAG = CategoryFragment.class.getSimpleName();

    public static CategoryFragment getDefaultWeexFragment(){
        return getWeexFragment(MallData.TAB_CATEGORY_URL);
    }

    public static CategoryFragment getWeexFragment(String url){
        // A new instance is built on each call, so callers must not expect a shared fragment.
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragment.setPosition(1);
        return fragment;
    }
    @Override
    public String getRouterTagName() {
        return "tabCategory";
    }
}
