package com.taldaren.common.utils;

import com.blankj.utilcode.util.BarUtils;

public class DisplayUtil {

    /**
     * True when the phone shows no navigation bar (gesture navigation or hardware keys).
     */
    public static boolean isNavBarHide() {
        return !BarUtils.isSupportNavBar();
    }
}
