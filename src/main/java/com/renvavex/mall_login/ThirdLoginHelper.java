/*
 * Starts a third-party login by type string. Matching "qq" or "weixin" (case-insensitive) first
 * passes through JumpAppUtil.confirm; the confirmed action checks that the app is installed, and
 * if it is not, it reports a not-installed failure to the listener. QQ receives the listener
 * directly through QQLoginHelper. WeChat results arrive through WXEntryActivity, so the listener
 * is placed in that activity's static field.
 */
package com.renvavex.mall_login;

import android.app.Activity;

import com.branoro.ThirdLoginErrorCode;
import com.renvavex.mall.wxapi.AuthListener;
import com.renvavex.mall.wxapi.WXEntryActivity;
import com.renvavex.mall_login.qq.QQLoginHelper;
import com.renvavex.mall_login.wechat.WechatLoginHelper;
import com.taldaren.common.utils.AppPkg;
import com.taldaren.common.utils.JumpAppUtil;

public class ThirdLoginHelper {


    public ThirdLoginHelper() {
    }

    /**
     * May be null; every failure path checks for null before calling it.
     */
    public AuthListener mAuthListener;

    public void setAuthListener(AuthListener mAuthListener) {
        this.mAuthListener = mAuthListener;
    }


    /**
     * qq第三方登录
     */
    private void loginByQQ(Activity activity) {
        if (QQLoginHelper.getInstance(activity).isInstallQQ()) {
            QQLoginHelper.getInstance(activity).setAuthListener(mAuthListener).login();
        } else {
            if (mAuthListener != null) {
                mAuthListener.onLoginFailed(ThirdLoginErrorCode.QQ_NOT_INSTALL, activity.getString(R.string.login_third_login_noqq));
            }
        }
    }

    /**
     * 微信第三方登录
     */
    private void loginByWeChat(Activity activity) {
        if (WechatLoginHelper.getInstance(activity).isInstallWechat()) {
            // Has to be assigned before login() so that the WXEntryActivity instance WeChat starts
            // finds the listener.
            WXEntryActivity.mAuthListener = mAuthListener;
            WechatLoginHelper.getInstance(activity).login();
        } else {
            if (mAuthListener != null) {
                mAuthListener.onLoginFailed(ThirdLoginErrorCode.WECHAT_NOT_INSTALL, activity.getString(R.string.login_third_login_nowechat));
            }
        }
    }


    public void loginByThird(Activity activity, String type) {
        // Any other type string does nothing and sends no callback.
        if ("qq".equalsIgnoreCase(type)) {
            JumpAppUtil.confirm(AppPkg.QQ, () -> {
                loginByQQ(activity);
                return null;
            });
        } else if ("weixin".equalsIgnoreCase(type)) {
            JumpAppUtil.confirm(AppPkg.WECHAT, () -> {
                loginByWeChat(activity);
                return null;
            });

        }
    }


}
