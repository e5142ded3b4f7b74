/*
 * Thin adapter that forwards most ILogin calls to the LoginHelper singleton, so all login state
 * lives there and not in this object. checkMobileNumber goes to a static LoginHelper method
 * instead of the instance. The account-clearing and new-user methods, and logout, do not touch
 * LoginHelper.
 */
package com.renvavex.mall_login;

import android.content.Context;

import com.branoro.base.common.service.ILogin;
import com.renvavex.mall_login.bean.DataUser;

import io.reactivex.Observable;

public class LoginService implements ILogin {

    /**
     * Each call fetches the helper singleton again instead of caching it, so every delegate reads
     * the same shared state.
     */
    @Override
    public boolean isLogin() {
        return LoginHelper.getInstance().isLogin();
    }

    @Override
    public void setOnLoginCallback(OnLoginCallback callback) {
        LoginHelper.getInstance().setOnLoginCallback(callback);
    }

    @Override
    public void clearOnLoginCallback() {
        LoginHelper.getInstance().clearOnLoginCallback();
    }

    @Override
    public String getUserId() {
        return LoginHelper.getInstance().getUserId();
    }

    @Override
    public String getToken() {
        return LoginHelper.getInstance().getToken();
    }

    @Override
    public void setToken(String token) {
        LoginHelper.getInstance().setToken(token);
    }

    /**
     * Arguments are forwarded unchanged and in the same order, so the helper's parameter order
     * must match this signature.
     */
    @Override
    public void setUserLogined(Context context, String userId, String usercode, String nickName, String mobileNumber, String APPType, String registrationId) {
        LoginHelper.getInstance().setUserLogined(context, userId, usercode, nickName, mobileNumber, APPType, registrationId);
    }

    @Override
    public void setLogin(boolean isLogin) {
        LoginHelper.getInstance().setLogin(isLogin);
    }

    /**
     * Static call; it needs no instance state.
     */
    @Override
    public boolean checkMobileNumber(String mobile) {
        return LoginHelper.checkMobileNumber(mobile);
    }

    @Override
    public void setUserAutoLogined(Context context) {
        LoginHelper.getInstance().setUserAutoLogined(context);
    }

    @Override
    public DataUser getDataUser() {
        return LoginHelper.getInstance().getDataUser();
    }

    /**
     * Empty body, so no local account data is cleared here.
     */
    @Override
    public void clearLoginAccountInfoInLocal() {
    }

    @Override
    public void deleteNewUserInfo(Context context, String key) {
    }

    /**
     * Returns an empty string for every key, whatever key or context is passed.
     */
    @Override
    public String getNewUserInfo(Context context, String key) {
        return "";
    }

    /**
     * Callers get null, not an Observable, so they must check before subscribing.
     */
    @Override
    public Observable<Object> logout() {
        return null;
    }
}
