/*
 * Stand-in for the DingXiang captcha SDK's events, which no registry serves: the ones the app
 * handles.
 */
package com.dingxiang.mobile.captcha;

public enum DXCaptchaEvent {
    DXCAPTCHA_SUCCESS,
    DXCAPTCHA_FAIL
}
