/*
 * Process-wide logout entry point that passes the request to the mall utilities' logout.
 */
package com.renvavex.mall_login;

import android.content.Context;

import com.branoro.business.mall.mallUtils.MallUtils;

public class LoginOutHelper {
    private static volatile LoginOutHelper loginOutHelper;

    /**
     * Double-checked locking; the volatile field makes sure other threads never see a half-built
     * instance.
     */
    public static LoginOutHelper getInstance() {
        if (loginOutHelper == null) {
            synchronized (LoginOutHelper.class) {
                if (loginOutHelper == null) {
                    loginOutHelper = new LoginOutHelper();
                }
            }
        }
        return loginOutHelper;
    }

    public void logout(Context context) {
        MallUtils.logoutMall();
    }

}
