/*
 * Declares the login service: login state and callback, user id and token, recording a manual or
 * automatic login, the cached user profile, clearing local account data, per-key new-user values
 * and an asynchronous logout.
 */
package com.renvavex.mall_login;

import android.content.Context;

import com.renvavex.mall_login.bean.DataUser;

import io.reactivex.Observable;

/**
 * desc   : 登录服务接口
 */
public interface ILogin {

    boolean isLogin();

    void setOnLoginCallback(OnLoginCallback callback);

    void clearOnLoginCallback();

    String getUserId();

    String getToken();

    void setToken(String token);

    void setUserLogined(Context context, String userId, String usercode, String nickName, String mobileNumber, String APPType, String registrationId);

    void setLogin(boolean isLogin);

    boolean checkMobileNumber(String mobile);

    void setUserAutoLogined(Context context);

    DataUser getDataUser();

    void clearLoginAccountInfoInLocal();

    void deleteNewUserInfo(Context context, String key);

    String getNewUserInfo(Context context, String key);

    Observable<Object> logout();

    /**
     * Listener registered through setOnLoginCallback and removed by clearOnLoginCallback, with a
     * single success hook and no failure hook.
     */
    interface OnLoginCallback {

        void onLoginSuccess();
    }
}
