package com.rentara.weex;

import com.alibaba.weex.commons.R;
import com.blankj.utilcode.util.Utils;

public class WeexUIHelper {

    /**
     * Returns the tab_bar_height dimension in pixels. initWeex scales it to the 750-wide design.
     */
    public static int getTabBarHeight() {
        return Utils.getApp().getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
    }
}
