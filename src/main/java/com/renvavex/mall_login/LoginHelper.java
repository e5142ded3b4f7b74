/*
 * Process-wide singleton that holds the mall login session. Login status and user id are read
 * again from MallUtils on every query, overwriting the cached fields, while the token and DataUser
 * hold only what setToken and setUserLogined stored. setUserLogined stores the user, marks the
 * session logged in, runs the auto-login push binding with the cached id and token, and then
 * notifies the registered login callback. The class also passes a QQ listener through to
 * MallWeexLoginActivity and can inject a back key press.
 */
package com.renvavex.mall_login;

import android.app.Instrumentation;
import android.content.Context;
import android.view.KeyEvent;

import com.branoro.base.common.service.ILogin;
import com.branoro.business.mall.mallUtils.MallUtils;
import com.branoro.business.mall.weex.MallWebActivity;
import com.branoro.business.mall.weex.MallWeexLoginActivity;
import com.renvavex.mall_login.bean.DataUser;
import com.tencent.tauth.IUiListener;

/**
 * 登录信息模块
 */
public class LoginHelper {
    /**
     * Overwritten by getUserId from MallUtils; setLogin(false) sets it to null.
     */
    private String uId = "";
    private String token = "";
    /**
     * Written by setLogin, but isLogin() never returns the written value because it reloads from
     * MallUtils first.
     */
    private boolean isLogin = false;
    private DataUser dataUser;
    private ILogin.OnLoginCallback onLoginCallback;

    /**
     * Volatile so that the double-checked lock in getInstance cannot publish a partially built
     * instance to another thread.
     */
    private volatile static LoginHelper loginHelper;


    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static LoginHelper getInstance() {
        if (loginHelper == null) {
            synchronized (LoginHelper.class) {
                if (loginHelper == null) {
                    loginHelper = new LoginHelper();
                }
            }
        }
        return loginHelper;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    /**
     * Returns the MallUtils value, not the value setuId stored.
     */
    public String getUserId() {
        uId = MallUtils.getUserId();
        return uId;
    }

    public void logout() {
        MallUtils.logoutMall();
    }

    public boolean isLogin() {
        isLogin = MallUtils.isLogin();
        return isLogin;
    }

    /**
     * Passing true leaves uId unchanged; passing false clears it to null.
     */
    public void setLogin(boolean login) {
        isLogin = login;
        if (login == false) {
            setuId(null);
        }
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataUser getDataUser() {
        return dataUser;
    }

    public void setOnLoginCallback(ILogin.OnLoginCallback callback) {
        onLoginCallback = callback;
    }

    public void clearOnLoginCallback() {
        onLoginCallback = null;
    }

    /**
     * 保存登录用户信息，绑定推送并通知登录回调
     */
    public void setUserLogined(Context context, String userId, String usercode, String nickName, String mobileNumber, String APPType, String registrationId) {
        // Must run before setUserAutoLogined, which reads uId. The token it reads is whatever
        // setToken stored earlier, "" by default.
        setuId(userId);
        DataUser user = new DataUser(userId);
        user.mNickName = nickName;
        user.mMobile = mobileNumber;
        dataUser = user;
        setLogin(true);
        setUserAutoLogined(context);
        // The callback stays registered after this call until clearOnLoginCallback is called.
        if (onLoginCallback != null) {
            onLoginCallback.onLoginSuccess();
        }
    }

    /**
     * 手机号码：1开头的11位数字
     */
    public static boolean checkMobileNumber(String mobile) {
        // The whole string must match: "12345678901" passes, while "2345678901" or "123456789012"
        // fail. A null input returns false.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 获取mall weex页面activity的name
     */
    public String getMallWebActivityName() {
        return MallWebActivity.class.getName();
    }

    /**
     * 跳转登陆 weex页面
     *
     * @param params           参数
     * @param bTransparentPage 是否透明界面
     */
    public void openLoginPage(Context context, String params, boolean bTransparentPage) {
        MallUtils.openLoginPage(context, params, bTransparentPage);
    }


    public void closeLoginPage(Context context){
        MallUtils.closeLoginPage(context);
    }


    public void setUserAutoLogined(Context context) {
        bindPushService(context, uId, token);
    }


    /**
     * 绑定推送服务
     */
    private void bindPushService(final Context context, String uid, String token) {
    }

    /**
     * 解绑定推送服务
     */
    private void unBindPushService(final Context context) {
    }


    /**
     * 设置登录回调
     */
    public void setLoginCallback(IUiListener loginCallback) {
        // Writes a static field, so the most recent caller wins. QQLoginHelper.regist calls this
        // on every getInstance.
        MallWeexLoginActivity.loginCallback = loginCallback;
    }



    /**
     * 执行后退键
     */
    public static void execBackKey(){
       // Sent from a worker thread because Instrumentation does not allow synchronous key
       // injection from the main thread. Any failure is printed and swallowed.
       new Thread() {
           @Override
           public void run() {
               try {
                   Instrumentation inst = new Instrumentation();
                   inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       }.start();
   }

}
