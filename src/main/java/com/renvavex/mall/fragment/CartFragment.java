/*
 * Creates the cart tab as a TabBaseFragment. Its Weex page address is MallData's cart constant
 * unless a caller passes another url, and its router tag is "tabCart".
 */
package com.renvavex.mall.fragment;

import android.os.Bundle;

import com.branoro.business.mall.mallUtils.MallData;

public class CartFragment extends TabBaseFragment{
    private static final String TAG = CartFragment.class.getSimpleName();

    public static CartFragment getDefaultWeexFragment(){
        return getWeexFragment(MallData.TAB_CART_URL);
    }

    public static CartFragment getWeexFragment(String url){
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        // The key must be exactly "url", because that is the key TabBaseFragment.onCreateView
        // reads.
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragment.setPosition(1);
        return fragment;
    }


    @Override
    public String getRouterTagName() {
        return "tabCart";
    }
}
