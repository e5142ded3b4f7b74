/*
 * Declares login-state handling: a login flag and token, the current DataUser, one success
 * callback that can be set or cleared, user info stored locally by string key, and a logout
 * returned as an RxJava Observable.
 */
package com.branoro.base.common.service;

import android.content.Context;

import com.renvavex.mall_login.bean.DataUser;

import io.reactivex.Observable;

public interface ILogin {

    interface OnLoginCallback {
        void onLoginSuccess();
    }

    boolean isLogin();

    void setLogin(boolean isLogin);

    void clearOnLoginCallback();

    void setOnLoginCallback(OnLoginCallback onLoginCallback);

    String getUserId();

    void setToken(String token);

    String getToken();

    DataUser getDataUser();

    boolean checkMobileNumber(String mobile);

    /**
     * Returns an Observable of Object, so callers subscribe to get the logout's result or error
     * rather than receiving it directly.
     */
    Observable<Object> logout();

    void setUserAutoLogined(Context context);

    /**
     * Takes each part of a token response as its own string; the final modifiers only stop
     * implementations reassigning these parameters.
     */
    void setUserLogined(Context context, final String token, final String token_type,
                                           final String refresh_token, final String scope, final String expires_in,
                                           final String jti);

    String getNewUserInfo(Context context, String key);

    void deleteNewUserInfo(Context context, String key);

    void clearLoginAccountInfoInLocal();
}
