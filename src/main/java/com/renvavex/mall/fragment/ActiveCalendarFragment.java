/*
 * Builds a tab fragment that shows a Weex page, by default MallData's active-calendar address.
 * TabBaseFragment reads the page address back from the "url" argument, and the router tag is
 * "tabActiveCalendar".
 */
package com.renvavex.mall.fragment;

import android.os.Bundle;

import com.branoro.business.mall.mallUtils.MallData;

public class ActiveCalendarFragment extends TabBaseFragment{
    private static final String TAG = ActiveCalendarFragment.class.getSimpleName();

    public static ActiveCalendarFragment getDefaultWeexFragment(){
        return getWeexFragment(MallData.TAB_ACTIVE_CANLENDAR_URL);
    }

    public static ActiveCalendarFragment getWeexFragment(String url){
        ActiveCalendarFragment fragment = new ActiveCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        // Every tab factory in this package passes the same position value, 1.
        fragment.setPosition(1);
        return fragment;
    }

    @Override
    public String getRouterTagName() {
        return "tabActiveCalendar";
    }
}
