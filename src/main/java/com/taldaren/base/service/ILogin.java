/*
 * Login contract covering the token and user id, the login flag, an RxJava logout, a login-success
 * callback that can be set and cleared, and stored user info per id.
 */
package com.taldaren.base.service;

import android.content.Context;

import io.reactivex.Observable;

public interface ILogin {
    void clearLoginState(Context context);
    void setUserAutoLogined(Context context);
    boolean isLogin();
    String getToken();
    String getUserId();
    void setToken(String token);
    boolean setLogin(boolean isLogin);
    Observable<Object> logout();
    void onEngineeringAccountLogin(Context context, String account);
    void setOnLoginCallback(OnLoginCallback callback);
    void clearOnLoginCallback();

    String getNewUserInfo(Context context, String id);
    void deleteNewUserInfo(Context context, String id);


    /**
     * Listener type passed to setOnLoginCallback, told only that login succeeded.
     */
    interface OnLoginCallback{
        void onLoginSuccess();
    }
}
